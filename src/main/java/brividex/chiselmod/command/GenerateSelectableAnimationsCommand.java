/*
 * Builds selectable_animations.yml on the client from Bedrock poser JSON and the Cobblemon species
 * list. One TreeMap from model key to pose list passes through every step, and each step mutates
 * it in place. Poser files are parsed first, then an empty entry is added for each implemented
 * species form that lacks one, then default sleep, standing and battle_standing poses fill the
 * gaps. Finally the map is written out sorted by key. The order matters: the species step must not
 * replace parsed poses, and the defaults must run after it so that new empty entries receive them.
 */
package brividex.chiselmod.command;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import brividex.chiselmod.ChiselMod;
import brividex.chiselmod.client.ClientTextureGenerator;

import java.io.FileWriter;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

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
public class GenerateSelectableAnimationsCommand {
    
    /**
     * Resource path prefix listed by scanPoserFiles; the model key is taken from the file name
     * below it.
     */
    private static final String POSER_DIRECTORY = "bedrock/pokemon/posers";
    
    public static void register(CommandDispatcher<FabricClientCommandSource> dispatcher) {
        dispatcher.register(
            ClientCommandManager.literal("chiselmodclient")
                .then(ClientCommandManager.literal("generateselectableanimations")
                    .executes(GenerateSelectableAnimationsCommand::execute))
        );
    }
    
    /**
     * Any exception from the generation is reported to the player and logged, and the command
     * still returns 1 in every case.
     */
    private static int execute(CommandContext<FabricClientCommandSource> context) {
        FabricClientCommandSource source = context.getSource();
        
        source.sendFeedback(class_2561.method_43470("§e⚡ Scanning Bedrock poser files..."));
        
        try {
            executeGeneration(source);
        } catch (Exception e) {
            ChiselMod.LOGGER.error("Failed to generate selectable poses file", e);
            source.sendError(class_2561.method_43470("§c✗ Error: " + e.getMessage()));
        }
        
        return 1;
    }
    
    private static class_3300 getClientResourceManager() throws Exception {
        // Guards the call into ClientTextureGenerator, which is marked client-only; the exception
        // lands in execute's catch and is shown as an error.
        if (FabricLoader.getInstance().getEnvironmentType() != EnvType.CLIENT) {
            throw new IllegalStateException("Must be on client");
        }
        return ClientTextureGenerator.getResourceManager();
    }
    
    private static void executeGeneration(FabricClientCommandSource source) throws Exception {
        ChiselMod.LOGGER.info("Starting poser scan on client thread");
        
        class_3300 resourceManager = getClientResourceManager();
        ChiselMod.LOGGER.info("Got resource manager");
        
        // Map structure: model name -> list of PoseData objects
        Map<String, List<PoseData>> modelPoses = scanPoserFiles(resourceManager);
        ChiselMod.LOGGER.info("Scanned poser files, found: " + modelPoses.size() + " models with posers");
        
        // Scan all species to initialize all Pokemon models (including variants) as keys in the map
        int totalModels = scanAllSpeciesAndInitialize(resourceManager, modelPoses);
        ChiselMod.LOGGER.info("Total Pokemon models (including variants): " + totalModels);
        
        // Empty only when both the poser scan and the species scan produced nothing, since the
        // species step adds a key for every form it accepts.
        if (modelPoses.isEmpty()) {
            source.sendError(class_2561.method_43470("§c✗ No species files found!"));
            source.sendError(class_2561.method_43470("§7Make sure Cobblemon is loaded and resources are available."));
            return;
        }
        
        // Add default sleep poses where needed
        int sleepPosesAdded = addDefaultSleepPoses(resourceManager, modelPoses);
        
        // Add default standing poses where needed
        int standingPosesAdded = addDefaultStandingPoses(modelPoses);
        
        // Add default battle_standing poses where needed
        int battlePosesAdded = addDefaultBattleStandingPoses(modelPoses);
        
        int modelCount = modelPoses.size();
        
        source.sendFeedback(class_2561.method_43470("§a✓ Found " + modelCount + " Pokemon models with poses"));
        if (sleepPosesAdded > 0) {
            source.sendFeedback(class_2561.method_43470("§e⚡ Added default sleep poses for " + sleepPosesAdded + " models"));
        }
        if (standingPosesAdded > 0) {
            source.sendFeedback(class_2561.method_43470("§e⚡ Added default standing poses for " + standingPosesAdded + " models"));
        }
        if (battlePosesAdded > 0) {
            source.sendFeedback(class_2561.method_43470("§e⚡ Added default battle_standing poses for " + battlePosesAdded + " models"));
        }
        
        // Generate YAML file
        Path outputFile = Paths.get("config/chiselmod/selectable_animations.yml");
        Files.createDirectories(outputFile.getParent());
        
        generateYamlFile(modelPoses, outputFile);
        
        String outputPath = outputFile.toAbsolutePath().toString();
        ChiselMod.LOGGER.info("Generated selectable_animations.yml at: " + outputPath);
        
        // The summary box lists the sleep and battle counts; the standing count appears only in
        // the earlier feedback line.
        source.sendFeedback(class_2561.method_43470(
            "\u00a7a\u250c\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2510\n" +
            "§a✓ Generation Complete!\n" +
            "\u00a7a\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518\n" +
            "§7Models processed: §f" + modelCount + "\n" +
            "§7Sleep poses added: §f" + sleepPosesAdded + "\n" +
            "§7Battle poses added: §f" + battlePosesAdded + "\n" +
            "§7Output: §f" + outputPath + "\n" +
            "\u00a7a\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2518"
        ));
        
        source.sendFeedback(class_2561.method_43470("§e⚠ Reload the server to apply changes: /chiselmod reload"));
    }
    
