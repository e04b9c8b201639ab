/*
 * Registers the "chiselmod" command tree and implements its subcommands: give a chisel, reload,
 * toggle admin mode, open the statue selection or edit UIs, and set or clear a statue's custom
 * name. Every statue subcommand is player-only, requires a chisel in the main hand and targets
 * what the player looks at, found by a block ray cast and a separate entity box test. A Pokémon
 * entity counts as a statue only when its persistent data has a "statue" key, and it can be
 * changed only by its recorded owner or by a player in admin mode. The static lastSortSettings map
 * keeps each player's sort choice between openings of the selection UI.
 */
package brividex.chiselmod.command;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import brividex.chiselmod.ChiselMod;
import brividex.chiselmod.core.AdminMode;
import brividex.chiselmod.mixin.PokemonEntityAccessor;
import brividex.chiselmod.statue.StatueVariant;
import brividex.chiselmod.ui.StatueEditUI;
import brividex.chiselmod.ui.StatueSelectionUI;
import brividex.chiselmod.util.ItemHelper;
import brividex.chiselmod.util.LuckPermsManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_1268;
import net.minecraft.class_1297;
import net.minecraft.class_1799;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2186;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_239;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3959;
import net.minecraft.class_3965;

/**
 * All members are static, so the sort-settings map is shared by every player and every call on the
 * server.
 */
public class StatuesCommand {
    
    /**
     * Keyed by player UUID. A missing entry means DEX ascending. Entries are written when a
     * selection UI opens and by storeSortSettings, and nothing here removes them.
     */
    private static final HashMap<UUID, SortSettings> lastSortSettings = new HashMap<>();
    
    /**
     * Mutable pair of sort mode and direction saved for one player.
     */
    private static class SortSettings {
        StatueSelectionUI.SortMode sortMode;
        boolean ascending;
        
        SortSettings(StatueSelectionUI.SortMode sortMode, boolean ascending) {
            this.sortMode = sortMode;
            this.ascending = ascending;
        }
    }

    /**
     * Every subcommand accepts either the level-4 check or a permission node through
     * LuckPermsManager. Handlers return 1 on success and 0 on any refusal or error.
     */
    public static void register(CommandDispatcher<class_2168> dispatcher) {
        // In search, the permission check sits on the "query" argument node rather than on the
        // "search" literal as in the other subcommands. In settag it sits on the literal above the
        // "name" argument.
        dispatcher.register(class_2170.method_9247("chiselmod")
                .then(class_2170.method_9247("give")
                        .requires(source -> source.method_9259(4) || hasPermission(source, "chiselmod.give"))
                        .then(class_2170.method_9244("player", class_2186.method_9308())
                                .executes(StatuesCommand::giveChisel)))
                .then(class_2170.method_9247("reload")
                        .requires(source -> source.method_9259(4) || hasPermission(source, "chiselmod.admin"))
                        .executes(StatuesCommand::reload))
                .then(class_2170.method_9247("admin")
                        .requires(source -> source.method_9259(4) || hasPermission(source, "chiselmod.admin"))
                        .executes(StatuesCommand::toggleAdmin))
                .then(class_2170.method_9247("search")
                        .then(class_2170.method_9244("query", StringArgumentType.greedyString())
                                .requires(source -> source.method_9259(4) || hasPermission(source, "chiselmod.use"))
                                .executes(StatuesCommand::search)))
                .then(class_2170.method_9247("reopenui")
                        .requires(source -> source.method_9259(4) || hasPermission(source, "chiselmod.use"))
                        .executes(StatuesCommand::reopenUI))
                .then(class_2170.method_9247("reopenedit")
                        .requires(source -> source.method_9259(4) || hasPermission(source, "chiselmod.use"))
                        .executes(StatuesCommand::reopenEdit))
                .then(class_2170.method_9247("settag")
                        .requires(source -> source.method_9259(4) || hasPermission(source, "chiselmod.use"))
                        .then(class_2170.method_9244("name", StringArgumentType.greedyString())
                                .executes(StatuesCommand::setTag)))
                .then(class_2170.method_9247("cleartag")
                        .requires(source -> source.method_9259(4) || hasPermission(source, "chiselmod.use"))
                        .executes(StatuesCommand::clearTag)));
    }

