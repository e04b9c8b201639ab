// Stand-in for the game's ItemEntity (class_1542): an item stack lying in the world.
package net.minecraft;

public class class_1542 extends class_1297 {
    public static final class_1299<class_1542> TYPE = new class_1299<>("minecraft:item");
    private final class_1799 stack;

    public class_1542(class_1937 world, class_1799 stack) {
        super(TYPE, world);
        this.stack = stack;
        width = height = 0.25f;
    }

    public class_1799 getStack() {
        return stack;
    }
}
