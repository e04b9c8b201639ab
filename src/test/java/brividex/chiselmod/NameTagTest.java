/*
 * Checks naming a statue: the Tag button closes the menu and offers chat links, settag and
 * cleartag act on the statue the player looks at, and each command needs the chisel in hand,
 * ownership and a statue in view.
 */
package brividex.chiselmod;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import org.junit.jupiter.api.Test;

class NameTagTest extends HostTestSupport {

    @Test
    void theTagButtonAndCommandsNameAndUnnameTheStatueLookedAt() {
        placeVulpix();
        String out = play("useentity Steve 1", "click Steve 23");
        // The links run /chiselmod reopenedit or suggest /chiselmod settag for the player to
        // finish.
        assertTrue(out.contains("[screen Steve] closed\n[to Steve] [Name Tag Options]\n"
                + "[Back to Edit]<run:/chiselmod reopenedit>  [Set Name]<suggest:/chiselmod settag >\n"), out);

        // Text after settag is kept as typed, double space included, and the name label becomes
        // shown.
        out = play("run Steve /chiselmod settag Sir  Fluffy", "entities", "screen Steve", "click Steve 23");
        assertTrue(out.contains("[to Steve] Statue name set to: Sir  Fluffy\n[screen Steve] Edit Statue"), out);
        assertTrue(out.contains("statueVariantCustomName:\"Sir  Fluffy\"} name \"Sir  Fluffy\" shown"), out);
        assertTrue(out.contains("  23 minecraft:name_tag \"Tag\" | Change the name tag | displayed above the statue |  | Current: Sir  Fluffy"), out);
        // Clear Name is offered only once the statue has a name.
        assertTrue(out.contains("[Set Name]<suggest:/chiselmod settag >  [Clear Name]<run:/chiselmod cleartag>"), out);

        out = play("run Steve /chiselmod cleartag", "entities", "run Steve /chiselmod reopenedit");
        assertTrue(out.contains("[to Steve] Statue name cleared!\n[screen Steve] Edit Statue"), out);
        // Clearing drops the name from persistent data and hides the label.
        assertTrue(out.contains("statueVariantShared:[]} name \"\" hidden"), out);
        assertTrue(out.endsWith("> run Steve /chiselmod reopenedit\n[screen Steve] Edit Statue\n"), out);
    }

    @Test
    void tagCommandsRefuseWithoutChiselStatueOrOwnership() {
        placeVulpix();
        ((PokemonEntity) host.getServer().method_30002().getEntities().get(0)).getPokemon().getPersistentData().method_10551("statueVariantGender");
        // An unnamed statue cannot be cleared.
        assertTrue(play("run Steve /chiselmod cleartag").contains("[to Steve] This statue has no custom name!"));

        play("join Alex", "perm Alex chiselmod.use", "run console /chiselmod give Alex", "look Alex 0 20");
        for (String command : new String[] {"settag Al", "cleartag", "reopenedit"}) {
            // Alex has a chisel and looks at the same statue but does not own it.
            assertTrue(play("run Alex /chiselmod " + command).contains("[to Alex] You don't own this statue!"), command);
        }
        // Turned away from the statue, each command has its own looking-at message.
        play("look Steve 180 20");
        assertTrue(play("run Steve /chiselmod settag Al").contains("[to Steve] You must be looking at a statue to edit its name!"));
        assertTrue(play("run Steve /chiselmod cleartag").contains("[to Steve] You must be looking at a statue to clear its name!"));
        assertTrue(play("run Steve /chiselmod reopenedit").contains("[to Steve] You must be looking at a statue to edit it!"));
        // Back on the statue but holding paper, the chisel check refuses settag.
        play("look Steve 0 20", "hold Steve minecraft:paper");
        assertTrue(play("run Steve /chiselmod settag Al").contains("[to Steve] You must be holding a chisel to use this command!"));
    }
}
