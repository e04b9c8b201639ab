// Stand-in for the game's NbtString (class_2519).
package net.minecraft;

public final class class_2519 implements class_2520 {
    private final String value;

    private class_2519(String value) {
        this.value = value;
    }

    public static class_2519 method_23256(String value) {
        return new class_2519(value);
    }

    public String asString() {
        return value;
    }

    @Override
    public byte getType() {
        return 8;
    }

    @Override
    public class_2520 copy() {
        return this;
    }

    @Override
    public String toString() {
        // Unlike the game's NbtString, backslashes stay unescaped and single quotes are never
        // chosen as the quote.
        return "\"" + value.replace("\"", "\\\"") + "\"";
    }
}
