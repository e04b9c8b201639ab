// Stand-in for the game's DataComponentTypes (class_9334).
package net.minecraft;

/**
 * Each type holds only an id string, without the codec the game's component types carry.
 */
public final class class_9334 {
    public static final class_9331<class_9279> field_49628 = new class_9331<>("minecraft:custom_data");
    public static final class_9331<class_2561> field_49631 = new class_9331<>("minecraft:custom_name");
    public static final class_9331<class_9290> field_49632 = new class_9331<>("minecraft:lore");
    public static final class_9331<class_3902> field_49638 = new class_9331<>("minecraft:hide_additional_tooltip");

    private class_9334() {
    }
}
