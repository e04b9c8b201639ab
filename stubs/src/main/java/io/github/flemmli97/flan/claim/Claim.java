// Stand-in for the land-claim mod's Claim: a rectangle of columns that its owner alone may use.
package io.github.flemmli97.flan.claim;

import java.util.UUID;

import net.minecraft.class_2338;
import net.minecraft.class_2960;
import net.minecraft.class_3222;

public class Claim {
    private final UUID owner;
    private final int minX, minZ, maxX, maxZ;

    public Claim(UUID owner, int x1, int z1, int x2, int z2) {
        this.owner = owner;
        this.minX = Math.min(x1, x2);
        this.minZ = Math.min(z1, z2);
        this.maxX = Math.max(x1, x2);
        this.maxZ = Math.max(z1, z2);
    }

    public boolean contains(class_2338 pos) {
        return pos.method_10263() >= minX && pos.method_10263() <= maxX && pos.method_10260() >= minZ && pos.method_10260() <= maxZ;
    }

    /**
     * Only the owner passes; permission, pos and message are ignored, unlike Flan's permission
     * checks.
     */
    public boolean canInteract(class_3222 player, class_2960 permission, class_2338 pos, boolean message) {
        return owner.equals(player.method_5667());
    }
}
