// Stand-in for Brigadier's StringReader: a cursor over the input string used by argument parsing.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) {
        this.string = string;
    }

    public String getString() { return string; }
    public int getCursor() { return cursor; }
    public void setCursor(int cursor) { this.cursor = cursor; }
    public String getRemaining() { return string.substring(cursor); }
    public boolean canRead() { return canRead(1); }
    public boolean canRead(int length) { return cursor + length <= string.length(); }
    public char peek() { return string.charAt(cursor); }
    public char read() { return string.charAt(cursor++); }
    public void skip() { cursor++; }

    private CommandSyntaxException error(String message) {
        return new CommandSyntaxException(message);
    }

    /** Reads up to the next space (or end of input). */
    public String readUnquotedString() {
        // Brigadier stops at the first character outside 0-9, A-Z, a-z, _, -, . and +; this stub
        // stops only at a space.
        int start = cursor;
        while (canRead() && peek() != ' ') {
            cursor++;
        }
        return string.substring(start, cursor);
    }

    /** Reads a double-quoted string; supports \" and \\ escapes. */
    public String readQuotedString() throws CommandSyntaxException {
        if (!canRead() || peek() != '"') {
            throw error("Expected quote to start a string");
        }
        int start = cursor;
        skip();
        StringBuilder out = new StringBuilder();
        while (canRead()) {
            char c = read();
            if (c == '\\') {
                if (!canRead()) break;
                char next = read();
                if (next != '"' && next != '\\') {
                    cursor--;
                    throw error("Invalid escape sequence '\\" + next + "' in quoted string");
                }
                out.append(next);
            } else if (c == '"') {
                return out.toString();
            } else {
                out.append(c);
            }
        }
        cursor = start;
        throw error("Unclosed quoted string");
    }

    public String readString() throws CommandSyntaxException {
        if (canRead() && peek() == '"') {
            return readQuotedString();
        }
        return readUnquotedString();
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        // Brigadier reads only digits, - and . for a number; this reads the whole word, so 12abc
        // fails.
        String token = readUnquotedString();
        if (token.isEmpty()) {
            throw error("Expected integer");
        }
        try {
            return Integer.parseInt(token);
        } catch (NumberFormatException e) {
            cursor = start;
            throw error("Expected integer, found '" + token + "'");
        }
    }
}
