// Stand-in for the game's PlayerEntity (class_1657): a player with an inventory.
package net.minecraft;

public abstract class class_1657 extends class_1297 {
    private final class_1661 inventory = new class_1661();

    protected class_1657(class_1299<?> type, class_1937 world) {
        super(type, world);
    }

    public class_1661 method_31548() {
        return inventory;
    }

    public class_1799 method_5998(class_1268 hand) {
        return inventory.getStack(inventory.getSelectedSlot());
    }
}
