// Stand-in for Brigadier's StringArgumentType: word, quotable string, or greedy rest-of-input arguments.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringArgumentType implements ArgumentType<String> {
    public enum StringType { SINGLE_WORD, QUOTABLE_PHRASE, GREEDY_PHRASE }

    private final StringType type;

    private StringArgumentType(StringType type) {
        this.type = type;
    }

    public static StringArgumentType word() { return new StringArgumentType(StringType.SINGLE_WORD); }
    public static StringArgumentType string() { return new StringArgumentType(StringType.QUOTABLE_PHRASE); }
    public static StringArgumentType greedyString() { return new StringArgumentType(StringType.GREEDY_PHRASE); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        String result;
        switch (type) {
            case GREEDY_PHRASE:
                result = reader.getRemaining();
                reader.setCursor(reader.getString().length());
                return result;
            case QUOTABLE_PHRASE:
                boolean quoted = reader.canRead() && reader.peek() == '"';
                result = reader.readString();
                if (quoted) return result;
                break;
            default:
                result = reader.readUnquotedString();
        }
        // Brigadier returns an empty word or unquoted phrase as is; this stub rejects it, while an
        // empty quoted string still passes.
        if (result.isEmpty()) {
            throw new CommandSyntaxException("Expected string");
        }
        return result;
    }
}
