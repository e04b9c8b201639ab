// Stand-in for the game's Text (class_2561): chat text with a style and appended siblings.
package net.minecraft;

import java.util.List;

public interface class_2561 {
    static class_5250 method_43470(String content) {
        return new class_5250(content);
    }

    static class_5250 method_43473() {
        return new class_5250("");
    }

    /** The plain text of this text and its siblings. */
    String getString();

    class_2583 getStyle();

    String getContent();

    List<class_2561> getSiblings();

    class_5250 method_27661();
}
