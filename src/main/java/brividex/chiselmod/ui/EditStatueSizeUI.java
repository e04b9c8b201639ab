/*
 * Lets a player pick a new size for a statue entity through a three-row chest menu, then rebuilds
 * the statue at that size. open seeds a pending size for the player from the statue's stored
 * scale. Each button click writes a new pending value into tempSizes and redraws the whole page
 * through openUI, so the preview slot always shows the latest value. Nothing touches the statue
 * until Apply, when applySizeChange spawns a replacement entity with the chosen scale and the same
 * spec, variant, yaw and name. Back discards the pending value and returns to StatueEditUI.
 */
package brividex.chiselmod.ui;

import ca.landonjw.gooeylibs2.api.UIManager;
import ca.landonjw.gooeylibs2.api.button.Button;
import ca.landonjw.gooeylibs2.api.button.ButtonAction;
import ca.landonjw.gooeylibs2.api.button.ButtonClick;
import ca.landonjw.gooeylibs2.api.button.GooeyButton;
import ca.landonjw.gooeylibs2.api.page.GooeyPage;
import ca.landonjw.gooeylibs2.api.template.types.ChestTemplate;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.feature.FlagSpeciesFeature;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.item.PokemonItem;

import brividex.chiselmod.ChiselMod;
import brividex.chiselmod.config.Configuration;
import brividex.chiselmod.mixin.PokemonEntityAccessor;
import brividex.chiselmod.statue.Statue;
import brividex.chiselmod.statue.StatueRegistry;
import brividex.chiselmod.statue.StatueVariant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_243;
import net.minecraft.class_2561;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_9290;
import net.minecraft.class_9334;

public class EditStatueSizeUI {
    /**
     * Pending, unapplied size for each player, keyed by UUID and shared across all open menus.
     * There is one entry per player, so a second open by the same player overwrites the first.
     * Back and a successful Apply remove the entry, and readers fall back to 1.0 when it is
     * missing.
     */
    private static final Map<UUID, Float> tempSizes = new HashMap<>();
    
    /**
     * Which preset a button stands for; presetButton maps each one to a scale taken from the
     * config.
     */
    private enum PresetSize {
        SMALL, MEDIUM, BIG, GIANT, MONSTER
    }

    /**
     * The stored scale is copied into tempSizes before the first draw because openUI, the buttons
     * and previewButton read the pending size only from that map.
     */
    public static void open(class_3222 player, PokemonEntity statueEntity) {
        // Get current size from entity or default
        float currentSize = getCurrentSize(statueEntity);
        tempSizes.put(player.method_5667(), currentSize);
        
        openUI(player, statueEntity);
    }
    
    /**
     * Reads the "scale" value that applySizeChange writes into the Pokémon's persistent data, so a
     * statue resized before opens at its saved size; a statue with no such entry starts at 1.0.
     */
    private static float getCurrentSize(PokemonEntity statueEntity) {
        var persistentData = statueEntity.getPokemon().getPersistentData();
        if (persistentData.method_10545("scale")) {
            return persistentData.method_10583("scale");
        }
        return 1.0f; // Default size
    }
    
    /**
     * Builds a fresh page every time it is called rather than updating buttons in place; every
     * click handler except Back and Apply calls it again after changing tempSizes, so each redraw
     * reflects the new pending size.
     */
    private static void openUI(class_3222 player, PokemonEntity statueEntity) {
        ChestTemplate template = ChestTemplate.builder(3)
                .build();
        
        GooeyPage gooeyPage = GooeyPage.builder()
                .template(template)
                .title(class_2561.method_43470("§bEdit Size"))
                .build();

        // Preset size options (row 1, slots 2-6)
        gooeyPage.getTemplate().getSlot(2).setButton(presetButton(player, statueEntity, "Small", class_1802.field_27063, PresetSize.SMALL));
        gooeyPage.getTemplate().getSlot(3).setButton(presetButton(player, statueEntity, "Medium", class_1802.field_27066, PresetSize.MEDIUM));
        gooeyPage.getTemplate().getSlot(4).setButton(presetButton(player, statueEntity, "Big", class_1802.field_27067, PresetSize.BIG));
        gooeyPage.getTemplate().getSlot(5).setButton(presetButton(player, statueEntity, "Giant", class_1802.field_27068, PresetSize.GIANT));
        gooeyPage.getTemplate().getSlot(6).setButton(presetButton(player, statueEntity, "Monster", class_1802.field_27069, PresetSize.MONSTER));
        
        // Fine-tune controls (row 2, slots 12-14)
        gooeyPage.getTemplate().getSlot(12).setButton(decreaseButton(player, statueEntity));
        gooeyPage.getTemplate().getSlot(13).setButton(previewButton(player, statueEntity));
        gooeyPage.getTemplate().getSlot(14).setButton(increaseButton(player, statueEntity));
        
        // Navigation (row 3)
        gooeyPage.getTemplate().getSlot(18).setButton(backButton(player, statueEntity));
        gooeyPage.getTemplate().getSlot(26).setButton(applyButton(player, statueEntity));

        UIManager.openUIForcefully(player, gooeyPage);
    }
    
