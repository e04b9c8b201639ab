// The stand-in host: the loader's launcher (reads fabric.mod.json, calls the main and then the
// client entrypoints, fires command registration and the server lifecycle events) and a console
// that plays the server and its players, one verb a line, printing what happens.
package standin.host;

import ca.landonjw.gooeylibs2.api.button.Button;
import ca.landonjw.gooeylibs2.api.button.ButtonAction;
import ca.landonjw.gooeylibs2.api.button.ButtonClick;
import ca.landonjw.gooeylibs2.api.page.GooeyPage;

import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.entity.pokeball.EmptyPokeBallEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import io.github.flemmli97.flan.claim.ClaimStorage;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseEntityCallback;
import net.minecraft.class_1268;
import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1314;
import net.minecraft.class_1542;
import net.minecraft.class_1661;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2168;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_7923;
import net.minecraft.class_9290;
import net.minecraft.class_9334;
import net.minecraft.server.MinecraftServer;
import standin.luckperms.LuckPermsPlugin;

public final class Host {
    private static boolean modsLoaded;

    private final PrintStream out;
    private final MinecraftServer server;
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();
    private final CommandDispatcher<FabricClientCommandSource> clientDispatcher = new CommandDispatcher<>();
    private final LuckPermsPlugin permissions;
    private final Set<String> ops = new HashSet<>();
    private boolean stopped;

    /** Usage: Host [client resource folder]; then one verb a line on standard input. */
    public static void main(String[] args) throws Exception {
        Host host = start(args.length > 0 ? Path.of(args[0]) : null, System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null && host.execute(line); ) {
            // each line is played by execute
        }
        host.stop();
    }

    /** Loads the mods (once a JVM, as the loader does), then starts a fresh server and client. */
    public static Host start(Path clientResources, PrintStream out) throws Exception {
        loadMods();
        return new Host(clientResources, out);
    }