    /**
     * Only a class_3222 source goes to LuckPermsManager. Any other source gets false, so it can
     * pass a requires check only through the level-4 check.
     */
    private static boolean hasPermission(class_2168 source, String permission) {
        if (source.method_9228() instanceof class_3222 player) {
            return LuckPermsManager.hasPermission(player, permission);
        }
        return false;
    }
    
    /**
     * Admin mode comes first and skips the owner check entirely. A statue with no "statueowner"
     * key can therefore be edited only by a player in admin mode.
     */
    private static boolean canEditStatue(class_3222 player, PokemonEntity statueEntity) {
        if (AdminMode.isInAdminMode(player.method_5667())) {
            return true;
        }
        
        // The presence check guards the UUID read below, which would otherwise run on a missing
        // key.
        if (!statueEntity.getPokemon().getPersistentData().method_10545("statueowner")) {
            return false;
        }
        
        UUID statueOwner = statueEntity.getPokemon().getPersistentData().method_25926("statueowner");
        return statueOwner.equals(player.method_5667());
    }

    /**
     * The chisel is built once, and method_7972 is applied to it for each target player before
     * handing it over. Any exception, including from argument parsing, is reported to the sender
     * and yields 0.
     */
    private static int giveChisel(CommandContext<class_2168> context) {
        try {
            Collection<class_3222> targetPlayers = class_2186.method_9312(context, "player");
            
            // An empty selection is refused here, before a chisel is built.
            if (targetPlayers.isEmpty()) {
                sendMessage(context.getSource(), "&cNo players found.", true);
                return 0;
            }
            
            class_1799 chisel = ItemHelper.createChisel();
            
            for (class_3222 player : targetPlayers) {
                giveOrDropItem(player, chisel.method_7972());
            }
            
            // With one target the feedback names that player, for example "Gave Chisel to Steve".
            // With three targets it reads "Gave Chisel to 3 players".
            if (targetPlayers.size() == 1) {
                class_3222 player = targetPlayers.iterator().next();
                sendMessage(context.getSource(), "&aGave Chisel to " + player.method_5477().getString(), false);
            } else {
                sendMessage(context.getSource(), "&aGave Chisel to " + targetPlayers.size() + " players", false);
            }
            return 1;
        } catch (Exception e) {
            sendMessage(context.getSource(), "&cError giving chisel: " + e.getMessage(), true);
            return 0;
        }
    }

    /**
     * The reload itself is done by ChiselMod. An exception's message is passed to the sender, and
     * nothing is rolled back.
     */
    private static int reload(CommandContext<class_2168> context) {
        try {
            ChiselMod.getInstance().reload();
            sendMessage(context.getSource(), "&aChiselMod configuration reloaded!", false);
            return 1;
        } catch (Exception e) {
            sendMessage(context.getSource(), "&cError reloading: " + e.getMessage(), true);
            return 0;
        }
    }

    /**
     * Toggles first and then reads the new state, so the message always reflects the state after
     * the toggle.
     */
    private static int toggleAdmin(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        if (source.method_9228() instanceof class_3222 player) {
            AdminMode.toggleAdminMode(player);
            boolean isAdmin = AdminMode.isInAdminMode(player);
            
            if (isAdmin) {
                ChiselMod.getLangManager().sendLang(player, "Admin-Mode-On");
            } else {
                ChiselMod.getLangManager().sendLang(player, "Admin-Mode-Off");
            }
            return 1;
        }
        
        sendMessage(source, "&cThis command can only be run by players.", true);
        return 0;
    }
    
