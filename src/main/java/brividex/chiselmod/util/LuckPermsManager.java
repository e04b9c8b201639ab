package brividex.chiselmod.util;

import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;
import net.minecraft.class_3222;

/**
 * Permission checks through LuckPerms. Without LuckPerms every node is refused.
 */
public class LuckPermsManager {

    public static boolean hasPermission(class_3222 player, String permission) {
        try {
            User user = LuckPermsProvider.get().getUserManager().getUser(player.method_5667());
            return user != null && user.getCachedData().getPermissionData().checkPermission(permission).asBoolean();
        } catch (IllegalStateException | NoClassDefFoundError e) {
            // LuckPerms is not loaded
            return false;
        }
    }
}