    /**
     * Returns model key to parsed poses, holding only models with at least one pose that declares
     * poseTypes. A listing failure yields an empty map, and a file that fails to parse is logged
     * and skipped.
     */
    private static Map<String, List<PoseData>> scanPoserFiles(class_3300 resourceManager) {
        Map<String, List<PoseData>> modelPoses = new TreeMap<>();
        
        try {
            ChiselMod.LOGGER.info("Attempting to scan poser directory: " + POSER_DIRECTORY);
            
            // List all JSON files under the poser directory
            Map<class_2960, class_3298> resources = resourceManager.method_14488(
                POSER_DIRECTORY,
                path -> path.method_12832().endsWith(".json")
            );
            
            ChiselMod.LOGGER.info("Total poser files found: " + resources.size());
            
            // Now parse each poser file
            for (Map.Entry<class_2960, class_3298> entry : resources.entrySet()) {
                try (InputStreamReader reader = new InputStreamReader(entry.getValue().method_14482(), StandardCharsets.UTF_8)) {
                    class_2960 location = entry.getKey();
                    String fileName = location.method_12832();
                    // Takes the last path segment, strips ".json" and turns underscores into
                    // hyphens. For example, "bedrock/pokemon/posers/mr_mime.json" becomes
                    // "mr-mime", the same dash-separated shape as the species-form keys built
                    // later.
                    String modelName = fileName.substring(fileName.lastIndexOf("/") + 1)
                        .replace(".json", "")
                        .replace("_", "-");
                    
                    // Throws if the top level is not an object; the per-file catch at the bottom
                    // logs it and moves on to the next file.
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    
                    if (json.has("poses") && json.get("poses").isJsonObject()) {
                        JsonObject poses = json.getAsJsonObject("poses");
                        List<PoseData> poseDataList = new ArrayList<>();
                        
                        // Parse each pose
                        for (Map.Entry<String, JsonElement> poseEntry : poses.entrySet()) {
                            String poseName = poseEntry.getKey();
                            // A pose value that is not an object throws here and abandons the
                            // whole file, because nothing is put into the map until every pose of
                            // that file has been read.
                            JsonObject poseObject = poseEntry.getValue().getAsJsonObject();
                            
                            List<String> poseTypes = new ArrayList<>();
                            if (poseObject.has("poseTypes") && poseObject.get("poseTypes").isJsonArray()) {
                                JsonArray poseTypesArray = poseObject.getAsJsonArray("poseTypes");
                                for (JsonElement typeElement : poseTypesArray) {
                                    poseTypes.add(typeElement.getAsString());
                                }
                            }
                            
                            boolean isBattle = false;
                            if (poseObject.has("isBattle")) {
                                isBattle = poseObject.get("isBattle").getAsBoolean();
                            }
                            
                            // Boxed and left null when the key is absent, so the YAML writer can
                            // omit the field instead of printing false.
                            Boolean isTouchingWater = null;
                            if (poseObject.has("isTouchingWater")) {
                                isTouchingWater = poseObject.get("isTouchingWater").getAsBoolean();
                            }

                            Boolean isUnderWater = null;
                            if (poseObject.has("isUnderWater")) {
                                isUnderWater = poseObject.get("isUnderWater").getAsBoolean();
                            }
                            
                            // Poses with no poseTypes, or an empty array, are dropped entirely.
                            if (!poseTypes.isEmpty()) {
                                poseDataList.add(new PoseData(poseName, poseTypes, isBattle, isTouchingWater, isUnderWater));
                            }
                        }
                        
                        if (!poseDataList.isEmpty()) {
                            // A later file whose name derives the same key replaces the earlier
                            // list.
                            modelPoses.put(modelName, poseDataList);
                            ChiselMod.LOGGER.debug("Found " + poseDataList.size() + " poses for model: " + modelName);
                        }
                    }
                    
                } catch (Exception e) {
                    ChiselMod.LOGGER.error("Error parsing poser file: " + entry.getKey(), e);
                }
            }
            
        } catch (Exception e) {
            ChiselMod.LOGGER.error("Failed to scan poser files", e);
        }
        
        return modelPoses;
    }
    