    /**
     * Looks for a statue first and a block second. If both are hit, the statue wins and the
     * edit-mode selection UI opens with the query. Otherwise the placement UI opens above the
     * targeted block.
     */
    private static int search(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        if (source.method_9228() instanceof class_3222 player) {
            String searchQuery = StringArgumentType.getString(context, "query");
            // The held-item check comes before any ray cast, so a player without a chisel is
            // refused even when looking at nothing.
            class_1799 heldItem = player.method_5998(class_1268.field_5808);
            
            if (!ItemHelper.isChisel(heldItem)) {
                sendMessage(source, "&cYou must be holding a chisel to use this command!", true);
                return 0;
            }
            
            // Reads the stored sort mode and direction, falling back to DEX ascending. The same
            // values are written back before a UI opens, so this call creates an entry but never
            // changes one.
            SortSettings lastSettings = lastSortSettings.get(player.method_5667());
            StatueSelectionUI.SortMode sortMode = lastSettings != null ? lastSettings.sortMode : StatueSelectionUI.SortMode.DEX;
            boolean ascending = lastSettings != null ? lastSettings.ascending : true;
            
            class_3965 blockHit = getBlockLookingAt(player);
            class_1297 entityHit = getEntityLookingAt(player);
            
            // Both conditions must hold. An ordinary Pokémon without the "statue" key falls
            // through to the block branch and can open the placement UI.
            if (entityHit instanceof PokemonEntity pokemonEntity && 
                pokemonEntity.getPokemon().getPersistentData().method_10545("statue")) {
                
                if (!canEditStatue(player, pokemonEntity)) {
                    sendMessage(source, "&cYou don't own this statue!", true);
                    return 0;
                }
                
                // Saves the settings before opening the UI, so a failure while opening still
                // leaves the entry recorded.
                lastSortSettings.put(player.method_5667(), new SortSettings(sortMode, ascending));
                StatueSelectionUI.openForEditingFromEditUI(player, pokemonEntity, sortMode, ascending, searchQuery);
                return 1;
            }
            
            if (blockHit != null) {
                class_3218 world = (class_3218) player.method_37908();
                class_2338 clickedPos = blockHit.method_17777();
                // Centres the position on the block's two horizontal coordinates and puts it one
                // unit above. For example, a block at (10, 64, -3) gives (10.5, 65.0, -2.5).
                class_243 placePos = new class_243(clickedPos.method_10263() + 0.5, clickedPos.method_10264() + 1.0, clickedPos.method_10260() + 0.5);
                
                lastSortSettings.put(player.method_5667(), new SortSettings(sortMode, ascending));
                StatueSelectionUI.openForPlacement(player, world, placePos, sortMode, ascending, searchQuery);
                return 1;
            }
            
            sendMessage(source, "&cYou must be looking at a block or statue to search!", true);
            return 0;
        }
        
        sendMessage(source, "&cThis command can only be run by players.", true);
        return 0;
    }
    
