// Stand-in for the game's Style (class_2583): an immutable text style.
package net.minecraft;

public final class class_2583 {
    public static final class_2583 field_24360 = new class_2583(null, null, null, null);

    /**
     * Only colour, italic, click and hover are kept. The game's Style also holds bold, underline,
     * font and other properties.
     */
    private final class_124 color;
    private final Boolean italic;
    private final class_2558 clickEvent;
    private final class_2568 hoverEvent;

    private class_2583(class_124 color, Boolean italic, class_2558 clickEvent, class_2568 hoverEvent) {
        this.color = color;
        this.italic = italic;
        this.clickEvent = clickEvent;
        this.hoverEvent = hoverEvent;
    }

    public class_2583 method_10977(class_124 color) {
        return new class_2583(color, italic, clickEvent, hoverEvent);
    }

    public class_2583 method_10978(Boolean italic) {
        return new class_2583(color, italic, clickEvent, hoverEvent);
    }

    public class_2583 method_10958(class_2558 clickEvent) {
        return new class_2583(color, italic, clickEvent, hoverEvent);
    }

    public class_2583 method_10949(class_2568 hoverEvent) {
        return new class_2583(color, italic, clickEvent, hoverEvent);
    }

    public class_2558 getClickEvent() {
        return clickEvent;
    }
}
