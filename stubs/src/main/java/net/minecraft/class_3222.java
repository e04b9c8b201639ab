// Stand-in for the game's ServerPlayerEntity (class_3222): a connected player. As the game's
// adventure platform makes it, the player is an adventure Audience. What it is sent is printed.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.kyori.adventure.audience.Audience;
import net.kyori.adventure.text.Component;
import net.minecraft.server.MinecraftServer;
import standin.host.ChatText;

public class class_3222 extends class_1657 implements Audience {
    public static final class_1299<class_3222> TYPE = new class_1299<>("minecraft:player");

    private final MinecraftServer server;
    private final String name;
    private Object openScreen;

    public class_3222(MinecraftServer server, class_3218 world, String name) {
        super(TYPE, world);
        this.server = server;
        this.name = name;
        this.uuid = offlineUuid(name);
    }

    /** The UUID a player of this name has on an offline-mode server. */
    public static UUID offlineUuid(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    public String getNameString() {
        return name;
    }

    @Override
    public class_2561 method_5477() {
        return class_2561.method_43470(name);
    }

    public void moveToWorld(class_3218 world) {
        this.world = world;
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    public void method_43496(class_2561 message) {
        server.log("[to " + name + "] " + ChatText.of(message));
    }

    @Override
    public void sendMessage(Component message) {
        server.log("[to " + name + "] " + ChatText.of(message));
    }

    /** Opens a screen (a chest menu) for this player, replacing any open one. */
    public void openScreen(Object screen, class_2561 title) {
        openScreen = screen;
        server.log("[screen " + name + "] " + ChatText.of(title));
    }

    public Object getOpenScreen() {
        return openScreen;
    }

    public void method_7346() {
        if (openScreen != null) {
            openScreen = null;
            server.log("[screen " + name + "] closed");
        }
    }

    public class_1542 method_7328(class_1799 stack, boolean retainOwnership) {
        class_1542 item = new class_1542(method_37908(), stack);
        class_243 pos = method_19538();
        item.setPosition(pos.field_1352, pos.field_1351, pos.field_1350);
        method_37908().method_8649(item);
        server.log("[world] " + name + " dropped " + stack.method_7909());
        return item;
    }
}