    /**
     * The config is fetched each time a preset button is built. With the fallback values 0.5, 10.0
     * and 1.0, the presets come out as Small 0.5, Medium 1.0, Big 2.5, Giant 5.0 and Monster 10.0.
     */
    private static Button presetButton(class_3222 player, PokemonEntity statueEntity, String name, 
                                       class_1792 material, PresetSize preset) {
        Configuration config = ChiselMod.getInstance()
                .getConfigManager()
                .getConfig("config.yml", false);
        
        float minScale = (float) config.getDouble("min-scale", 0.5);
        float maxScale = (float) config.getDouble("max-scale", 10.0);
        float defaultScale = (float) config.getDouble("default-scale", 1.0);
        
        // Preset scale values
        float presetSize = switch (preset) {
            case SMALL -> minScale;
            case MEDIUM -> defaultScale;
            case BIG -> maxScale / 4;
            case GIANT -> maxScale / 2;
            case MONSTER -> maxScale;
        };
        
        // The material passed in from openUI only sets the icon; the size shown in the lore is the
        // computed preset, formatted to two decimals.
        class_1799 item = new class_1799(material);
        
        item.method_57379(class_9334.field_49631, 
            class_2561.method_43470("§d§l" + name).method_27694(s -> s.method_10978(false))
        );
        
        List<class_2561> lore = new ArrayList<>();
        lore.add(class_2561.method_43470("§7Size: §f" + String.format("%.2f", presetSize))
            .method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470(""));
        lore.add(class_2561.method_43470("§7Click to set this size")
            .method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§7(Use Apply button to confirm)")
            .method_27694(s -> s.method_10978(false)));
        
        item.method_57379(class_9334.field_49632, new class_9290(lore));
        
        // A click only stores the preset as the pending size and redraws; the statue itself is
        // unchanged until Apply.
        return GooeyButton.builder()
                .display(item)
                .onClick(action -> {
                    tempSizes.put(player.method_5667(), presetSize);
                    openUI(player, statueEntity);
                })
                .build();
    }
    
    /**
     * Every click is routed to handleSizeChange with increase false; the steps listed in the lore
     * match the table in that method.
     */
    private static Button decreaseButton(class_3222 player, PokemonEntity statueEntity) {
        class_1799 item = new class_1799(class_1802.field_20412);
        
        item.method_57379(class_9334.field_49631, 
            class_2561.method_43470("§c§l− Decrease Size").method_27694(s -> s.method_10978(false))
        );
        
        List<class_2561> lore = new ArrayList<>();
        lore.add(class_2561.method_43470("§7Left Click: §f-0.1")
            .method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§7Right Click: §f-0.01")
            .method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§7Shift + Left: §f-1.0")
            .method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§7Shift + Right: §f-5.0")
            .method_27694(s -> s.method_10978(false)));
        
        item.method_57379(class_9334.field_49632, new class_9290(lore));
        
        return GooeyButton.builder()
                .display(item)
                .onClick(action -> handleSizeChange(action, player, statueEntity, false))
                .build();
    }
    
    /**
     * Works like decreaseButton but passes increase true, so the same click types add the step
     * instead of subtracting it.
     */
    private static Button increaseButton(class_3222 player, PokemonEntity statueEntity) {
        class_1799 item = new class_1799(class_1802.field_8525);
        
        item.method_57379(class_9334.field_49631, 
            class_2561.method_43470("§a§l+ Increase Size").method_27694(s -> s.method_10978(false))
        );
        
        List<class_2561> lore = new ArrayList<>();
        lore.add(class_2561.method_43470("§7Left Click: §f+0.1")
            .method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§7Right Click: §f+0.01")
            .method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§7Shift + Left: §f+1.0")
            .method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§7Shift + Right: §f+5.0")
            .method_27694(s -> s.method_10978(false)));
        
        item.method_57379(class_9334.field_49632, new class_9290(lore));
        
        return GooeyButton.builder()
                .display(item)
                .onClick(action -> handleSizeChange(action, player, statueEntity, true))
                .build();
    }
    
