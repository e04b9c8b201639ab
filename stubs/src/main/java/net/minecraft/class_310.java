// Stand-in for the game's MinecraftClient (class_310): the client, whose resources are a folder
// laid out like a resource pack (assets/<namespace>/<path>).
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;
import java.util.stream.Stream;

public class class_310 {
    private static class_310 instance;
    private final Path resourceRoot;

    public class_310(Path resourceRoot) {
        this.resourceRoot = resourceRoot;
        instance = this;
    }

    public static class_310 method_1551() {
        return instance;
    }

    /**
     * Runs the task at once on the calling thread. The game's client queues it for its render
     * thread when it is called from another thread.
     */
    public void execute(Runnable task) {
        task.run();
    }

    public class_3300 method_1478() {
        return (startingPath, filter) -> {
            Map<class_2960, class_3298> found = new TreeMap<>();
            Path assets = resourceRoot == null ? null : resourceRoot.resolve("assets");
            if (assets == null || !Files.isDirectory(assets)) {
                return found;
            }
            try (Stream<Path> namespaces = Files.list(assets)) {
                for (Path namespace : namespaces.toList()) {
                    Path base = namespace.resolve(startingPath);
                    if (!Files.isDirectory(base)) {
                        continue;
                    }
                    try (Stream<Path> files = Files.walk(base)) {
                        for (Path file : files.filter(Files::isRegularFile).toList()) {
                            String relative = base.relativize(file).toString().replace('\\', '/');
                            class_2960 id = new class_2960(namespace.getFileName().toString(), startingPath + "/" + relative);
                            if (filter.test(id)) {
                                found.put(id, new class_3298(file));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return found;
        };
    }
}
