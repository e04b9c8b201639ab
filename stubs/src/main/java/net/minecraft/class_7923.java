// Stand-in for the game's Registries (class_7923).
package net.minecraft;

public final class class_7923 {
    public static final class_2378<class_1792> field_41178 = new class_2378<>(class_2960.method_60654("minecraft:air"));

    private class_7923() {
    }
}