    /**
     * Turns one click into a signed step, clamps and rounds the pending size, stores it and
     * redraws. For example, a pending 8.00 with a shift right click on increase gives 13.00, which
     * the clamp lowers to the registry maximum. A pending 1.00 with a right click on decrease
     * gives 0.99 after rounding to two decimals.
     */
    private static void handleSizeChange(ButtonAction action, class_3222 player, 
                                         PokemonEntity statueEntity, boolean increase) {
        float currentSize = tempSizes.getOrDefault(player.method_5667(), 1.0f);
        float change = 0;
        
        // Click types other than the four listed leave change at 0. The pending size is then still
        // clamped, rounded and redrawn, and it stays unchanged unless it lay outside the registry
        // range.
        ButtonClick clickType = action.getClickType();
        
        if (clickType == ButtonClick.SHIFT_LEFT_CLICK) {
            change = increase ? 1.0f : -1.0f;
        } else if (clickType == ButtonClick.SHIFT_RIGHT_CLICK) {
            change = increase ? 5.0f : -5.0f;
        } else if (clickType == ButtonClick.LEFT_CLICK) {
            change = increase ? 0.1f : -0.1f;
        } else if (clickType == ButtonClick.RIGHT_CLICK) {
            change = increase ? 0.01f : -0.01f;
        }
        
        float newSize = currentSize + change;
        
        // Clamp to the registry's min/max scale
        float minScale = StatueRegistry.getMinScale();
        float maxScale = StatueRegistry.getMaxScale();
        // The bounds come from StatueRegistry rather than from the min-scale and max-scale config
        // keys read in presetButton.
        newSize = Math.max(minScale, Math.min(maxScale, newSize));
        
        // Round to 2 decimal places
        newSize = Math.round(newSize * 100.0f) / 100.0f;
        
        tempSizes.put(player.method_5667(), newSize);
        openUI(player, statueEntity);
    }
    
    /**
     * Builds a display-only item with no click handler, showing the statue's species with its
     * variant and the pending size. If any step throws, the error is logged and a plain error item
     * takes its place, so the rest of the page still opens.
     */
    private static Button previewButton(class_3222 player, PokemonEntity statueEntity) {
        try {
            float currentSize = tempSizes.getOrDefault(player.method_5667(), 1.0f);
            
            var persistentData = statueEntity.getPokemon().getPersistentData();
            StatueVariant variant = StatueVariant.hasVariantData(persistentData) 
                ? StatueVariant.loadFrom(persistentData)
                : StatueVariant.defaultVariant(statueEntity.getPokemon().getGender());
            
            // The spec is only the lowercased species name. The icon therefore reflects species,
            // shininess, gender and feature flags from the variant, but not the shared aspects
            // that applySizeChange appends to its spec.
            var properties = PokemonProperties.Companion
                .parse(statueEntity.getPokemon().getSpecies().getName().toLowerCase(), " ", "=");
            properties.setShiny(variant.isShiny());
            properties.setGender(variant.getGender());
            // A flag that cannot be added is skipped silently, so one bad flag does not turn the
            // whole preview into the error item.
            for (String flag : variant.getFeatureFlags()) {
                try {
                    properties.getCustomProperties().add(
                        new FlagSpeciesFeature(flag, true)
                    );
                } catch (Exception ignored) {}
            }
            // Called after shiny, gender and flags are all set, the same order applySizeChange
            // uses before creating its entity.
            properties.updateAspects();
            
            class_1799 item = PokemonItem.from(properties);
            
            String formName = statueEntity.getPokemon().getForm().getName();
            String displayName = statueEntity.getPokemon().getSpecies().getName();
            // The form name is appended only when it is not "normal", compared without case; for
            // example, species "Name" with form "X" shows as "Name (X)".
            if (!formName.equalsIgnoreCase("normal")) {
                displayName += " (" + formName + ")";
            }
            
            item.method_57379(class_9334.field_49631, 
                class_2561.method_43470("§b§l" + displayName).method_27694(s -> s.method_10978(false))
            );
            
            List<class_2561> lore = new ArrayList<>();
            lore.add(class_2561.method_43470("§7Current Size: §f" + String.format("%.2f", currentSize) + "x")
                .method_27694(s -> s.method_10978(false)));
            
            if (variant.isShiny()) {
                lore.add(class_2561.method_43470("§6✦ Shiny")
                    .method_27694(s -> s.method_10978(false)));
            }
            
            lore.add(class_2561.method_43470("")
                .method_27694(s -> s.method_10978(false)));
            lore.add(class_2561.method_43470("§7Use the buttons to adjust size")
                .method_27694(s -> s.method_10978(false)));
            lore.add(class_2561.method_43470("§7Click §aApply §7to save changes")
                .method_27694(s -> s.method_10978(false)));
            
            item.method_57379(class_9334.field_49632, new class_9290(lore));
            
            return GooeyButton.of(item);
        } catch (Exception e) {
            ChiselMod.LOGGER.error("Failed to create size preview", e);
            class_1799 fallback = new class_1799(class_1802.field_8077);
            fallback.method_57379(class_9334.field_49631, 
                class_2561.method_43470("§cError creating preview")
                    .method_27694(s -> s.method_10978(false))
            );
            return GooeyButton.of(fallback);
        }
    }
    
