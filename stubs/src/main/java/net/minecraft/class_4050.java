// Stand-in for the game's EntityPose (class_4050).
package net.minecraft;

/**
 * Four poses only. The game's EntityPose also has crouching, dying and others.
 */
public enum class_4050 {
    field_18076("STANDING"),
    field_18077("FALL_FLYING"),
    field_18078("SLEEPING"),
    field_18079("SWIMMING");

    private final String name;

    class_4050(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
