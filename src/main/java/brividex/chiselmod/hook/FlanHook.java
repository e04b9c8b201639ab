/*
 * Consults the Flan claim system, when its classes can be found, to decide whether a player may
 * act at a block position. check looks for ClaimStorage by name. canPlace allows the action when
 * Flan is absent or the position has no claim; otherwise it asks the claim for the
 * flan:interactblock permission.
 */
package brividex.chiselmod.hook;

import io.github.flemmli97.flan.claim.Claim;
import io.github.flemmli97.flan.claim.ClaimStorage;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Optional Flan integration
 * Check claim permissions
 */
public class FlanHook {

    /**
     * Check if Flan mod is loaded
     */
    public static boolean check() {
        try {
            Class.forName("io.github.flemmli97.flan.claim.ClaimStorage");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Check if player can place at position
     * Returns true if allowed
     */
    public static boolean canPlace(class_3222 player, class_2338 pos) {
        // check calls Class.forName on every call, and a missing Flan allows the action.
        if (!check()) return true;

        try {
            class_3218 world = player.method_51469();
            ClaimStorage storage = ClaimStorage.get(world);
            Claim claim = storage.getClaimAt(pos);

            if (claim == null) {
                return true;
            }

            class_2960 permission = new class_2960("flan", "interactblock");
            return claim.canInteract(player, permission, pos, true);
        } catch (Exception e) {
            // Any exception while getting or querying the claim denies the action, which is the
            // opposite of the missing-Flan case.
            return false;
        }
    }
}
