// Stand-in for the game's PathAwareEntity (class_1314): a living mob that can walk and be hurt.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1314 extends class_1297 {
    public float field_6259;
    protected float health = 20.0f;
    private final List<class_1293> statusEffects = new ArrayList<>();

    protected class_1314(class_1299<? extends class_1314> type, class_1937 world) {
        super(type, world);
    }

    /** Stops the mob's movement. */
    public void method_18400() {
        method_18800(0, 0, 0);
    }

    public boolean isInvulnerableTo(class_1282 source) {
        return false;
    }

    /** Applies damage unless the mob is invulnerable to the source; true when it was hurt. */
    public boolean damage(class_1282 source, float amount) {
        if (isInvulnerableTo(source)) {
            return false;
        }
        health -= amount;
        if (health <= 0) {
            method_5650(class_5529.field_26998);
        }
        return true;
    }

    public float getHealth() {
        return health;
    }

    /** Adds a status effect (addStatusEffect); true when it was added. */
    public boolean method_6092(class_1293 effect) {
        return statusEffects.add(effect);
    }

    public List<class_1293> getStatusEffects() {
        return statusEffects;
    }
}
