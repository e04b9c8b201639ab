// Stand-in for the game's ChunkPos (class_1923): a 16x16 column of blocks.
package net.minecraft;

/**
 * Lacks the game's equals and hashCode, so two instances with the same coordinates compare
 * unequal.
 */
public class class_1923 {
    public final int field_9181;
    public final int field_9180;

    public class_1923(int x, int z) {
        this.field_9181 = x;
        this.field_9180 = z;
    }

    public class_1923(class_2338 pos) {
        this(pos.method_10263() >> 4, pos.method_10260() >> 4);
    }

    public int method_8326() {
        return field_9181 << 4;
    }

    public int method_8327() {
        return (field_9181 << 4) + 15;
    }

    public int method_8328() {
        return field_9180 << 4;
    }

    public int method_8329() {
        return (field_9180 << 4) + 15;
    }
}
