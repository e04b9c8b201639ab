/*
 * Registers Fabric UseEntityCallback and UseBlockCallback handlers that enforce statue rules.
 * Using a PokemonEntity whose persistent data has a statue key leads to the destroy-confirmation
 * UI or the edit UI when the player holds a chisel or is in admin mode, and to an ownership check
 * otherwise. Pokedex items are gated by StatueRegistry.canDexStatues. Using a block with a chisel
 * runs permission, world blacklist, Flan claim and statue-count checks, then opens the placement
 * selection UI. Ownership comes from a statueowner UUID in the same persistent data.
 */
package brividex.chiselmod.listener;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import brividex.chiselmod.ChiselMod;
import brividex.chiselmod.command.StatuesCommand;
import brividex.chiselmod.core.AdminMode;
import brividex.chiselmod.hook.FlanHook;
import brividex.chiselmod.statue.StatueRegistry;
import brividex.chiselmod.ui.DestroyConfirmationUI;
import brividex.chiselmod.ui.StatueEditUI;
import brividex.chiselmod.ui.StatueSelectionUI;
import brividex.chiselmod.util.ItemHelper;
import brividex.chiselmod.util.LuckPermsManager;

import java.util.UUID;

import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_1799;
import net.minecraft.class_1923;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_243;
import net.minecraft.class_2818;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_7923;

public class StatueListener {

