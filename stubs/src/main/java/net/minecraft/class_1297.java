// Stand-in for the game's Entity (class_1297): position, rotation, box, names and synced data.
package net.minecraft;

import java.util.UUID;

public abstract class class_1297 {
    public enum class_5529 { field_26998, field_26999 } // RemovalReason KILLED, DISCARDED

    private final class_1299<?> type;
    class_1937 world;
    /**
     * The constructor leaves this at 0, unlike the game, which gives each new entity the next id
     * from a counter.
     */
    int id;
    private double x, y, z;
    private float yaw, pitch, headYaw, bodyYaw;
    public float field_5982;
    protected UUID uuid = UUID.randomUUID();
    protected class_2561 customName;
    protected boolean customNameVisible;
    private boolean removed, sneaking, swimming, silent;
    private class_4050 pose = class_4050.field_18076;
    protected float width = 0.6f, height = 1.8f;
    private final class_2945 dataTracker = new class_2945();

    protected class_1297(class_1299<?> type, class_1937 world) {
        this.type = type;
        this.world = world;
    }

    public int getId() {
        return id;
    }

    public class_1937 method_37908() {
        return world;
    }

    public UUID method_5667() {
        return uuid;
    }

    public class_2945 method_5841() {
        return dataTracker;
    }

    public class_243 method_19538() {
        return new class_243(x, y, z);
    }

    public void setPosition(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * The eyes sit at 0.9 of the height here; the game uses the entity's own eye height, which by
     * default is 0.85 of it.
     */
    public class_243 method_33571() {
        return new class_243(x, y + height * 0.9, z);
    }

    public float method_36454() {
        return yaw;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void setPitch(float pitch) {
        this.pitch = pitch;
    }

    public void method_5847(float headYaw) {
        this.headYaw = headYaw;
    }

    public void method_5636(float bodyYaw) {
        this.bodyYaw = bodyYaw;
    }

    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        setPosition(x, y, z);
        this.yaw = yaw;
        this.pitch = pitch;
        this.field_5982 = yaw;
    }

    /** The unit vector the entity looks along: yaw 0 faces +z, yaw 90 faces -x, pitch 90 faces down. */
    public class_243 method_5720() {
        double yawRad = Math.toRadians(yaw), pitchRad = Math.toRadians(pitch);
        return new class_243(-Math.sin(yawRad) * Math.cos(pitchRad), -Math.sin(pitchRad), Math.cos(yawRad) * Math.cos(pitchRad));
    }

    public class_238 method_5829() {
        return new class_238(x - width / 2, y, z - width / 2, x + width / 2, y + height, z + width / 2);
    }

    /**
     * This does nothing here; the game recalculates the size and bounding box from the current
     * pose.
     */
    public void method_18382() {
    }

    /** Sets the velocity; entities here move only by their own tick, so nothing keeps it. */
    public void method_18800(double vx, double vy, double vz) {
    }

    /**
     * Without a custom name, this falls back to the type's id as plain text, not the game's
     * translated type name.
     */
    public class_2561 method_5477() {
        return customName != null ? customName : class_2561.method_43470(type.toString());
    }

    public void method_5665(class_2561 name) {
        this.customName = name;
    }

    public void method_5880(boolean visible) {
        this.customNameVisible = visible;
    }

    public boolean method_5715() {
        return sneaking;
    }

    public void setSneaking(boolean sneaking) {
        this.sneaking = sneaking;
    }

    public void method_5796(boolean swimming) {
        this.swimming = swimming;
    }

    public boolean isSwimming() {
        return swimming;
    }

    public void method_5803(boolean silent) {
        this.silent = silent;
    }

    public void method_18380(class_4050 pose) {
        this.pose = pose;
    }

    public class_4050 getPose() {
        return pose;
    }

    public boolean method_5805() {
        return !removed;
    }

    public boolean method_31481() {
        return removed;
    }

    public void method_5650(class_5529 reason) {
        removed = true;
        if (world != null) {
            world.removeEntity(this);
        }
    }

    public void method_31472() {
        method_5650(class_5529.field_26999);
    }

    public void tick() {
    }
}
