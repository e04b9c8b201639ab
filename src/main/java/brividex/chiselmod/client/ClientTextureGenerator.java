/*
 * Both helpers go through class_310.method_1551(): one hands a Runnable to its execute method, the
 * other returns its method_1478 result.
 */
package brividex.chiselmod.client;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_310;
import net.minecraft.class_3300;

@Environment(EnvType.CLIENT)
public class ClientTextureGenerator {
    
    public static void scheduleGeneration(Runnable task) {
        class_310.method_1551().execute(task);
    }
    
    public static class_3300 getResourceManager() {
        return class_310.method_1551().method_1478();
    }
}
