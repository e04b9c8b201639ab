// Stand-in for the game's Formatting (class_124): text colours.
package net.minecraft;

public enum class_124 {
    field_1060, // GREEN
    field_1061, // RED
    field_1075  // AQUA
}
