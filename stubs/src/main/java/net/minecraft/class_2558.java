// Stand-in for the game's ClickEvent (class_2558): what clicking a piece of chat does.
package net.minecraft;

public class class_2558 {
    public enum class_2559 { field_11750, field_11745 } // RUN_COMMAND, SUGGEST_COMMAND

    private final class_2559 action;
    private final String value;

    public class_2558(class_2559 action, String value) {
        this.action = action;
        this.value = value;
    }

    public class_2559 getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }
}
