// Stand-in for the game's TrackedData (class_2940): the key of one synced entity value.
package net.minecraft;

public final class class_2940<T> {
    private final String name;

    public class_2940(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
