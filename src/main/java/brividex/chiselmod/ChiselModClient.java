/*
 * Client-side entry point that registers the two file-generating client commands. Their
 * registration happens inside the command callback, so they exist only once the client builds its
 * command dispatcher, and the log line fires each time that callback runs.
 */
package brividex.chiselmod;

import brividex.chiselmod.command.GenerateSelectableAnimationsCommand;
import brividex.chiselmod.command.GenerateTextureFilesCommand;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.fabricmc.fabric.api.client.command.v2.ClientCommandRegistrationCallback;

@Environment(EnvType.CLIENT)
public class ChiselModClient implements ClientModInitializer {
    
    @Override
    public void onInitializeClient() {
        ChiselMod.LOGGER.info("ChiselMod client-side initialized");
        
        // Both commands share the chiselmodclient root literal.
        ClientCommandRegistrationCallback.EVENT.register((dispatcher, registryAccess) -> {
            GenerateTextureFilesCommand.register(dispatcher);
            GenerateSelectableAnimationsCommand.register(dispatcher);
            ChiselMod.LOGGER.info("Client commands registered: generatetexturefiles, generateselectableanimations");
        });
    }
}