    // Adds an entry for every implemented species/form to the modelPoses map
    private static int scanAllSpeciesAndInitialize(class_3300 resourceManager, Map<String, List<PoseData>> modelPoses) {
        int totalModels = 0;
        
        // List of form IDs to block (case insensitive)
        final List<String> BLOCKED_FORMS = Arrays.asList(
            "alolabias", "paldeabias", "hisuibias", "galarbias"
        );
        
        try {
            ChiselMod.LOGGER.info("Discovering all Pokemon using Cobblemon API...");
            
            Iterable<Species> allSpecies = PokemonSpecies.getImplemented();
            
            for (Species species : allSpecies) {
                String speciesName = species.showdownId().toLowerCase();
                List<FormData> forms = new ArrayList<>();
                
                for (FormData form : species.getForms()) {
                    forms.add(form);
                }
                
                // A species with no forms still gets its bare lowercased showdown id as a key.
                if (forms.isEmpty()) {
                    // No forms, just the base model
                    if (!modelPoses.containsKey(speciesName)) {
                        modelPoses.put(speciesName, new ArrayList<>());
                        ChiselMod.LOGGER.debug("Created entry for base model: " + speciesName);
                    }
                    totalModels++;
                } else {
                    // Has forms - add each form
                    for (FormData form : forms) {
                        String formId = form.formOnlyShowdownId();
                        String formName = form.showdownId();
                        
                        // Check if this form should be blocked (case insensitive)
                        String idLower = formId != null ? formId.toLowerCase() : "";
                        String nameLower = formName != null ? formName.toLowerCase() : "";
                        
                        boolean blocked = false;
                        for (String blockedForm : BLOCKED_FORMS) {
                            if (idLower.equals(blockedForm) || nameLower.equals(blockedForm)) {
                                blocked = true;
                                break;
                            }
                        }
                        
                        if (blocked) {
                            ChiselMod.LOGGER.debug("Skipping blocked form: " + formName + " for species: " + speciesName);
                            continue;
                        }
                        
                        // Normal form handling
                        String modelKey;
                        // Forms "normal", "standard" and empty share the species key; any other
                        // form id is appended with a dash. For example, species "raichu" with form
                        // "alolan" gives "raichu-alolan", while form "normal" gives "raichu".
                        if (!formId.isEmpty() && !formId.equals("normal") && !formId.equals("standard")) {
                            // Has custom form ID
                            modelKey = speciesName + "-" + formId;
                        } else {
                            // Normal form, same as species name
                            modelKey = speciesName;
                        }
                        
                        // Keeps the lists already parsed from poser files; only absent keys get an
                        // empty list.
                        if (!modelPoses.containsKey(modelKey)) {
                            modelPoses.put(modelKey, new ArrayList<>());
                            ChiselMod.LOGGER.debug("Created entry for model: " + modelKey);
                        }
                        totalModels++;
                    }
                }
            }
            
        } catch (Exception e) {
            ChiselMod.LOGGER.error("Failed to discover Pokemon species", e);
        }
        
        ChiselMod.LOGGER.info("Initialized " + totalModels + " total Pokemon models");
        return totalModels;
    }
    
