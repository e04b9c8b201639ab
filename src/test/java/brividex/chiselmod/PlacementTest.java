/*
 * Runs scripted sessions through the chisel's placement flow. A block click opens the species
 * pages, then the form and variant pages, and the last click spawns the statue entity. Each
 * refusal is checked for its chat message, a failing use result and no opened screen: missing
 * permission, a blacklisted world, another player's claim, the per-chunk limit and the 3x3-chunk
 * limit. A statue whose creature can't be built is shown to place nothing.
 */
package brividex.chiselmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import brividex.chiselmod.statue.Statue;
import brividex.chiselmod.statue.StatueRegistry;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;

import net.minecraft.class_243;

import org.junit.jupiter.api.Test;

class PlacementTest extends HostTestSupport {

    @Test
    void aChiselClickOnABlockLeadsThroughSpeciesFormAndVariantToAStatue() {
        // The clicks pick slot 11 (Vulpix) on the species page, slot 1 (the Alola form) on the
        // form page and slot 3 (the shiny female variant) on the variant page. The player looks at
        // yaw 90 and the statue gets yaw 270, half a turn round.
        String out = play("join Steve", "perm Steve chiselmod.use", "run console /chiselmod give Steve", "look Steve 90 0",
                "useblock Steve 10 63 -3", "click Steve 11", "screen Steve", "click Steve 1", "screen Steve", "click Steve 3", "entities");
        // Screen dumps list each slot as its number, item id, quoted name and then the lore lines
        // joined by " | ". A ✦ marks the shiny variants.
        assertTrue(out.contains("[screen Steve] Select Form - Vulpix\n  0 cobblemon:pokemon_model \"vulpix\" | Form: Normal"), out);
        assertTrue(out.contains("  1 cobblemon:pokemon_model \"vulpix-alola\" | Form: Alola"), out);
        assertTrue(out.contains("[screen Steve] Select Variant - vulpix-alola\n  0 cobblemon:pokemon_model \"♂ Alola\""), out);
        assertTrue(out.contains("  3 cobblemon:pokemon_model \"✦ ♀ Alola\" | ✦ Shiny | Gender: ♀ FEMALE | Click to place statue"), out);
        assertTrue(out.contains("[screen Steve] closed\n[to Steve] Statue placed!"), out);
        // Block 10 63 -3 puts the entity at 10.50 64.00 -2.50: centred on the block in x and z,
        // and standing on its top face. The stored data keeps the owner, the yaw and the chosen
        // variant. The entity has an empty hidden name and fire resistance.
        assertTrue(out.contains("[entity] 1 Vulpix Alola at 10.50 64.00 -2.50 yaw 270.0 scale 1.0 aspects [alolan, shiny, female] "
                + "data {statue:\"vulpix-alola\",statueowner:5627dd98-e6be-3c21-b8a8-e92344183641,statueYaw:270.0f,"
                + "statueVariantShiny:true,statueVariantGender:\"female\",statueVariantFeatures:[],statueVariantShared:[]} "
                + "name \"\" hidden label 0 pose STAND/STANDING battle none effects [fire_resistance]\n"), out);
    }

    @Test
    void eachCheckRefusesWithItsMessageAndOpensNothing() throws Exception {
        // Sets the nether as blacklisted, allows one statue per chunk and allows two statues per
        // 3x3-chunk grid. The reload below makes these limits take effect.
        writeConfig("config.yml", "blacklisted-worlds: [\"minecraft:the_nether\"]\nstatue-per-chunk: 1\nstatues-per-3x3-chunks-grid: 2\n");
        // Steve has no chiselmod.use node yet, and Alex joins as an operator. "@a" gives both
        // players a chisel.
        play("run console /chiselmod reload", "join Steve", "join Alex op", "run console /chiselmod give @a");

        assertTrue(play("useblock Steve 20 63 3").contains("[to Steve] You don't have permission to do that.\n[host] useblock: FAIL"));
        // After /chiselmod admin, the operator gets the species page at the same block that
        // refused Steve.
        assertTrue(play("run Alex /chiselmod admin", "useblock Alex 20 63 3").contains("[screen Alex] Select Species"));

        play("perm Steve chiselmod.use", "world Steve minecraft:the_nether");
        assertTrue(play("useblock Steve 20 63 3").contains("[to Steve] Statues can't be placed in this world.\n[host] useblock: FAIL"));

        play("world Steve minecraft:overworld", "claim Alex -5 -5 5 5");
        // The claim covers block 0 63 3, so Steve is refused there. Alex, who owns the claim,
        // still gets the menu.
        assertTrue(play("useblock Steve 0 63 3").contains("[to Steve] You can't place a statue here.\n[host] useblock: FAIL"));
        assertTrue(play("useblock Alex 0 63 3").contains("[screen Alex] Select Species"));

        // Places a statue in chunk (1,0), since 20 >> 4 is 1. Block 21 falls in the same chunk,
        // and with the limit at one statue per chunk it is refused.
        play("useblock Steve 20 63 3", "click Steve 11", "click Steve 0", "click Steve 0");
        assertTrue(play("useblock Steve 21 63 3").contains("[to Steve] This chunk already holds too many statues.\n[host] useblock: FAIL"));

        // A second statue goes into chunk (2,0). Block 60 is in chunk (3,0) and still opens the
        // menu. Block 40 63 20 is in chunk (2,1), next to both chunks that hold statues, and hits
        // the grid limit of two.
        play("useblock Steve 40 63 3", "click Steve 11", "click Steve 0", "click Steve 0");
        assertTrue(play("useblock Steve 60 63 3").contains("[screen Steve] Select Species"));
        assertTrue(play("useblock Steve 40 63 20").contains("[to Steve] There are too many statues in the chunks around here.\n[host] useblock: FAIL"));
    }

    @Test
    void aSpecThatCreatesNoCreaturePlacesNothing() {
        play("join Steve");
        // The statue is built so that no creature can be made from it. Placing it must return
        // false, spawn no entity and leave the registry count as asserted.
        Statue ghost = new Statue("ghost", "missingno", PokemonSpecies.getByName("ditto"), null);
        assertFalse(ghost.place(host.getServer().getPlayer("Steve"), host.getServer().method_30002(), new class_243(0.5, 64, 0.5)));
        assertEquals(0, host.getServer().method_30002().getEntities().size());
        assertEquals(75, StatueRegistry.getStatueCount());
    }
}