    /**
     * Leaving this way drops the pending size, so reopening the size menu later starts again from
     * the statue's saved scale.
     */
    private static Button backButton(class_3222 player, PokemonEntity statueEntity) {
        class_1799 item = new class_1799(class_1802.field_8517);
        
        item.method_57379(class_9334.field_49631, 
            class_2561.method_43470("§e§l← Back to Edit").method_27694(s -> s.method_10978(false))
        );
        
        List<class_2561> lore = new ArrayList<>();
        lore.add(class_2561.method_43470("§7Return to editing menu")
            .method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§c(changes will not be saved)")
            .method_27694(s -> s.method_10978(false)));
        
        item.method_57379(class_9334.field_49632, new class_9290(lore));
        
        return GooeyButton.builder()
                .display(item)
                .onClick(action -> {
                    tempSizes.remove(player.method_5667());
                    StatueEditUI.open(player, statueEntity);
                })
                .build();
    }
    
    /**
     * Reads the pending size, falling back to 1.0 if the entry is gone, and hands it to
     * applySizeChange. On failure the entry stays, so the player can press Apply again without
     * redoing the adjustments.
     */
    private static Button applyButton(class_3222 player, PokemonEntity statueEntity) {
        class_1799 item = new class_1799(class_1802.field_8839);
        
        item.method_57379(class_9334.field_49631, 
            class_2561.method_43470("§a§lApply").method_27694(s -> s.method_10978(false))
        );
        
        List<class_2561> lore = new ArrayList<>();
        lore.add(class_2561.method_43470("§7Click to apply the new size")
            .method_27694(s -> s.method_10978(false)));
        lore.add(class_2561.method_43470("§7to this statue")
            .method_27694(s -> s.method_10978(false)));
        
        item.method_57379(class_9334.field_49632, new class_9290(lore));
        
        return GooeyButton.builder()
                .display(item)
                .onClick(action -> {
                    float newSize = tempSizes.getOrDefault(player.method_5667(), 1.0f);
                    if (applySizeChange(player, statueEntity, newSize)) {
                        tempSizes.remove(player.method_5667());
                        player.method_43496(class_2561.method_43470("§aStatue size changed to " + String.format("%.2f", newSize) + "x"));
                        player.method_7346();
                    } else {
                        player.method_43496(class_2561.method_43470("§cFailed to apply size change!"));
                    }
                })
                .build();
    }
    