    /**
     * Creating an instance is what registers the handlers, and each instance adds its own pair.
     */
    public StatueListener() {
        UseEntityCallback.EVENT.register((player, world, hand, entity, hitResult) -> {
            return handleEntityInteraction(player, world, hand, entity, hitResult);
        });

        UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
            return handleBlockUse(player, world, hand, hitResult);
        });
    }

    private class_1269 handleEntityInteraction(class_1657 player, class_1937 world, class_1268 hand, class_1297 entity, class_3966 hitResult) {
        // Only class_1268.field_5808 is handled. Any other hand, a world where method_8608 is
        // true, or a player that is not a class_3222 gets field_5811, the pass-through result
        // named in the comment below.
        if (hand != class_1268.field_5808) {
            return class_1269.field_5811;
        }

        if (world.method_8608()) {
            return class_1269.field_5811;
        }

        if (!(player instanceof class_3222)) {
            return class_1269.field_5811;
        }

        class_3222 serverPlayer = (class_3222) player;

        if (entity instanceof PokemonEntity) {
            PokemonEntity pokemonEntity = (PokemonEntity) entity;

            // Only whether the statue key is present marks a statue; its value is never read.
            // Other Pokemon and other entities pass through untouched.
            if (!pokemonEntity.getPokemon().getPersistentData().method_10545("statue")) {
                return class_1269.field_5811;
            }

            class_1799 heldItem = serverPlayer.method_5998(hand);

            // This runs before the chisel checks, so holding a Pokedex never opens the edit or
            // delete UI, even in admin mode.
            if (isUsingPokedex(heldItem)) {
                if (!StatueRegistry.canDexStatues) {
                    return class_1269.field_5814; // Stop here, can't dex statues
                }
                // Pokedex is allowed - pass through to allow entity info
                return class_1269.field_5811;
            }

            boolean holdingChisel = ItemHelper.isChisel(heldItem);
            boolean isAdmin = AdminMode.isInAdminMode(serverPlayer.method_5667());

            // This branch must come before the edit branch, because both share the holdingChisel
            // || isAdmin condition. Swapping them would make deletion unreachable. Admin mode
            // alone, with no chisel in hand, also opens these UIs.
            if (serverPlayer.method_5715() && (holdingChisel || isAdmin)) {
                return handleChiselDelete(serverPlayer, pokemonEntity);
            }

            if (holdingChisel || isAdmin) {
                return handleChiselEdit(serverPlayer, pokemonEntity);
            }

            // Reached only by players without a chisel who were not in admin mode at the check
            // above. A statue with no statueowner lets anyone interact.
            if (!pokemonEntity.getPokemon().getPersistentData().method_10545("statueowner")) {
                return class_1269.field_5811;
            }

            UUID statueOwner = pokemonEntity.getPokemon().getPersistentData().method_25926("statueowner");

            if (AdminMode.isInAdminMode(serverPlayer.method_5667())) {
                return class_1269.field_5811;
            }

            // A non-owner's ordinary interaction is blocked with a message, while the owner's
            // passes through.
            if (!statueOwner.equals(serverPlayer.method_5667())) {
                ChiselMod.getLangManager().sendLang(serverPlayer, "Not-Your-Statue");
                return class_1269.field_5814;
            }

            return class_1269.field_5811;
        }

        return class_1269.field_5811;
    }

    private class_1269 handleChiselDelete(class_3222 player, PokemonEntity statueEntity) {
        // A statue without statueowner returns field_5814 with no message, even for admins,
        // because this check comes before the admin test.
        if (!statueEntity.getPokemon().getPersistentData().method_10545("statueowner")) {
            return class_1269.field_5814;
        }
        UUID statueOwner = statueEntity.getPokemon().getPersistentData().method_25926("statueowner");

        boolean isOwner = statueOwner.equals(player.method_5667());
        boolean isAdmin = AdminMode.isInAdminMode(player.method_5667());

        if (!isOwner && !isAdmin) {
            ChiselMod.getLangManager().sendLang(player, "Not-Your-Statue");
            return class_1269.field_5814;
        }

        // Owners also need chiselmod.use through LuckPermsManager, while admin mode skips both the
        // ownership and the permission checks.
        if (!isAdmin && !LuckPermsManager.hasPermission(player, "chiselmod.use")) {
            ChiselMod.getLangManager().sendLang(player, "No-Permission");
            return class_1269.field_5814;
        }

        // Only opens a confirmation UI; no entity is removed here.
        DestroyConfirmationUI.openDirect(player, statueEntity);
        return class_1269.field_5812;
    }

    private class_1269 handleChiselEdit(class_3222 player, PokemonEntity statueEntity) {
        // Runs the same checks in the same order as handleChiselDelete and differs only in opening
        // StatueEditUI.
        if (!statueEntity.getPokemon().getPersistentData().method_10545("statueowner")) {
            return class_1269.field_5814;
        }
        UUID statueOwner = statueEntity.getPokemon().getPersistentData().method_25926("statueowner");

        boolean isOwner = statueOwner.equals(player.method_5667());
        boolean isAdmin = AdminMode.isInAdminMode(player.method_5667());

        if (!isOwner && !isAdmin) {
            ChiselMod.getLangManager().sendLang(player, "Not-Your-Statue");
            return class_1269.field_5814;
        }

        if (!isAdmin && !LuckPermsManager.hasPermission(player, "chiselmod.use")) {
            ChiselMod.getLangManager().sendLang(player, "No-Permission");
            return class_1269.field_5814;
        }

        StatueEditUI.open(player, statueEntity);
        return class_1269.field_5812;
    }

    private class_1269 handleBlockUse(class_1657 player, class_1937 world, class_1268 hand, class_3965 hitResult) {
        if (hand != class_1268.field_5808) {
            return class_1269.field_5811;
        }

        if (world.method_8608()) {
            return class_1269.field_5811;
        }

        if (!(player instanceof class_3222)) {
            return class_1269.field_5811;
        }

        class_3222 serverPlayer = (class_3222) player;
        class_1799 item = serverPlayer.method_5998(hand);

        // Any block clicked with a chisel goes through these checks. Each failure sends a language
        // message and returns field_5814.
        if (!ItemHelper.isChisel(item)) {
            return class_1269.field_5811;
        }

        boolean isAdmin = AdminMode.isInAdminMode(serverPlayer.method_5667());
        // Permission is checked before the world blacklist, so a player without chiselmod.use gets
        // No-Permission even in a blacklisted world.
        if (!isAdmin && !LuckPermsManager.hasPermission(serverPlayer, "chiselmod.use")) {
            ChiselMod.getLangManager().sendLang(serverPlayer, "No-Permission");
            return class_1269.field_5814;
        }

        if (StatueRegistry.isWorldBlacklisted(world)) {
            ChiselMod.getLangManager().sendLang(serverPlayer, "World-Blacklisted");
            return class_1269.field_5814;
        }

        class_2338 clickedPos = hitResult.method_17777();
        // Adds 0.5, 1.0 and 0.5 to the clicked position's three coordinates, so (10, 64, -3)
        // becomes (10.5, 65.0, -2.5).
        class_243 placePos = new class_243(
                clickedPos.method_10263() + 0.5,
                clickedPos.method_10264() + 1.0,
                clickedPos.method_10260() + 0.5
        );

        // Flan is asked about clickedPos.method_10084() rather than the clicked position itself.
        if (!FlanHook.canPlace(serverPlayer, clickedPos.method_10084())) {
            ChiselMod.getLangManager().sendLang(serverPlayer, "No-Permission-Here");
            return class_1269.field_5814;
        }

        class_2818 chunk = ((class_3218) world).method_8500(clickedPos);
        int statuesInChunk = countStatuesInChunk(chunk);

        // The limit is a cap on the existing count: with getStatuePerChunk() at 3, placement is
        // refused once 3 statues are already counted, so a fourth is never started here.
        if (statuesInChunk >= StatueRegistry.getStatuePerChunk()) {
            ChiselMod.getLangManager().sendLang(serverPlayer, "Too-Many-In-Chunk");
            return class_1269.field_5814;
        }

        // The grid includes the center chunk, so its statues count toward both limits. For
        // example, 2 in the center and 5 in the neighbours gives 7, which is compared with
        // getStatuesPerGrid().
        int statuesInGrid = countStatuesInGrid3x3((class_3218) world, clickedPos);
        if (statuesInGrid >= StatueRegistry.getStatuesPerGrid()) {
            ChiselMod.getLangManager().sendLang(serverPlayer, "Too-Many-In-Chunks-Grid");
            return class_1269.field_5814;
        }

        // Sort settings are stored before the UI opens. No statue is created here; the UI receives
        // the world and placePos.
        StatuesCommand.storeSortSettings(serverPlayer);
        StatueSelectionUI.openForPlacement(serverPlayer, (class_3218) world, placePos);

        return class_1269.field_5812;
    }

    private boolean isUsingPokedex(class_1799 item) {
        // Any item whose registry id string contains "pokedex", from any namespace, counts. An
        // empty or null stack, or a failed lookup, counts as not a Pokedex.
        if (item == null || item.method_7960()) {
            return false;
        }

        try {
            String itemId = class_7923.field_41178.method_10221(item.method_7909()).toString();
            return itemId.contains("pokedex");
        } catch (Exception e) {
            return false;
        }
    }

    private int countStatuesInChunk(class_2818 chunk) {
        if (chunk == null) {
            return 0;
        }

        int count = 0;
        class_1923 chunkPos = chunk.method_12004();

        // The box is built from the chunk position's bounds and the world's method_31607 to
        // method_31600 height range. Adding 1 to the upper horizontal corner makes the box cover
        // the last block column fully.
        class_238 chunkBounds = new class_238(
                chunkPos.method_8326(),
                chunk.method_12200().method_31607(),
                chunkPos.method_8328(),
                chunkPos.method_8327() + 1,
                chunk.method_12200().method_31600(),
                chunkPos.method_8329() + 1
        );

        // Entities are found by a bounding-box query on the chunk's world, and only those with the
        // statue key are counted.
        for (PokemonEntity pokemonEntity : chunk.method_12200().method_18467(PokemonEntity.class, chunkBounds)) {
            if (pokemonEntity.getPokemon().getPersistentData().method_10545("statue")) {
                count++;
            }
        }

        return count;
    }

    private int countStatuesInGrid3x3(class_3218 world, class_2338 centerPos) {
        if (world == null || centerPos == null) {
            return 0;
        }

        int count = 0;
        // Offsets from -1 to 1 on both chunk axes visit 9 chunk positions centered on the chunk
        // that holds centerPos.
        class_1923 centerChunk = new class_1923(centerPos);

        for (int xOffset = -1; xOffset <= 1; xOffset++) {
            for (int zOffset = -1; zOffset <= 1; zOffset++) {
                class_1923 chunkPos = new class_1923(centerChunk.field_9181 + xOffset, centerChunk.field_9180 + zOffset);

                // A position where world.method_8393 is false is skipped and adds 0 to the total.
                if (world.method_8393(chunkPos.field_9181, chunkPos.field_9180)) {
                    class_2818 chunk = world.method_8497(chunkPos.field_9181, chunkPos.field_9180);
                    count += countStatuesInChunk(chunk);
                }
            }
        }

        return count;
    }
}
