/*
 * Runs the two client commands against resource files written into a temporary assets folder.
 * generatetexturefiles turns each species' resolver variations into one gold-texture resolver per
 * species under the config folder; generateselectableanimations turns poser files plus per-model
 * defaults into selectable_animations.yml, which the server uses after a reload. Both refuse to
 * run outside the client environment, and the texture command needs resolver files and an order no
 * higher than 9999.
 */
package brividex.chiselmod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.EnvType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_310;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ClientCommandsTest extends HostTestSupport {

    /**
     * The texture path every rewritten texture, layer texture and animation frame points to for
     * the name gold.
     */
    private static final String GOLD = "\"cobblemon:textures/pokemon/chiselmod/gold.png\"";

    @TempDir
    Path resources;

    /**
     * Resource paths are relative to assets, so "cobblemon/bedrock/..." lands in
     * assets/cobblemon/bedrock/...
     */
    private void resource(String path, String json) throws IOException {
        Path file = resources.resolve("assets").resolve(path);
        Files.createDirectories(file.getParent());
        Files.writeString(file, json);
    }

    /**
     * Parses one output file from the config folder's textures/gold directory.
     */
    private static JsonObject generated(String name) throws IOException {
        return JsonParser.parseString(Files.readString(CONFIG.resolve("textures/gold/" + name))).getAsJsonObject();
    }

    @Test
    void textureFilesRewriteEachSpeciesResolvers() throws Exception {
        // Two files for the same species, one of them alolan, merge into one output; the pikachu
        // file sits under another namespace and is still found, giving 2 species.
        resource("cobblemon/bedrock/pokemon/resolvers/0_vulpix_base.json", "{\"species\": \"cobblemon:vulpix\", \"variations\": ["
                + "{\"aspects\": [], \"poser\": \"cobblemon:vulpix\", \"texture\": \"cobblemon:vulpix.png\", \"layers\": [{\"emissive\": true,"
                + " \"texture\": {\"frames\": [\"cobblemon:a.png\", \"cobblemon:b.png\"], \"fps\": 5}}]},"
                + "{\"aspects\": [\"shiny\"], \"texture\": \"cobblemon:vulpix_shiny.png\"}]}");
        resource("cobblemon/bedrock/pokemon/resolvers/1_vulpix_alolan.json", "{\"species\": \"cobblemon:vulpix\", \"variations\": ["
                + "{\"aspects\": [\"alolan\"], \"model\": \"cobblemon:vulpix_alolan.geo\", \"layers\": [{\"translucent\": true, \"texture\": \"cobblemon:snow.png\"}]}]}");
        resource("other/bedrock/pokemon/resolvers/pikachu.json", "{\"species\": \"cobblemon:pikachu\", \"variations\": ["
                + "{\"model\": \"cobblemon:pikachu.geo\", \"extra\": {\"deep\": {\"emissive\": true, \"translucent\": false}}}]}");
        // Built over the temporary folder only after every resource is written.
        new class_310(resources);

        String out = play("client /chiselmodclient generatetexturefiles gold 5");
        assertTrue(out.contains("[client] ✓ Found 2 species with variations"), out);
        assertTrue(out.contains("Files generated: 2\nOutput: " + CONFIG.resolve("textures/gold").toAbsolutePath()), out);

        // Each kept variation gets gold appended to its aspects, every texture string and frame
        // becomes GOLD, emissive and translucent turn false, other fields stay, order 5 from the
        // command follows species, and the shiny variation is absent.
        assertEquals("{\"species\":\"cobblemon:vulpix\",\"order\":5,\"variations\":["
                + "{\"aspects\":[\"gold\"],\"poser\":\"cobblemon:vulpix\",\"texture\":" + GOLD + ",\"layers\":[{\"emissive\":false,"
                + "\"texture\":{\"frames\":[" + GOLD + "," + GOLD + "],\"fps\":5}}]},"
                + "{\"aspects\":[\"alolan\",\"gold\"],\"model\":\"cobblemon:vulpix_alolan.geo\",\"layers\":[{\"translucent\":false,\"texture\":" + GOLD + "}]}]}",
                generated("5_vulpix_gold.json").toString());
        // A variation without aspects gains them at the end, and flags nested inside extra are
        // turned off too.
        assertEquals("{\"species\":\"cobblemon:pikachu\",\"order\":5,\"variations\":[{\"model\":\"cobblemon:pikachu.geo\","
                + "\"extra\":{\"deep\":{\"emissive\":false,\"translucent\":false}},\"aspects\":[\"gold\"]}]}",
                generated("5_pikachu_gold.json").toString());
    }

    @Test
    void textureFilesNeedResolversAndAnOrderWithinBounds() throws Exception {
        new class_310(resources);
        // With no resolver files the first run stops; 10000 is refused by the argument's upper
        // bound before the command runs, so no silver folder appears.
        String out = play("client /chiselmodclient generatetexturefiles silver 5", "client /chiselmodclient generatetexturefiles silver 10000");
        assertTrue(out.contains("[client error] ✗ No resolver files found!"), out);
        assertTrue(out.contains("[error] Integer must not be more than 9999, found 10000"), out);
        assertFalse(Files.exists(CONFIG.resolve("textures/silver")));
    }

    @Test
    void selectableAnimationsComeFromPosersAndDefaultsAndServeAfterReload() throws Exception {
        // The pose with empty poseTypes is dropped; the expected file adds a default sleep after
        // vulpix's own three poses and a default standing after charizard's two.
        resource("cobblemon/bedrock/pokemon/posers/vulpix.json", "{\"poses\": {"
                + "\"battle-idle\": {\"poseTypes\": [\"STAND\"], \"isBattle\": true},"
                + "\"swim\": {\"poseTypes\": [\"SWIM\"], \"isTouchingWater\": true, \"isUnderWater\": false},"
                + "\"standing\": {\"poseTypes\": [\"STAND\", \"WALK\"]}, \"empty\": {\"poseTypes\": []}}}");
        resource("cobblemon/bedrock/pokemon/posers/charizard_megax.json", "{\"poses\": {\"sleeping\": {\"poseTypes\": [\"SLEEP\"]},"
                + " \"battle_roar\": {\"poseTypes\": [\"STAND\"], \"isBattle\": true}}}");
        new class_310(resources);

        String out = play("client /chiselmodclient generateselectableanimations");
        // 75 equals the statue key count from discovery: models without a poser file, like
        // vulpix-alola, get default poses only.
        assertTrue(out.contains("[client] ✓ Found 75 Pokemon models with poses"), out);
        assertTrue(out.contains("[client] ⚠ Reload the server to apply changes: /chiselmod reload"), out);
        String yaml = Files.readString(CONFIG.resolve("selectable_animations.yml"));
        assertTrue(yaml.startsWith("# Selectable poses per Pokemon model/form\n# Generated by ChiselMod"), yaml);
        // isBattle is written even when the poser omits it, as false, while the water flags appear
        // only for the pose that had them.
        assertTrue(yaml.contains("\nvulpix:\n  - name: \"battle-idle\"\n    poseTypes: [\"STAND\"]\n    isBattle: true\n"
                + "  - name: \"swim\"\n    poseTypes: [\"SWIM\"]\n    isBattle: false\n    isTouchingWater: true\n    isUnderWater: false\n"
                + "  - name: \"standing\"\n    poseTypes: [\"STAND\", \"WALK\"]\n    isBattle: false\n"
                + "  - name: \"sleep\"\n    poseTypes: [\"SLEEP\"]\n    isBattle: false\n\n"), yaml);
        // The file name charizard_megax becomes the key charizard-megax.
        assertTrue(yaml.contains("\ncharizard-megax:\n  - name: \"sleeping\"\n    poseTypes: [\"SLEEP\"]\n    isBattle: false\n"
                + "  - name: \"battle_roar\"\n    poseTypes: [\"STAND\"]\n    isBattle: true\n"
                + "  - name: \"standing\"\n    poseTypes: [\"STAND\", \"HOVER\", \"NONE\"]\n    isBattle: false\n\n"), yaml);
        assertTrue(yaml.contains("\nvulpix-alola:\n  - name: \"sleep\"\n    poseTypes: [\"SLEEP\"]\n    isBattle: false\n"
                + "  - name: \"standing\"\n    poseTypes: [\"STAND\", \"HOVER\", \"NONE\"]\n    isBattle: false\n"
                + "  - name: \"battle_standing\"\n    poseTypes: [\"STAND\", \"HOVER\", \"NONE\"]\n    isBattle: true\n\n"), yaml);
        assertTrue(yaml.contains("\nrattata-alola:\n") && !yaml.contains("alolabias"), yaml);

        placeVulpix();
        // After reload the picker lists vulpix's poses in file order, so slot 1 is swim.
        out = play("run console /chiselmod reload", "useentity Steve 1", "click Steve 13", "screen Steve", "click Steve 1", "entities");
        assertTrue(out.contains("  0 minecraft:book \"battle-idle\" | Click to select this animation\n  1 minecraft:book \"swim\""), out);
        assertTrue(out.contains("  3 minecraft:book \"sleep\" | Click to select this animation\n  45"), out);
        assertTrue(out.contains("statueVariantAnimation:\"swim\"} name \"\" hidden label 0 pose SWIM/SWIMMING swimming battle none"), out);
    }

    @Test
    void bothCommandsMustRunOnTheClient() {
        // Switching to the server environment makes both commands fail after their scan message;
        // finally restores the client type for later tests in the same JVM.
        FabricLoader.getInstance().setEnvironmentType(EnvType.SERVER);
        try {
            String out = play("client /chiselmodclient generatetexturefiles gold 1", "client /chiselmodclient generateselectableanimations");
            assertTrue(out.contains("[client] ⚡ Scanning loaded resolver files...\n[client error] ✗ Error: Must be on client"), out);
            assertTrue(out.contains("[client] ⚡ Scanning Bedrock poser files...\n[client error] ✗ Error: Must be on client"), out);
        } finally {
            FabricLoader.getInstance().setEnvironmentType(EnvType.CLIENT);
        }
    }
}
