/*
 * Tracks which players are in admin mode, as a static set of UUIDs shared by every caller and kept
 * only in memory. Each class_3222 overload takes the UUID from method_5667 and forwards to its
 * UUID version.
 */
package brividex.chiselmod.core;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_3222;

/**
 * Admin mode handler
 */
public class AdminMode {
    private static final Set<UUID> adminPlayers = new HashSet<>();

    public static boolean isInAdminMode(UUID playerUUID) {
        return adminPlayers.contains(playerUUID);
    }

    public static boolean isInAdminMode(class_3222 player) {
        return isInAdminMode(player.method_5667());
    }

    public static void setAdminMode(UUID playerUUID, boolean enabled) {
        if (enabled) {
            adminPlayers.add(playerUUID);
        } else {
            adminPlayers.remove(playerUUID);
        }
    }

    public static void setAdminMode(class_3222 player, boolean enabled) {
        setAdminMode(player.method_5667(), enabled);
    }

    /**
     * Reads the current state and then sets its opposite, so two calls in a row return the player
     * to where they started.
     */
    public static void toggleAdminMode(UUID playerUUID) {
        setAdminMode(playerUUID, !isInAdminMode(playerUUID));
    }

    public static void toggleAdminMode(class_3222 player) {
        toggleAdminMode(player.method_5667());
    }

    public static void clearAll() {
        adminPlayers.clear();
    }
}
