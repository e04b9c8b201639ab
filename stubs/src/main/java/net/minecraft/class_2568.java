// Stand-in for the game's HoverEvent (class_2568): what hovering over a piece of chat shows.
package net.minecraft;

public class class_2568 {
    public static final class class_5247<T> {
        public static final class_5247<class_2561> field_24342 = new class_5247<>(); // SHOW_TEXT
    }

    public <T> class_2568(class_5247<T> action, T contents) {
    }
}
