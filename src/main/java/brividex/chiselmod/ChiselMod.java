/*
 * Wires the mod into the Fabric lifecycle and owns its config and language managers. onInitialize
 * builds a ConfigManager over the "chiselmod" folder of the loader's config directory, then loads
 * the language file, main settings, custom aspects and selectable animations into LangManager and
 * StatueRegistry. It then registers the listener, the server command and three server lifecycle
 * hooks. The hooks keep the running server in a field so that reload can rediscover statues later.
 * reload repeats the config loads and rediscovers only while a server is held.
 */
package brividex.chiselmod;

import brividex.chiselmod.command.StatuesCommand;
import brividex.chiselmod.config.ConfigManager;
import brividex.chiselmod.config.Configuration;
import brividex.chiselmod.lang.LangManager;
import brividex.chiselmod.listener.StatueListener;
import brividex.chiselmod.statue.StatueRegistry;
import brividex.chiselmod.util.ModLogger;

import java.nio.file.Path;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.MinecraftServer;

/**
 * Fabric creates one instance through ModInitializer; static accessors expose that instance to the
 * rest of the mod.
 */
public class ChiselMod implements ModInitializer {
    
    public static final String MOD_ID = "chiselmod";
    public static final ModLogger LOGGER = new ModLogger(MOD_ID);
    
    /**
     * Assigned at the start of onInitialize; until then getInstance returns null and
     * getLangManager throws a NullPointerException.
     */
    private static ChiselMod instance;
    private ConfigManager configManager;
    private LangManager langManager;
    /**
     * Non-null only between SERVER_STARTING and SERVER_STOPPING, which is the window in which
     * reload can rediscover.
     */
    private MinecraftServer server;
    
    @Override
    public void onInitialize() {
        instance = this;
        LOGGER.info("ChiselMod initializing...");
        
        // Initialize config manager
        Path configDir = FabricLoader.getInstance().getConfigDir().resolve(MOD_ID);
        this.configManager = new ConfigManager(configDir);
        
        // Initialize language manager and load language
        this.langManager = new LangManager();
        // Initialisation passes true as the second argument to getConfig, while reload passes
        // false for the same four files.
        Configuration langConfig = configManager.getConfig("lang.yml", true);
        langManager.load(langConfig);
        
        // Load main configuration
        Configuration mainConfig = configManager.getConfig("config.yml", true);
        StatueRegistry.reloadMainSettings(mainConfig);
        
        // Load custom aspects
        Configuration aspectsConfig = configManager.getConfig("custom_aspects.yml", true);
        StatueRegistry.loadCustomAspects(aspectsConfig);
        
        // Load selectable animations
        Configuration animationsConfig = configManager.getConfig("selectable_animations.yml", true);
        StatueRegistry.loadSelectableAnimations(animationsConfig);
        
        // The instance is not stored; only its construction is needed here.
        new StatueListener();
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
            StatuesCommand.register(dispatcher);
        });
        
        // STARTING stores the server, STARTED runs discovery and STOPPING clears the server, so
        // each later step depends on the earlier one.
        ServerLifecycleEvents.SERVER_STARTING.register(this::onServerStarting);
        ServerLifecycleEvents.SERVER_STARTED.register(this::onServerStarted);
        ServerLifecycleEvents.SERVER_STOPPING.register(this::onServerStopping);
        
        LOGGER.info("ChiselMod initialized successfully!");
    }
    
    private void onServerStarting(MinecraftServer server) {
        // onServerStarted gets the server as an argument, but reload has no argument, so the
        // reference must be kept here.
        this.server = server;
        LOGGER.info("Server starting - preparing for Pokemon discovery...");
    }
    
    private void onServerStarted(MinecraftServer server) {
        LOGGER.info("Server started - initiating Pokemon discovery...");
        
        // Discovery runs against the overworld
        if (server.method_30002() != null) {
            StatueRegistry.discoverAllPokemon(server.method_30002());
            
            LOGGER.info("==============================================");
            LOGGER.info("ChiselMod Discovery Complete!");
            LOGGER.info("  - Species discovered: " + StatueRegistry.getSpeciesCount());
            LOGGER.info("  - Total statues available: " + StatueRegistry.getStatueCount());
            LOGGER.info("==============================================");
        } else {
            LOGGER.warn("Overworld not available yet - discovery will be attempted on first use");
        }
    }
    
    private void onServerStopping(MinecraftServer server) {
        LOGGER.info("Server stopping - cleaning up...");
        // With the field cleared, a reload after shutdown still re-reads config but takes the skip
        // branch for discovery.
        this.server = null;
    }
    
    /**
     * Reads the same four files as onInitialize in the same order, after asking the manager to
     * reload them all.
     */
    public void reload() {
        LOGGER.info("Reloading ChiselMod...");
        
        configManager.reloadAll();
        
        Configuration langConfig = configManager.getConfig("lang.yml", false);
        langManager.load(langConfig);
        
        // Reload all configuration files
        Configuration mainConfig = configManager.getConfig("config.yml", false);
        StatueRegistry.reloadMainSettings(mainConfig);
        
        Configuration aspectsConfig = configManager.getConfig("custom_aspects.yml", false);
        StatueRegistry.loadCustomAspects(aspectsConfig);
        
        Configuration animationsConfig = configManager.getConfig("selectable_animations.yml", false);
        StatueRegistry.loadSelectableAnimations(animationsConfig);
        
        // Only re-discover if server is available
        if (server != null && server.method_30002() != null) {
            // The registry already holds the previous discovery at this point, so reset is called
            // before discovering again, unlike the first discovery in onServerStarted.
            StatueRegistry.reset();
            StatueRegistry.discoverAllPokemon(server.method_30002());
            LOGGER.info("Reload complete!");
            LOGGER.info("  - Species: " + StatueRegistry.getSpeciesCount());
            LOGGER.info("  - Statues: " + StatueRegistry.getStatueCount());
        } else {
            LOGGER.warn("Server not available - skipping Pokemon re-discovery");
        }
    }
    
    public static ChiselMod getInstance() {
        return instance;
    }
    
    public static LangManager getLangManager() {
        // Dereferences instance, so it is usable only after onInitialize has run.
        return instance.langManager;
    }
    
    public ConfigManager getConfigManager() {
        return configManager;
    }
    
    public MinecraftServer getServer() {
        return server;
    }
}
