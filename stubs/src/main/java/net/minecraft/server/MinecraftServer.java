// Stand-in for the game's MinecraftServer: an overworld and a nether, the players on line, and the
// console it prints to.
package net.minecraft.server;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

public class MinecraftServer {
    public static final class_2960 OVERWORLD = class_2960.method_60654("minecraft:overworld");

    private final PrintStream out;
    private final Map<class_2960, class_3218> worlds = new LinkedHashMap<>();
    private final List<class_3222> players = new ArrayList<>();
    /**
     * Numbers start at 1 for each server. The game draws entity ids from one static counter shared
     * by the whole JVM.
     */
    private int nextEntityId = 1;

    public MinecraftServer(PrintStream out) {
        this.out = out;
        // There is no end dimension here, unlike the game.
        worlds.put(OVERWORLD, new class_3218(this, OVERWORLD));
        class_2960 nether = class_2960.method_60654("minecraft:the_nether");
        worlds.put(nether, new class_3218(this, nether));
    }

    public class_3218 method_30002() {
        return worlds.get(OVERWORLD);
    }

    public class_3218 getWorld(class_2960 id) {
        return worlds.get(id);
    }

    public Iterable<class_3218> getWorlds() {
        return worlds.values();
    }

    public List<class_3222> getPlayers() {
        return players;
    }

    public class_3222 getPlayer(String name) {
        return players.stream().filter(player -> player.getNameString().equals(name)).findFirst().orElse(null);
    }

    public int nextEntityId() {
        return nextEntityId++;
    }

    public void log(String line) {
        out.println(line);
    }
}
