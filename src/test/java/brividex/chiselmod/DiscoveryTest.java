/*
 * Checks that server start registers 51 species and 75 statue keys built from species and forms,
 * and maps each key to a spec string.
 */
package brividex.chiselmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import brividex.chiselmod.statue.StatueRegistry;

import org.junit.jupiter.api.Test;

class DiscoveryTest extends HostTestSupport {

    @Test
    void serverStartTurnsEverySpeciesAndFormIntoStatueKeys() {
        assertEquals(51, StatueRegistry.getSpeciesCount());
        assertEquals(75, StatueRegistry.getStatueCount());
        assertEquals("vulpix", StatueRegistry.getStatue("vulpix").getSpec());
        // A form suffix in the key becomes an aspect in the spec, as vulpix-alola to
        // aspect=alolan; tauros-paldeacombat also gains bull_breed=combat.
        assertEquals("vulpix aspect=alolan", StatueRegistry.getStatue("vulpix-alola").getSpec());
        assertEquals("meowth aspect=galarian", StatueRegistry.getStatue("meowth-galar").getSpec());
        assertEquals("charizard aspect=mega_x", StatueRegistry.getStatue("charizard-megax").getSpec());
        assertEquals("venusaur aspect=mega", StatueRegistry.getStatue("venusaur-mega").getSpec());
        assertEquals("tauros aspect=paldean bull_breed=combat", StatueRegistry.getStatue("tauros-paldeacombat").getSpec());
        assertEquals("Alola", StatueRegistry.getStatue("rattata-alola").getForm().getName());
        // No key is made for alolabias.
        assertFalse(StatueRegistry.hasStatueKey("rattata-alolabias"));
    }
}
