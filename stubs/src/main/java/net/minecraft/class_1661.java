// Stand-in for the game's PlayerInventory (class_1661): 36 slots, slots 0-8 the hotbar.
package net.minecraft;

import java.util.Arrays;

public class class_1661 {
    private final class_1799[] slots = new class_1799[36];
    private int selectedSlot;

    public class_1661() {
        Arrays.fill(slots, class_1799.EMPTY);
    }

    /** Puts the stack into the first empty slot; false when the inventory is full. */
    public boolean method_7394(class_1799 stack) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i].method_7960()) {
                slots[i] = stack;
                return true;
            }
        }
        return false;
    }

    public int size() {
        return slots.length;
    }

    public class_1799 getStack(int slot) {
        return slots[slot];
    }

    public void setStack(int slot, class_1799 stack) {
        slots[slot] = stack;
    }

    public int getSelectedSlot() {
        return selectedSlot;
    }

    public void setSelectedSlot(int slot) {
        selectedSlot = slot;
    }
}
