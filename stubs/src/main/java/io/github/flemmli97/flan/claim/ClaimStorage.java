// Stand-in for the land-claim mod's ClaimStorage: the claims of one world.
package io.github.flemmli97.flan.claim;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

import net.minecraft.class_2338;
import net.minecraft.class_3218;

public class ClaimStorage {
    private static final Map<class_3218, ClaimStorage> STORAGES = new WeakHashMap<>();
    private final List<Claim> claims = new ArrayList<>();

    public static synchronized ClaimStorage get(class_3218 world) {
        return STORAGES.computeIfAbsent(world, w -> new ClaimStorage());
    }

    public Claim getClaimAt(class_2338 pos) {
        return claims.stream().filter(claim -> claim.contains(pos)).findFirst().orElse(null);
    }

    /**
     * Adds with no overlap check, unlike Flan; getClaimAt then returns the earliest matching
     * claim.
     */
    public void addClaim(UUID owner, int x1, int z1, int x2, int z2) {
        claims.add(new Claim(owner, x1, z1, x2, z2));
    }
}
