// Stand-in for the Fabric loader's mixin step: a Java agent that applies the mods' Mixin configs at class load.
package standin.loader;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.Enumeration;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    private static final String[] SKIPPED = {
        "org/spongepowered/", "org/objectweb/asm/", "com/google/", "java/", "jdk/", "sun/", "standin/loader/"
    };

    private MixinAgent() {
    }

    public static void premain(String args, Instrumentation inst) throws Exception {
        // An injector that finds no target should fail loudly (Mixin's default is silence); -D...=false undoes it.
        if (System.getProperty("mixin.debug.countInjections") == null) {
            System.setProperty("mixin.debug.countInjections", "true");
        }
        MixinBootstrap.init();
        addModConfigs();
        StandinMixinService.gotoPhase(MixinEnvironment.Phase.DEFAULT);
        StandinMixinService service = (StandinMixinService) MixinService.getService();
        IMixinTransformer transformer = service.transformerFactory().createTransformer();
        inst.addTransformer(new Transformer(transformer));
    }

    /** Reads the "mixins" array of every fabric.mod.json on the system class path. */
    private static void addModConfigs() throws Exception {
        Enumeration<URL> mods = ClassLoader.getSystemResources("fabric.mod.json");
        while (mods.hasMoreElements()) {
            URL url = mods.nextElement();
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = JsonParser.parseReader(reader).getAsJsonObject();
                if (!mod.has("mixins")) {
                    continue;
                }
                for (JsonElement entry : mod.getAsJsonArray("mixins")) {
                    // Only the config field of an object entry is read here, so every listed
                    // config is added; Fabric Loader also reads an environment field on such
                    // entries and skips configs meant for the other side (client or server).
                    String config = entry.isJsonObject()
                            ? entry.getAsJsonObject().get("config").getAsString()
                            : entry.getAsString();
                    Mixins.addConfiguration(config);
                }
            } catch (RuntimeException e) {
                System.err.println("[standin.loader] Bad fabric.mod.json at " + url + ": " + e);
                throw e;
            }
        }
    }

    private static final class Transformer implements ClassFileTransformer {
        private final IMixinTransformer transformer;

        Transformer(IMixinTransformer transformer) {
            this.transformer = transformer;
        }

        @Override
        public byte[] transform(ClassLoader loader, String name, Class<?> redefined,
                                ProtectionDomain domain, byte[] bytes) {
            if (loader == null || name == null || redefined != null) {
                return null;
            }
            for (String prefix : SKIPPED) {
                if (name.startsWith(prefix)) {
                    return null;
                }
            }
            try {
                String dotted = name.replace('/', '.');
                byte[] out = transformer.transformClassBytes(dotted, dotted, bytes);
                return out == bytes ? null : out;
            } catch (Throwable t) {
                System.err.println("[standin.loader] Mixin failed while transforming " + name);
                t.printStackTrace();
                return null;
            }
        }
    }
}