    /**
     * Counts models, not poses: at most one sleep pose is added per model. The match is a
     * case-sensitive substring test, so any pose name containing "sleep" (for example
     * "sleep_water") counts as having one.
     */
    private static int addDefaultSleepPoses(class_3300 resourceManager, Map<String, List<PoseData>> modelPoses) {
        int posesAdded = 0;
        
        ChiselMod.LOGGER.info("Adding default sleep poses where needed...");
        
        // Loop through all discovered models
        for (Map.Entry<String, List<PoseData>> entry : modelPoses.entrySet()) {
            String modelName = entry.getKey();
            List<PoseData> poses = entry.getValue();
            
            // Check if this model already has a sleep pose
            boolean hasSleepPose = poses.stream()
                .anyMatch(pose -> pose.name.contains("sleep"));
            
            if (!hasSleepPose) {
                // Add default sleep pose
                List<String> sleepPoseTypes = new ArrayList<>();
                sleepPoseTypes.add("SLEEP");
                poses.add(new PoseData("sleep", sleepPoseTypes, false, null, null));
                ChiselMod.LOGGER.debug("Added default sleep pose for model: " + modelName);
                posesAdded++;
            }
        }
        
        ChiselMod.LOGGER.info("Added " + posesAdded + " default sleep poses");
        
        return posesAdded;
    }
    
    /**
     * The substring test also matches "battle_standing", so a model whose only standing-like pose
     * is a battle pose gets no plain "standing" default.
     */
    private static int addDefaultStandingPoses(Map<String, List<PoseData>> modelPoses) {
        int posesAdded = 0;
        
        ChiselMod.LOGGER.info("Adding default standing poses where needed...");
        
        // Loop through all discovered models
        for (Map.Entry<String, List<PoseData>> entry : modelPoses.entrySet()) {
            String modelName = entry.getKey();
            List<PoseData> poses = entry.getValue();
            
            // Check if this model already has a standing pose
            boolean hasStandingPose = poses.stream()
                .anyMatch(pose -> pose.name.contains("standing"));
            
            if (!hasStandingPose) {
                // Add default standing pose
                List<String> standingPoseTypes = new ArrayList<>();
                standingPoseTypes.add("STAND");
                // The default covers three pose types, so one entry applies whether the model
                // stands, hovers or has no pose type.
                standingPoseTypes.add("HOVER");
                standingPoseTypes.add("NONE");
                poses.add(new PoseData("standing", standingPoseTypes, false, null, null));
                ChiselMod.LOGGER.debug("Added default standing pose for model: " + modelName);
                posesAdded++;
            }
        }
        
        ChiselMod.LOGGER.info("Added " + posesAdded + " default standing poses");
        
        return posesAdded;
    }
    