    /**
     * Same targeting and priority as search, but without a query: it passes null and uses
     * openForEditing instead of openForEditingFromEditUI for statues.
     */
    private static int reopenUI(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        if (source.method_9228() instanceof class_3222 player) {
            class_1799 heldItem = player.method_5998(class_1268.field_5808);
            
            if (!ItemHelper.isChisel(heldItem)) {
                sendMessage(source, "&cYou must be holding a chisel to use this command!", true);
                return 0;
            }
            
            class_3965 blockHit = getBlockLookingAt(player);
            class_1297 entityHit = getEntityLookingAt(player);
            
            SortSettings lastSettings = lastSortSettings.get(player.method_5667());
            StatueSelectionUI.SortMode sortMode = lastSettings != null ? lastSettings.sortMode : StatueSelectionUI.SortMode.DEX;
            boolean ascending = lastSettings != null ? lastSettings.ascending : true;
            
            if (entityHit instanceof PokemonEntity pokemonEntity && 
                pokemonEntity.getPokemon().getPersistentData().method_10545("statue")) {
                
                if (!canEditStatue(player, pokemonEntity)) {
                    sendMessage(source, "&cYou don't own this statue!", true);
                    return 0;
                }
                
                lastSortSettings.put(player.method_5667(), new SortSettings(sortMode, ascending));
                StatueSelectionUI.openForEditing(player, pokemonEntity, sortMode, ascending, null);
                return 1;
            }
            
            if (blockHit != null) {
                class_3218 world = (class_3218) player.method_37908();
                class_2338 clickedPos = blockHit.method_17777();
                class_243 placePos = new class_243(clickedPos.method_10263() + 0.5, clickedPos.method_10264() + 1.0, clickedPos.method_10260() + 0.5);
                
                lastSortSettings.put(player.method_5667(), new SortSettings(sortMode, ascending));
                StatueSelectionUI.openForPlacement(player, world, placePos, sortMode, ascending, null);
                return 1;
            }
            
            sendMessage(source, "&cYou must be looking at a block or statue to reopen the UI!", true);
            return 0;
        }
        
        sendMessage(source, "&cThis command can only be run by players.", true);
        return 0;
    }
    
    /**
     * Only an entity is considered here. A targeted block is ignored and gives the "looking at a
     * statue" error.
     */
    private static int reopenEdit(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        if (source.method_9228() instanceof class_3222 player) {
            class_1799 heldItem = player.method_5998(class_1268.field_5808);
            
            if (!ItemHelper.isChisel(heldItem)) {
                sendMessage(source, "&cYou must be holding a chisel to use this command!", true);
                return 0;
            }
            
            class_1297 entityHit = getEntityLookingAt(player);
            
            if (entityHit instanceof PokemonEntity pokemonEntity && 
                pokemonEntity.getPokemon().getPersistentData().method_10545("statue")) {
                
                if (!canEditStatue(player, pokemonEntity)) {
                    sendMessage(source, "&cYou don't own this statue!", true);
                    return 0;
                }
                
                StatueEditUI.open(player, pokemonEntity);
                return 1;
            }
            
            sendMessage(source, "&cYou must be looking at a statue to edit it!", true);
            return 0;
        }
        
        sendMessage(source, "&cThis command can only be run by players.", true);
        return 0;
    }
    
    /**
     * Applies the greedy "name" argument as the statue's custom name, both in its stored variant
     * data and on the live entity, then reopens the edit UI.
     */
    private static int setTag(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        if (source.method_9228() instanceof class_3222 player) {
            String customName = StringArgumentType.getString(context, "name");
            class_1799 heldItem = player.method_5998(class_1268.field_5808);
            
            if (!ItemHelper.isChisel(heldItem)) {
                sendMessage(source, "&cYou must be holding a chisel to use this command!", true);
                return 0;
            }
            
            class_1297 entityHit = getEntityLookingAt(player);
            
            if (entityHit instanceof PokemonEntity pokemonEntity && 
                pokemonEntity.getPokemon().getPersistentData().method_10545("statue")) {
                
                if (!canEditStatue(player, pokemonEntity)) {
                    sendMessage(source, "&cYou don't own this statue!", true);
                    return 0;
                }
                
                class_2487 persistentData = pokemonEntity.getPokemon().getPersistentData();
                
                // A statue with no variant data gets a default variant built from the Pokémon's
                // gender, so the name is saved together with default values instead of being
                // dropped.
                StatueVariant variant;
                if (StatueVariant.hasVariantData(persistentData)) {
                    variant = StatueVariant.loadFrom(persistentData);
                } else {
                    variant = StatueVariant.defaultVariant(pokemonEntity.getPokemon().getGender());
                }
                
                variant = variant.withCustomName(customName);
                // The variant is written to persistent data before the entity is touched, so the
                // stored name is set even if a later step throws.
                variant.saveTo(persistentData);
                
                // The text is taken literally from the argument, so "&" codes in the name are not
                // turned into colours here. Only the confirmation message below gets colour
                // replacement.
                class_2561 nameComponent = class_2561.method_43470(customName);
                
                // The Pokémon's nickname receives the result of method_27661 on the component,
                // while the tracked nickname field gets the component itself.
                pokemonEntity.getPokemon().setNickname(nameComponent.method_27661());
                pokemonEntity.method_5841().method_12778(
                    PokemonEntityAccessor.getNickname(), 
                    nameComponent
                );
                pokemonEntity.method_5841().method_12778(
                    PokemonEntityAccessor.getNicknameVisible(), 
                    true
                );
                pokemonEntity.method_5841().method_12778(
                    PokemonEntityAccessor.getShouldRenderName(), 
                    true
                );
                // The label level is forced to 0 each time a name is set, and the same happens in
                // clearTag.
                pokemonEntity.method_5841().method_12778(
                    PokemonEntityAccessor.getLabelLevel(), 
                    0
                );
                
                // method_18382 is called after all four tracked values are set, matching the same
                // order in clearTag.
                pokemonEntity.method_18382();
                
                sendMessage(source, "&aStatue name set to: &f" + customName, false);
                StatueEditUI.open(player, pokemonEntity);
                return 1;
            }
            
            sendMessage(source, "&cYou must be looking at a statue to edit its name!", true);
            return 0;
        }
        
        sendMessage(source, "&cThis command can only be run by players.", true);
        return 0;
    }
    
