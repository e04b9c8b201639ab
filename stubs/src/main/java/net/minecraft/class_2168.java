// Stand-in for the game's ServerCommandSource (class_2168): who runs a command, and their level.
package net.minecraft;

import java.util.function.Supplier;

import net.minecraft.server.MinecraftServer;
import standin.host.ChatText;

public class class_2168 {
    private final MinecraftServer server;
    private final class_1297 entity;
    private final int level;

    public class_2168(MinecraftServer server, class_1297 entity, int level) {
        this.server = server;
        this.entity = entity;
        this.level = level;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public class_1297 method_9228() {
        return entity;
    }

    public boolean method_9259(int requiredLevel) {
        return level >= requiredLevel;
    }

    /**
     * broadcastToOps is ignored; the game can also pass the message on to operators.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        if (entity instanceof class_3222 player) {
            player.method_43496(feedback.get());
        } else {
            server.log("[console] " + ChatText.of(feedback.get()));
        }
    }
}
