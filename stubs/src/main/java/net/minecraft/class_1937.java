// Stand-in for the game's World (class_1937): flat ground whose top blocks lie at y = 63, and the
// entities in it.
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public abstract class class_1937 {
    public static final int SURFACE_Y = 63;

    private final class_5321<class_1937> key;
    protected final List<class_1297> entities = new ArrayList<>();

    protected class_1937(class_5321<class_1937> key) {
        this.key = key;
    }

    public class_5321<class_1937> method_27983() {
        return key;
    }

    /**
     * This is always false, as for a server world; the game's client worlds return true.
     */
    public boolean method_8608() {
        return false;
    }

    public int method_31607() {
        return -64;
    }

    public int method_31600() {
        return 320;
    }

    /**
     * This always adds the entity and returns true, even for one already spawned; the game can
     * refuse and return false.
     */
    public boolean method_8649(class_1297 entity) {
        entity.world = this;
        entities.add(entity);
        return true;
    }

    void removeEntity(class_1297 entity) {
        entities.remove(entity);
    }

    public List<class_1297> getEntities() {
        return List.copyOf(entities);
    }

    public <T extends class_1297> List<T> method_18467(Class<T> type, class_238 box) {
        List<T> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (type.isInstance(entity) && entity.method_5829().intersects(box)) {
                found.add(type.cast(entity));
            }
        }
        return found;
    }

    public List<class_1297> method_8335(class_1297 except, class_238 box) {
        List<class_1297> found = new ArrayList<>();
        for (class_1297 entity : entities) {
            if (entity != except && entity.method_5829().intersects(box)) {
                found.add(entity);
            }
        }
        return found;
    }

    /** Every chunk of the flat world is loaded. */
    public boolean method_8393(int chunkX, int chunkZ) {
        return true;
    }

    public class_2818 method_8497(int chunkX, int chunkZ) {
        return new class_2818(this, new class_1923(chunkX, chunkZ));
    }

    public class_2818 method_8500(class_2338 pos) {
        return new class_2818(this, new class_1923(pos));
    }

    /** The first ground block on the ray, or a miss. */
    public class_3965 method_17742(class_3959 context) {
        class_243 from = context.start, to = context.end;
        double top = SURFACE_Y + 1;
        double t;
        if (from.field_1351 < top) {
            t = 0.0;
        } else if (to.field_1351 < top) {
            t = (top - from.field_1351) / (to.field_1351 - from.field_1351);
        } else {
            return new class_3965(to, new class_2338((int) Math.floor(to.field_1352), (int) Math.floor(to.field_1351), (int) Math.floor(to.field_1350)), true);
        }
        class_243 hit = new class_243(from.field_1352 + (to.field_1352 - from.field_1352) * t, Math.min(from.field_1351, top),
                from.field_1350 + (to.field_1350 - from.field_1350) * t);
        return new class_3965(hit, new class_2338((int) Math.floor(hit.field_1352), Math.min(SURFACE_Y, (int) Math.floor(hit.field_1351)), (int) Math.floor(hit.field_1350)), false);
    }
}
