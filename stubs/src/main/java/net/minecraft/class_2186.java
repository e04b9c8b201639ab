// Stand-in for the game's EntityArgumentType (class_2186), players only: a player name, @a (all
// players), @p (the nearest: here the first) or @s (the source).
package net.minecraft;

import java.util.Collection;
import java.util.List;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class class_2186 implements ArgumentType<String> {
    public static class_2186 method_9308() {
        return new class_2186();
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        return reader.readUnquotedString();
    }

    /**
     * This returns an empty list when nothing matches, where the game throws a no-player-found
     * error.
     */
    public static Collection<class_3222> method_9312(CommandContext<class_2168> context, String name) {
        String selector = context.getArgument(name, String.class);
        class_2168 source = context.getSource();
        List<class_3222> players = source.getServer().getPlayers();
        return switch (selector) {
            case "@a" -> players;
            case "@p" -> players.isEmpty() ? List.of() : List.of(players.get(0));
            case "@s" -> source.method_9228() instanceof class_3222 player ? List.of(player) : List.of();
            default -> players.stream().filter(player -> player.getNameString().equals(selector)).toList();
        };
    }
}