    /**
     * Builds a replacement rather than changing the existing entity. It uses the registered statue
     * spec and the saved variant, copies position, yaw and name settings, sets the new scale, then
     * swaps the entities. A missing statue, a null entity or any exception returns false, and the
     * removal call comes after every step that can return false.
     */
    private static boolean applySizeChange(class_3222 player, PokemonEntity oldStatue, float newSize) {
        try {
            class_3218 world = (class_3218) oldStatue.method_37908();
            class_243 position = oldStatue.method_19538();
            
            var persistentData = oldStatue.getPokemon().getPersistentData();
            // The "statue" key names the registry entry this entity was made from; it is copied
            // onto the replacement below so later edits can look it up again.
            String statueName = persistentData.method_10558("statue");
            Statue statue = StatueRegistry.getStatue(statueName);
            
            if (statue == null) {
                ChiselMod.LOGGER.error("Could not find statue: " + statueName);
                return false;
            }
            
            StatueVariant variant = StatueVariant.hasVariantData(persistentData) 
                ? StatueVariant.loadFrom(persistentData)
                : StatueVariant.defaultVariant(oldStatue.getPokemon().getGender());
            
            // A yaw saved in persistent data wins over the entity's current rotation, so repeated
            // resizes keep the stored facing even if the live entity's rotation differs.
            float statueYaw = persistentData.method_10545("statueYaw") 
                ? persistentData.method_10583("statueYaw") 
                : oldStatue.method_36454();
            
            // Create the properties spec
            String finalSpec = statue.getSpec();
            
            // Each shared aspect is appended as its own aspect= token. For example, spec "x" with
            // aspects a and b becomes "x aspect=a aspect=b", which is parsed below with space and
            // equals as separators.
            if (!variant.getSharedAspects().isEmpty()) {
                for (String aspect : variant.getSharedAspects()) {
                    finalSpec += " aspect=" + aspect;
                }
                ChiselMod.LOGGER.debug("Built spec with custom aspects for size change: " + finalSpec);
            }
            
            var properties = PokemonProperties.Companion.parse(finalSpec, " ", "=");
            properties.setShiny(variant.isShiny());
            properties.setGender(variant.getGender());
            
            for (String flag : variant.getFeatureFlags()) {
                try {
                    properties.getCustomProperties().add(
                        new FlagSpeciesFeature(flag, true)
                    );
                } catch (Exception ignored) {}
            }
            
            properties.updateAspects();
            
            // A null entity aborts before the old statue is touched, leaving it in place.
            PokemonEntity newStatue = properties.createEntity(world);
            
            if (newStatue == null) {
                return false;
            }
            
            // Position the new statue
            newStatue.method_5808(position.field_1352, position.field_1351, position.field_1350, statueYaw, 0.0f);
            // The same yaw is written through each of these setters and both fields, so every
            // stored rotation of the new entity agrees with the saved facing.
            newStatue.method_36456(statueYaw);
            newStatue.method_5847(statueYaw);
            newStatue.method_5636(statueYaw);
            newStatue.field_5982 = statueYaw;
            newStatue.field_6259 = statueYaw;
            
            // Apply the NEW size
            newStatue.getPokemon().setScaleModifier(newSize);
            
            // Set persistent data
            var newPersistentData = newStatue.getPokemon().getPersistentData();
            // Later reads depend on these keys: "statue" for the registry lookup above,
            // "statueYaw" for the facing, and "scale" for getCurrentSize the next time the menu
            // opens. statueowner is set to the player who applied the change.
            newPersistentData.method_10582("statue", statueName);
            newPersistentData.method_25927("statueowner", player.method_5667());
            newPersistentData.method_10548("statueYaw", statueYaw);
            newPersistentData.method_10548("scale", newSize);
            
            // Saving the variant lets the next preview or resize take the loadFrom branch instead
            // of the gender-based default.
            variant.saveTo(newPersistentData);
            
            // The check uses the registry-wide setting rather than anything read from the old
            // statue, so every replacement gets the effect while the setting is on.
            if (StatueRegistry.isFireResistant()) {
                newStatue.method_6092(new class_1293(class_1294.field_5918, -1, 0, false, false));
            }
            
            // Hide the level label and apply nickname
            newStatue.method_5841().method_12778(PokemonEntityAccessor.getLabelLevel(), 0);
            // With a custom name, the name is set both as the entity name and in the tracked
            // nickname data, with visibility on. Otherwise both visibility flags are turned off
            // and name rendering is hidden.
            if (variant.hasCustomName()) {
                class_2561 nameComponent = class_2561.method_43470(variant.getCustomName());
                newStatue.method_5665(nameComponent);
                newStatue.method_5841().method_12778(PokemonEntityAccessor.getNickname(), nameComponent);
                newStatue.method_5841().method_12778(PokemonEntityAccessor.getNicknameVisible(), true);
                newStatue.method_5880(true);
                newStatue.method_5841().method_12778(PokemonEntityAccessor.getShouldRenderName(), true);
            } else {
                newStatue.method_5880(false);
                newStatue.method_5841().method_12778(PokemonEntityAccessor.getNicknameVisible(), false);
                newStatue.hideNameRendering();
            }
            
            // Remove old statue, only now that its replacement is built
            oldStatue.method_31472();
            
            // The replacement is handed to the world after the old statue's removal call, as the
            // last step before reporting success.
            world.method_8649(newStatue);
            
            return true;
        } catch (Exception e) {
            ChiselMod.LOGGER.error("Failed to apply size change", e);
            return false;
        }
    }
}
