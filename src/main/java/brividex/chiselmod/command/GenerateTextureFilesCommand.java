/*
 * Registers a client-side chat command that reads each loaded resolver JSON under the resolver
 * directory and writes one rewritten resolver file per species into a config folder named after
 * the texture. execute reads the arguments and hands off to executeGeneration. That method gets
 * the resource manager and calls scanResolverFiles to group, by species, the variations that set a
 * model or poser. It then passes each species to createResolverJson and writes the result with the
 * shared Gson. Each rewritten variation gains the texture name as an aspect, has its textures
 * pointed at one shared PNG path, and has true emissive and translucent flags turned off.
 */
package brividex.chiselmod.command;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import brividex.chiselmod.ChiselMod;
import brividex.chiselmod.client.ClientTextureGenerator;

import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandManager;
import net.fabricmc.fabric.api.client.command.v2.FabricClientCommandSource;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_3298;
import net.minecraft.class_3300;

@Environment(EnvType.CLIENT)
public class GenerateTextureFilesCommand {
    /**
     * Shared by every file write in executeGeneration; pretty printing makes the output indented
     * JSON.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    /**
     * Path prefix handed to the resource lookup, and also echoed in the error message when nothing
     * is found.
     */
    private static final String RESOLVER_DIRECTORY = "bedrock/pokemon/resolvers";