    private static synchronized void loadMods() throws Exception {
        if (modsLoaded) {
            return;
        }
        modsLoaded = true;
        class_1802.field_8162.toString();
        CobblemonItems.initialize();
        // Finds mods as fabric.mod.json files on the classpath. Fabric also finds mod jars in the
        // mods folder.
        List<URL> mods = Collections.list(ClassLoader.getSystemResources("fabric.mod.json"));
        // Both lists run in this one process beside a server. Fabric runs client entrypoints only
        // on a physical client and server entrypoints only on a dedicated one, and this loop never
        // calls server entrypoints.
        for (String entrypoint : List.of("main", "client")) {
            for (URL mod : mods) {
                try (Reader reader = new InputStreamReader(mod.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject entrypoints = JsonParser.parseReader(reader).getAsJsonObject().getAsJsonObject("entrypoints");
                    if (entrypoints == null || !entrypoints.has(entrypoint)) {
                        continue;
                    }
                    for (JsonElement className : entrypoints.getAsJsonArray(entrypoint)) {
                        // Each entry is read as a plain class name and built by its no-argument
                        // constructor. Fabric also accepts object entries with an adapter and
                        // value, and Class::member references, which this call cannot read.
                        Object instance = Class.forName(className.getAsString()).getDeclaredConstructor().newInstance();
                        if (instance instanceof ModInitializer main) {
                            main.onInitialize();
                        } else {
                            ((ClientModInitializer) instance).onInitializeClient();
                        }
                    }
                }
            }
        }
    }

    private Host(Path clientResources, PrintStream out) throws Exception {
        this.out = out;
        this.server = new MinecraftServer(out);
        this.permissions = LuckPermsPlugin.enable();
        new class_310(clientResources);
        // Passes null for the registry access and environment that Fabric supplies to every
        // command registration callback.
        CommandRegistrationCallback.EVENT.invoker().register(dispatcher, null, null);
        // The client callback likewise gets null where Fabric passes a registry access.
        ClientCommandRegistrationCallback.EVENT.invoker().register(clientDispatcher, null);
        // Both starting events fire after the worlds already exist. In the game, SERVER_STARTING
        // fires before any world or the player manager is loaded.
        ServerLifecycleEvents.SERVER_STARTING.invoker().onServerStarting(server);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        out.println("[host] server started");
    }

    public MinecraftServer getServer() {
        return server;
    }

    public void stop() {
        if (!stopped) {
            stopped = true;
            // Only SERVER_STOPPING fires. The game follows it with SERVER_STOPPED once the server
            // has shut down.
            ServerLifecycleEvents.SERVER_STOPPING.invoker().onServerStopping(server);
            out.println("[host] server stopped");
        }
    }

    /** Plays one console line; false once the server is stopped. */
    public boolean execute(String line) {
        String[] words = line.trim().split("\\s+");
        if (line.isBlank() || line.startsWith("#")) {
            return true;
        }
        out.println("> " + line.trim());
        try {
            switch (words[0]) {
                case "join" -> join(words[1], words.length > 2 && words[2].equals("op"));
                case "perm" -> permissions.grant(player(words[1]).method_5667(), words[2]);
                case "run" -> runCommand(words[1], line.trim().split("\\s+", 3)[2]);
                case "client" -> runClientCommand(line.trim().split("\\s+", 2)[1]);
                case "hold" -> hold(player(words[1]), class_7923.field_41178.method_10223(class_2960.method_60654(words[2])));
                case "slot" -> player(words[1]).method_31548().setSelectedSlot(Integer.parseInt(words[2]));
                case "inv" -> printInventory(player(words[1]));
                case "sneak" -> player(words[1]).setSneaking(words[2].equals("on"));
                case "tp" -> player(words[1]).setPosition(number(words[2]), number(words[3]), number(words[4]));
                case "look" -> look(player(words[1]), (float) number(words[2]), (float) number(words[3]));
                case "world" -> player(words[1]).moveToWorld(world(words[2]));
                case "useblock" -> useBlock(player(words[1]), new class_2338(Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4])));
                case "useentity" -> useEntity(player(words[1]), entity(words[2]));
                case "screen" -> printScreen(player(words[1]));
                case "click" -> click(player(words[1]), Integer.parseInt(words[2]), words.length > 3 ? words[3] : "left");
                case "spawn" -> spawn(number(words[1]), number(words[2]), number(words[3]), line.trim().split("\\s+", 5)[4]);
                case "entities" -> printEntities();
                case "tick" -> tick(words.length > 1 ? Integer.parseInt(words[1]) : 1);
                case "hurt" -> hurt(entity(words[1]));
                case "ball" -> throwBall(player(words[1]), entity(words[2]));
                case "scan" -> out.println("[scan] " + Objects.requireNonNullElse(pokemon(entity(words[1])).resolvePokemonScan(), "no result"));
                case "reload-entity" -> reloadEntity(pokemon(entity(words[1])));
                case "claim" -> ClaimStorage.get(server.method_30002()).addClaim(class_3222.offlineUuid(words[1]),
                        Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]), Integer.parseInt(words[5]));
                case "stop" -> {
                    stop();
                    return false;
                }
                default -> out.println("[error] unknown verb: " + words[0]);
            }
        } catch (CommandSyntaxException e) {
            out.println("[error] " + e.getMessage());
        } catch (RuntimeException e) {
            out.println("[error] " + e);
        }
        return true;
    }

    private void join(String name, boolean op) {
        class_3222 player = new class_3222(server, server.method_30002(), name);
        player.setPosition(0.5, class_3218.SURFACE_Y + 1, 0.5);
        server.getPlayers().add(player);
        if (op) {
            ops.add(name);
        }
        out.println("[host] " + name + " joined" + (op ? " as op" : ""));
    }

    private void runCommand(String who, String command) throws CommandSyntaxException {
        class_2168 source = who.equals("console") ? new class_2168(server, null, 4)
                : new class_2168(server, player(who), ops.contains(who) ? 4 : 0);
        dispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
    }

    private void runClientCommand(String command) throws CommandSyntaxException {
        FabricClientCommandSource source = new FabricClientCommandSource() {
            @Override
            public void sendFeedback(class_2561 message) {
                out.println("[client] " + ChatText.of(message));
            }

            @Override
            public void sendError(class_2561 message) {
                out.println("[client error] " + ChatText.of(message));
            }
        };
        clientDispatcher.execute(command.startsWith("/") ? command.substring(1) : command, source);
    }

    private void hold(class_3222 player, class_1792 item) {
        class_1661 inventory = player.method_31548();
        inventory.setStack(inventory.getSelectedSlot(), item == class_1802.field_8162 ? class_1799.EMPTY : new class_1799(item));
    }

    private void look(class_3222 player, float yaw, float pitch) {
        player.method_36456(yaw);
        player.setPitch(pitch);
    }

    private void useBlock(class_3222 player, class_2338 pos) {
        class_3965 hit = new class_3965(new class_243(pos.method_10263() + 0.5, pos.method_10264() + 1.0, pos.method_10260() + 0.5), pos, false);
        out.println("[host] useblock: " + UseBlockCallback.EVENT.invoker().interact(player, player.method_37908(), class_1268.field_5808, hit));
    }

    private void useEntity(class_3222 player, class_1297 entity) {
        out.println("[host] useentity: " + UseEntityCallback.EVENT.invoker()
                .interact(player, player.method_37908(), class_1268.field_5808, entity, new class_3966(entity)));
    }

    private void printInventory(class_3222 player) {
        class_1661 inventory = player.method_31548();
        for (int slot = 0; slot < inventory.size(); slot++) {
            if (!inventory.getStack(slot).method_7960()) {
                out.println("[inv " + player.getNameString() + "] " + (slot == inventory.getSelectedSlot() ? "*" : "") + slot + " " + describe(inventory.getStack(slot)));
            }
        }
    }

    private void printScreen(class_3222 player) {
        if (!(player.getOpenScreen() instanceof GooeyPage page)) {
            out.println("[screen " + player.getNameString() + "] none");
            return;
        }
        out.println("[screen " + player.getNameString() + "] " + ChatText.of(page.getTitle()));
        for (int slot = 0; slot < page.getTemplate().getSize(); slot++) {
            Button button = page.getTemplate().getSlot(slot).getButton();
            if (button != null) {
                out.println("  " + slot + " " + describe(button.getDisplay()));
            }
        }
    }

    private void click(class_3222 player, int slot, String clickType) {
        if (!(player.getOpenScreen() instanceof GooeyPage page) || page.getTemplate().getSlot(slot).getButton() == null) {
            out.println("[error] no button in slot " + slot);
            return;
        }
        Button button = page.getTemplate().getSlot(slot).getButton();
        button.onClick(new ButtonAction(player, ButtonClick.valueOf(clickType.toUpperCase() + "_CLICK")));
    }

    private static String describe(class_1799 stack) {
        StringBuilder text = new StringBuilder(stack.method_7909().toString());
        class_2561 name = stack.method_58694(class_9334.field_49631);
        if (name != null) {
            text.append(" \"").append(ChatText.of(name)).append('"');
        }
        class_9290 lore = stack.method_58694(class_9334.field_49632);
        if (lore != null) {
            lore.lines().forEach(line -> text.append(" | ").append(ChatText.of(line)));
        }
        return text.toString();
    }

    private void printEntities() {
        for (class_3218 world : server.getWorlds()) {
            String where = world == server.method_30002() ? "" : " in " + world.method_27983().method_29177();
            for (class_1297 entity : world.getEntities()) {
                class_243 pos = entity.method_19538();
                String place = String.format(" at %.2f %.2f %.2f%s yaw %.1f", pos.field_1352, pos.field_1351, pos.field_1350, where, entity.method_36454());
                if (entity instanceof PokemonEntity creature) {
                    Pokemon pokemon = creature.getPokemon();
                    out.println("[entity] " + entity.getId() + " " + pokemon.getSpecies().getName() + " " + pokemon.getForm().getName() + place
                            + " scale " + pokemon.getScaleModifier() + " aspects " + pokemon.getAspects()
                            + " data " + pokemon.getPersistentData()
                            + " name \"" + creature.getName().getString() + "\" " + (creature.shouldShowName() ? "shown" : "hidden")
                            + " label " + creature.getLabelLevel()
                            + " pose " + creature.getPoseType() + "/" + entity.getPose() + (entity.isSwimming() ? " swimming" : "")
                            + " battle " + creature.getBattleId().map(UUID::toString).orElse("none")
                            + (creature.getFreezeFrame() >= 0 ? " frame " + creature.getFreezeFrame() : "")
                            + (creature.getStatusEffects().isEmpty() ? "" : " effects " + creature.getStatusEffects().stream().map(effect -> effect.effect().id()).toList()));
                } else if (entity instanceof class_1542 item) {
                    out.println("[entity] " + entity.getId() + " item " + describe(item.getStack()) + place);
                }
            }
        }
    }

    private void spawn(double x, double y, double z, String spec) {
        class_3218 world = server.method_30002();
        PokemonEntity creature = PokemonProperties.Companion.parse(spec, " ", "=").createEntity(world);
        creature.setPosition(x, y, z);
        world.method_8649(creature);
        out.println("[world] spawned entity " + creature.getId());
    }

    private void tick(int times) {
        for (int i = 0; i < times; i++) {
            for (class_3218 world : server.getWorlds()) {
                world.getEntities().forEach(class_1297::tick);
            }
        }
    }

    private void hurt(class_1297 entity) {
        if (entity instanceof class_1314 mob && mob.damage(new class_1282("generic"), 1.0f)) {
            out.println("[world] entity " + entity.getId() + " was hurt, health " + mob.getHealth());
        } else {
            out.println("[world] entity " + entity.getId() + " is invulnerable");
        }
    }

    private void throwBall(class_3222 player, class_1297 entity) {
        new EmptyPokeBallEntity(player).onHitEntity(new class_3966(entity));
        if (entity.method_5805()) {
            out.println("[world] the ball bounced off entity " + entity.getId());
        }
    }

    private void reloadEntity(PokemonEntity entity) {
        class_2487 saved = entity.save(new class_2487());
        entity.method_31472();
        PokemonEntity loaded = new PokemonEntity(entity.method_37908(), new Pokemon());
        loaded.load(saved);
        entity.method_37908().method_8649(loaded);
        out.println("[world] entity " + entity.getId() + " saved and loaded back as entity " + loaded.getId());
    }

    private class_3222 player(String name) {
        class_3222 player = server.getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException("no player " + name);
        }
        return player;
    }

    private class_3218 world(String id) {
        class_3218 world = server.getWorld(class_2960.method_60654(id));
        if (world == null) {
            throw new IllegalArgumentException("no world " + id);
        }
        return world;
    }

    private class_1297 entity(String number) {
        int id = Integer.parseInt(number);
        for (class_3218 world : server.getWorlds()) {
            for (class_1297 entity : world.getEntities()) {
                if (entity.getId() == id) {
                    return entity;
                }
            }
        }
        throw new IllegalArgumentException("no entity " + number);
    }

    private static PokemonEntity pokemon(class_1297 entity) {
        if (entity instanceof PokemonEntity creature) {
            return creature;
        }
        throw new IllegalArgumentException("entity " + entity.getId() + " is no creature");
    }

    private static double number(String text) {
        return Double.parseDouble(text);
    }
}
