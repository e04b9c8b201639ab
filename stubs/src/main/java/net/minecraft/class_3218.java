// Stand-in for the game's ServerWorld (class_3218): a world of the running server; it numbers the
// entities spawned into it.
package net.minecraft;

import net.minecraft.server.MinecraftServer;

public class class_3218 extends class_1937 {
    private final MinecraftServer server;

    public class_3218(MinecraftServer server, class_2960 id) {
        super(new class_5321<>(id));
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public boolean method_8649(class_1297 entity) {
        entity.id = server.nextEntityId();
        return super.method_8649(entity);
    }
}