    /**
     * Clearing needs stored variant data. A statue without it gets "has no custom name" even if
     * its entity shows a nickname, and nothing on the entity changes.
     */
    private static int clearTag(CommandContext<class_2168> context) {
        class_2168 source = context.getSource();
        
        if (source.method_9228() instanceof class_3222 player) {
            class_1799 heldItem = player.method_5998(class_1268.field_5808);
            
            if (!ItemHelper.isChisel(heldItem)) {
                sendMessage(source, "&cYou must be holding a chisel to use this command!", true);
                return 0;
            }
            
            class_1297 entityHit = getEntityLookingAt(player);
            
            if (entityHit instanceof PokemonEntity pokemonEntity && 
                pokemonEntity.getPokemon().getPersistentData().method_10545("statue")) {
                
                if (!canEditStatue(player, pokemonEntity)) {
                    sendMessage(source, "&cYou don't own this statue!", true);
                    return 0;
                }
                
                class_2487 persistentData = pokemonEntity.getPokemon().getPersistentData();
                
                if (StatueVariant.hasVariantData(persistentData)) {
                    StatueVariant variant = StatueVariant.loadFrom(persistentData);
                    variant = variant.withoutCustomName();
                    variant.saveTo(persistentData);
                    
                    // The "statueVariantCustomName" key is removed directly, on top of saving the
                    // variant without a name.
                    persistentData.method_10551("statueVariantCustomName");
                    
                    // Every value set in setTag is reversed here: the nickname becomes null, the
                    // tracked name becomes the component from method_43473, and both visibility
                    // flags become false. method_5880(false) is called in addition.
                    pokemonEntity.getPokemon().setNickname(null);
                    pokemonEntity.method_5841().method_12778(
                        PokemonEntityAccessor.getNickname(), 
                        class_2561.method_43473()
                    );
                    pokemonEntity.method_5841().method_12778(
                        PokemonEntityAccessor.getNicknameVisible(), 
                        false
                    );
                    pokemonEntity.method_5880(false);
                    pokemonEntity.method_5841().method_12778(
                        PokemonEntityAccessor.getShouldRenderName(), 
                        false
                    );
                    pokemonEntity.method_5841().method_12778(
                        PokemonEntityAccessor.getLabelLevel(), 
                        0
                    );
                    
                    pokemonEntity.method_18382();
                    
                    sendMessage(source, "&aStatue name cleared!", false);
                    StatueEditUI.open(player, pokemonEntity);
                    return 1;
                }
                
                sendMessage(source, "&cThis statue has no custom name!", true);
                return 0;
            }
            
            sendMessage(source, "&cYou must be looking at a statue to clear its name!", true);
            return 0;
        }
        
        sendMessage(source, "&cThis command can only be run by players.", true);
        return 0;
    }
    
