// Stand-in for the game's StatusEffectInstance (class_1293): an effect, its duration in ticks (-1 is
// endless), amplifier, and whether it is ambient and shows particles.
package net.minecraft;

public record class_1293(class_1291 effect, int duration, int amplifier, boolean ambient, boolean visible) {
}
