// Stand-in for the game's StatusEffects (class_1294): the effect the mod names.
package net.minecraft;

public final class class_1294 {
    public static final class_1291 field_5918 = new class_1291("fire_resistance"); // FIRE_RESISTANCE

    private class_1294() {
    }
}