    /**
     * The full form is chiselmodclient generatetexturefiles <textureName> <order>. Only the form
     * with both arguments has an executes, so shorter forms cannot run. The string argument takes
     * one word or a quoted string, and order is limited to 0 through 9999.
     */
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        // CLIENT-SIDE command - doesn't require admin permissions
        dispatcher.register(
                ClientCommandManager.literal("chiselmodclient")
                        .then(ClientCommandManager.literal("generatetexturefiles")
                                .then(ClientCommandManager.argument("textureName", StringArgumentType.string())
                                        .then(ClientCommandManager.argument("order", IntegerArgumentType.integer(0, 9999))
                                                .executes(GenerateTextureFilesCommand::execute)
                                        )
                                )
                        )
        );
    }

    /**
     * Always returns 1, even when generation throws; a failure shows up only as a chat error and a
     * log entry.
     */
    private static int execute(CommandContext<FabricClientCommandSource> context) {
        FabricClientCommandSource source = context.getSource();
        String textureName = StringArgumentType.getString(context, "textureName");
        int order = IntegerArgumentType.getInteger(context, "order");

        source.sendFeedback(class_2561.method_43470("§e⚡ Scanning loaded resolver files..."));

        // Any exception escaping generation, including the non-client state error, is caught here
        // so the command itself does not fail.
        try {
            executeGeneration(source, textureName, order);
        } catch (Exception e) {
            ChiselMod.LOGGER.error("Failed to generate texture files", e);
            source.sendError(class_2561.method_43470("§c✗ Error: " + e.getMessage()));
        }

        return 1;
    }

    private static class_3300 getClientResourceManager() throws Exception {
        // Any environment other than CLIENT ends in an IllegalStateException, which execute
        // reports as a chat error.
        if (FabricLoader.getInstance().getEnvironmentType() == EnvType.CLIENT) {
            return ClientTextureGenerator.getResourceManager();
        }
        throw new IllegalStateException("Must be on client");
    }

    private static void executeGeneration(FabricClientCommandSource source, String textureName, int order) throws Exception {
        ChiselMod.LOGGER.info("Starting generation on client thread");

        class_3300 resourceManager = getClientResourceManager();
        ChiselMod.LOGGER.info("Got resource manager");

        // Keys are the species identifiers exactly as written in each resolver's species field.
        Map<String, SpeciesData> speciesData = scanResolverFiles(resourceManager);
        ChiselMod.LOGGER.info("Scanned resolver files, found: " + speciesData.size() + " species");

        // An empty map means either no matching files or a failed listing, because
        // scanResolverFiles logs and swallows its own errors.
        if (speciesData.isEmpty()) {
            source.sendError(class_2561.method_43470("§c✗ No resolver files found!"));
            source.sendError(class_2561.method_43470("§7Make sure Cobblemon is loaded and resources are available."));
            source.sendError(class_2561.method_43470("§7Searched in: " + RESOLVER_DIRECTORY));
            return;
        }

        int speciesCount = speciesData.size();
        source.sendFeedback(class_2561.method_43470("§a✓ Found " + speciesCount + " species with variations"));
        source.sendFeedback(class_2561.method_43470("§eGenerating texture files for: §6" + textureName + " §e(order: " + order + ")..."));

        // A relative path, so it resolves against the game's working directory. createDirectories
        // is a no-op for an existing folder, and files with the same names are overwritten.
        Path outputDir = Paths.get("config/chiselmod/textures/" + textureName);
        Files.createDirectories(outputDir);
        ChiselMod.LOGGER.info("Created output directory: " + outputDir);

        int filesGenerated = 0;

        for (Map.Entry<String, SpeciesData> entry : speciesData.entrySet()) {
            // A per-species try, so a failure such as a non-object layer skips only that species'
            // file and leaves the count unchanged.
            try {
                String speciesIdentifier = entry.getKey();
                SpeciesData data = entry.getValue();

                // Only the cobblemon: prefix is removed, and only for the file name; the JSON
                // keeps the full identifier.
                String speciesName = speciesIdentifier.replace("cobblemon:", "");

                JsonObject resolverJson = createResolverJson(speciesIdentifier, textureName, order, data);

                // Example: order 5, species cobblemon:abc and texture gold give 5_abc_gold.json.
                String fileName = order + "_" + speciesName + "_" + textureName + ".json";
                File outputFile = outputDir.resolve(fileName).toFile();

                try (FileWriter writer = new FileWriter(outputFile)) {
                    GSON.toJson(resolverJson, writer);
                }

                filesGenerated++;

                // Logs progress once every 100 written files.
                if (filesGenerated % 100 == 0) {
                    ChiselMod.LOGGER.info("Generated " + filesGenerated + " files...");
                }

            } catch (Exception e) {
                ChiselMod.LOGGER.error("Error generating file for " + entry.getKey(), e);
            }
        }

        String outputPath = outputDir.toAbsolutePath().toString();
        ChiselMod.LOGGER.info("Generation complete: " + filesGenerated + " files");
        source.sendFeedback(class_2561.method_43470("§a\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510\n" +
                "§a✓ Generation Complete!\n" +
                "§a\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\n" +
                "§7Files generated: §f" + filesGenerated + "\n" +
                "§7Output: §f" + outputPath + "\n" +
                "§a\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518"));

        source.sendFeedback(class_2561.method_43470("§e⚠ Important: Package these files as a resourcepack!"));
    }

    private static Map<String, SpeciesData> scanResolverFiles(class_3300 resourceManager) {
        Map<String, SpeciesData> speciesData = new HashMap<>();

        try {
            ChiselMod.LOGGER.info("Attempting to scan resolver directory: " + RESOLVER_DIRECTORY);

            // Lists each resource under the directory whose path ends with .json, keyed by its
            // location.
            Map<class_2960, class_3298> resources = resourceManager.method_14488(
                    RESOLVER_DIRECTORY,
                    location -> location.method_12832().endsWith(".json")
            );

            ChiselMod.LOGGER.info("Total resolver files found: " + resources.size());

            for (Map.Entry<class_2960, class_3298> entry : resources.entrySet()) {
                try (InputStreamReader reader = new InputStreamReader(entry.getValue().method_14482(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();

                    // A file without a species field is skipped. A non-string species makes
                    // getAsString throw, and the catch below skips that file.
                    String species = json.has("species") ? json.get("species").getAsString() : null;
                    if (species == null) continue;

                    // The entry is created before variations are checked. A species whose files
                    // hold no model or poser variation still gets an output file, with an empty
                    // variations array. Several files naming the same species add to one shared
                    // list.
                    SpeciesData data = speciesData.computeIfAbsent(species, k -> new SpeciesData());

                    if (json.has("variations") && json.get("variations").isJsonArray()) {
                        JsonArray variations = json.getAsJsonArray("variations");

                        for (JsonElement varElement : variations) {
                            if (varElement.isJsonObject()) {
                                JsonObject variation = varElement.getAsJsonObject();

                                // Only variations that change model or poser are kept; a variation
                                // that sets only a texture is dropped.
                                boolean hasModelChange = variation.has("model") ||
                                        variation.has("poser");

                                if (hasModelChange) {
                                    data.variations.add(variation.deepCopy());
                                }
                            }
                        }
                    }

                } catch (Exception e) {
                    // A file that is not valid JSON or not an object is logged and skipped, and
                    // the scan continues.
                    ChiselMod.LOGGER.error("Error parsing resolver: " + entry.getKey(), e);
                }
            }

        } catch (Exception e) {
            // If the listing itself fails, the map is returned as filled so far.
            ChiselMod.LOGGER.error("Failed to scan resolver files", e);
        }

        return speciesData;
    }

    /**
     * Keeps the species identifier and the command's order, and adds one rewritten entry per
     * stored variation, in stored order.
     */
    private static JsonObject createResolverJson(String speciesIdentifier, String textureName, int order, SpeciesData data) {
        JsonObject root = new JsonObject();
        root.addProperty("species", speciesIdentifier);
        root.addProperty("order", order);

        JsonArray variations = new JsonArray();

        // Example: texture gold gives cobblemon:textures/pokemon/chiselmod/gold.png.
        String sharedTexturePath = "cobblemon:textures/pokemon/chiselmod/" + textureName + ".png";

        for (JsonObject originalVariation : data.variations) {
            // Works on a copy, so the variation held in SpeciesData stays as scanned.
            JsonObject newVariation = originalVariation.deepCopy();

            forceEmissiveAndTranslucentToFalse(newVariation);

            // Existing aspects are kept and the texture name is appended, so ["shiny"] becomes
            // ["shiny","gold"]; a missing list starts empty.
            JsonArray aspects = newVariation.has("aspects") ?
                    newVariation.getAsJsonArray("aspects") : new JsonArray();
            aspects.add(textureName);
            newVariation.add("aspects", aspects);

            // Only an existing top-level texture is replaced; none is added when absent.
            if (newVariation.has("texture")) {
                newVariation.addProperty("texture", sharedTexturePath);
            }

            if (newVariation.has("layers") && newVariation.get("layers").isJsonArray()) {
                JsonArray layers = newVariation.getAsJsonArray("layers");
                for (int i = 0; i < layers.size(); i++) {
                    // A layer that is not an object throws here, and the per-species catch in
                    // executeGeneration skips the whole file.
                    JsonObject layer = layers.get(i).getAsJsonObject();

                    if (layer.has("texture")) {
                        JsonElement textureElement = layer.get("texture");

                        if (textureElement.isJsonPrimitive()) {
                            layer.addProperty("texture", sharedTexturePath);
                        } else if (textureElement.isJsonObject()) {
                            JsonObject textureObj = textureElement.getAsJsonObject();

                            // For an animated texture, the frame count is kept and every frame
                            // becomes the shared path, so three frames become three copies. Other
                            // keys in the texture object are left unchanged.
                            if (textureObj.has("frames") && textureObj.get("frames").isJsonArray()) {
                                JsonArray frames = textureObj.getAsJsonArray("frames");
                                JsonArray newFrames = new JsonArray();

                                for (int j = 0; j < frames.size(); j++) {
                                    newFrames.add(sharedTexturePath);
                                }

                                textureObj.add("frames", newFrames);
                            }
                        }
                    }
                }
            }

            variations.add(newVariation);
        }

        root.add("variations", variations);
        return root;
    }

    @Environment(EnvType.CLIENT)
    private static class SpeciesData {
        /**
         * Variations that change model or poser, collected from every resolver file naming this
         * species, in scan order.
         */
        List<JsonObject> variations = new ArrayList<>();
    }

    /**
     * Works recursively on the object: each emissive or translucent key holding true is set to
     * false, in nested objects and in objects directly inside arrays. Arrays inside arrays are not
     * entered, and false values stay as they are.
     */
    private static void forceEmissiveAndTranslucentToFalse(JsonObject obj) {
        for (String key : obj.keySet()) {
            JsonElement value = obj.get(key);

            if ((key.equals("emissive") || key.equals("translucent")) &&
                    value.isJsonPrimitive() && value.getAsBoolean()) {
                // The overwrite only replaces the value of an existing key. The old primitive is
                // still held in value, so the checks below do not descend into it.
                obj.addProperty(key, false);
            }

            // Recursion reaches flags at any depth, for example inside each layer object of the
            // layers array.
            if (value.isJsonObject()) {
                forceEmissiveAndTranslucentToFalse(value.getAsJsonObject());
            } else if (value.isJsonArray()) {
                JsonArray array = value.getAsJsonArray();
                for (JsonElement element : array) {
                    if (element.isJsonObject()) {
                        forceEmissiveAndTranslucentToFalse(element.getAsJsonObject());
                    }
                }
            }
        }
    }
}