    /**
     * Casts a ray from eyePos to endPos, 5.0 times lookVec beyond the eye, with the player passed
     * as the context entity. Returns the result only when its type is field_1332, otherwise null,
     * so a miss is never returned as a hit.
     */
    private static class_3965 getBlockLookingAt(class_3222 player) {
        class_243 eyePos = player.method_33571();
        class_243 lookVec = player.method_5720();
        class_243 endPos = eyePos.method_1019(lookVec.method_1021(5.0));
        
        class_3959 context = new class_3959(
            eyePos,
            endPos,
            class_3959.class_3960.field_17559,
            class_3959.class_242.field_1348,
            player
        );
        
        class_3965 result = player.method_37908().method_17742(context);
        
        if (result.method_17783() == class_239.class_240.field_1332) {
            return result;
        }
        
        return null;
    }
    
    /**
     * Entities are not checked against blocks, so an entity behind a wall within reach can still
     * be chosen. The candidate search box spans the ray and is grown by 1.0, which gathers
     * entities near the line, not only on it.
     */
    private static class_1297 getEntityLookingAt(class_3222 player) {
        class_243 eyePos = player.method_33571();
        class_243 lookVec = player.method_5720();
        class_243 endPos = eyePos.method_1019(lookVec.method_1021(5.0));
        
        class_238 searchBox = new class_238(eyePos, endPos).method_1014(1.0);
        List<class_1297> entities = player.method_37908().method_8335(player, searchBox);
        
        class_1297 closestEntity = null;
        double closestDistance = Double.MAX_VALUE;
        
        // Each box is grown by 0.3 to make small targets easier to hit. Among boxes the segment
        // crosses, the one whose hit point has the smallest method_1025 value from the eye wins.
        // With hits at 2.0 and 4.5 along the ray, the nearer one is kept.
        for (class_1297 entity : entities) {
            class_238 entityBox = entity.method_5829().method_1014(0.3);
            Optional<class_243> hitPos = entityBox.method_992(eyePos, endPos);
            
            if (hitPos.isPresent()) {
                double distance = eyePos.method_1025(hitPos.get());
                if (distance < closestDistance) {
                    closestDistance = distance;
                    closestEntity = entity;
                }
            }
        }
        
        // Returns null when no box is crossed. Callers treat null as "not looking at a statue".
        return closestEntity;
    }

    /**
     * When method_7394 returns false, the same item object goes to method_7328 instead. A full
     * inventory therefore still yields an item, just not in the inventory.
     */
    private static void giveOrDropItem(class_3222 player, class_1799 item) {
        if (!player.method_31548().method_7394(item)) {
            player.method_7328(item, false);
        }
    }

    /**
     * Only the four codes &a, &c, &e and &f become section-sign codes. Any other "&" code stays as
     * literal text. isError has no effect on how the message is sent.
     */
    private static void sendMessage(class_2168 source, String message, boolean isError) {
        // Replace color codes manually
        message = message.replace("&a", "§a")
                        .replace("&c", "§c")
                        .replace("&e", "§e")
                        .replace("&f", "§f");
        
        class_2561 text = class_2561.method_43470(message);
        source.method_9226(() -> text, false);
    }
    
    /**
     * Overwrites any existing entry with DEX ascending, so the next search or reopen starts from
     * the default order.
     */
    public static void storeSortSettings(class_3222 player) {
        lastSortSettings.put(player.method_5667(), new SortSettings(StatueSelectionUI.SortMode.DEX, true));
    }
}
