// Stand-in for the game's NbtElement (class_2520): a value that an NBT compound or list holds.
package net.minecraft;

public interface class_2520 {
    /** The NBT type id: 8 string, 9 list, 10 compound. */
    byte getType();

    class_2520 copy();
}
