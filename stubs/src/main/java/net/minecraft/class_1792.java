// Stand-in for the game's Item (class_1792); its id lives in the item registry.
package net.minecraft;

public class class_1792 {
    @Override
    public String toString() {
        return class_7923.field_41178.method_10221(this).toString();
    }
}
