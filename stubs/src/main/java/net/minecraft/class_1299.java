// Stand-in for the game's EntityType (class_1299).
package net.minecraft;

public class class_1299<T extends class_1297> {
    private final String id;

    public class_1299(String id) {
        this.id = id;
    }

    @Override
    public String toString() {
        return id;
    }
}