    /**
     * A model counts as having a battle pose if any name contains "battle_" or "battle-". A bare
     * "battle" or "battleidle" does not match, so such a model still receives battle_standing.
     */
    private static int addDefaultBattleStandingPoses(Map<String, List<PoseData>> modelPoses) {
        int posesAdded = 0;
        
        ChiselMod.LOGGER.info("Adding default battle_standing poses where needed...");
        
        // Loop through all discovered models
        for (Map.Entry<String, List<PoseData>> entry : modelPoses.entrySet()) {
            String modelName = entry.getKey();
            List<PoseData> poses = entry.getValue();
            
            // Check if this model already has a battle pose (poses with "battle_" or "battle-")
            boolean hasBattlePose = poses.stream()
                .anyMatch(pose -> pose.name.contains("battle_"));
            if (!hasBattlePose) {
                hasBattlePose = poses.stream()
                    .anyMatch(pose -> pose.name.contains("battle-"));
            }
            
            if (!hasBattlePose) {
                // Add default battle_standing pose
                List<String> battlePoseTypes = new ArrayList<>();
                battlePoseTypes.add("STAND");
                battlePoseTypes.add("HOVER");
                battlePoseTypes.add("NONE");
                // The only default created with isBattle true, mirroring the isBattle flag read
                // from the poser files.
                poses.add(new PoseData("battle_standing", battlePoseTypes, true, null, null));
                ChiselMod.LOGGER.debug("Added default battle_standing pose for model: " + modelName);
                posesAdded++;
            }
        }
        
        ChiselMod.LOGGER.info("Added " + posesAdded + " default battle_standing poses");
        
        return posesAdded;
    }
    
    /**
     * Writes a comment header, then one block per model in key order. Pose names and types are
     * wrapped in double quotes, and isBattle is always written. For example, a model "pikachu"
     * with only the default sleep pose produces "pikachu:", then "  - name: \"sleep\"", then "
     * poseTypes: [\"SLEEP\"]", then "    isBattle: false".
     */
    private static void generateYamlFile(Map<String, List<PoseData>> modelPoses, Path outputFile) throws Exception {
        // FileWriter replaces any existing file and uses the platform default charset.
        try (FileWriter writer = new FileWriter(outputFile.toFile())) {
            writer.write("# Selectable poses per Pokemon model/form\n");
            writer.write("# Generated by ChiselMod - /chiselmodclient generateselectableanimations\n");
            writer.write("# Format:\n");
            writer.write("# model_name:\n");
            writer.write("#   - name: pose_name\n");
            writer.write("#     poseTypes: [TYPE1, TYPE2]\n");
            writer.write("#     isBattle: true/false\n");
            writer.write("#\n");
            writer.write("# Default poses are automatically added:\n");
            writer.write("#   - sleep: for Pokemon with canSleep=true\n");
            writer.write("#   - battle_standing: for all models that don't have it\n");
            writer.write("# To reload: /chiselmod reload\n");
            writer.write("\n");
            
            for (Map.Entry<String, List<PoseData>> entry : modelPoses.entrySet()) {
                String modelName = entry.getKey();
                List<PoseData> poses = entry.getValue();
                
                writer.write(modelName + ":\n");
                
                for (PoseData pose : poses) {
                    writer.write("  - name: \"" + pose.name + "\"\n");
                    writer.write("    poseTypes: [");
                    
                    // Joins the types with ", " by writing the separator before every element
                    // except the first.
                    for (int i = 0; i < pose.poseTypes.size(); i++) {
                        if (i > 0) {
                            writer.write(", ");
                        }
                        writer.write("\"" + pose.poseTypes.get(i) + "\"");
                    }
                    
                    writer.write("]\n");
                    writer.write("    isBattle: " + pose.isBattle + "\n");
                    // The water flags appear only when the poser file set them, so the absent,
                    // true and false states survive the round trip.
                    if (pose.isTouchingWater != null) {
                        writer.write("    isTouchingWater: " + pose.isTouchingWater + "\n");
                    }
                    if (pose.isUnderWater != null) {
                        writer.write("    isUnderWater: " + pose.isUnderWater + "\n");
                    }
                }
                
                writer.write("\n");
            }
        }
    }
    
    @Environment(EnvType.CLIENT)
    private static class PoseData {
        final String name;
        final List<String> poseTypes;
        final boolean isBattle;
        /**
         * Null means the poser file did not mention the flag; the defaults always leave both flags
         * null.
         */
        final Boolean isTouchingWater;
        final Boolean isUnderWater;
        
        PoseData(String name, List<String> poseTypes, boolean isBattle, Boolean isTouchingWater, Boolean isUnderWater) {
            this.name = name;
            this.poseTypes = poseTypes;
            this.isBattle = isBattle;
            this.isTouchingWater = isTouchingWater;
            this.isUnderWater = isUnderWater;
        }
    }
}
