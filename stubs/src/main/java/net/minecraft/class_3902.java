// Stand-in for the game's Unit (class_3902).
package net.minecraft;

public enum class_3902 {
    field_17274 // INSTANCE
}
