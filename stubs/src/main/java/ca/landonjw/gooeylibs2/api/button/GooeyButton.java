// Stand-in for the chest-menu library's GooeyButton: a button with a display item and an optional
// click handler.
package ca.landonjw.gooeylibs2.api.button;

import java.util.function.Consumer;

import net.minecraft.class_1799;

public class GooeyButton implements Button {
    private final class_1799 display;
    private final Consumer<ButtonAction> onClick;

    private GooeyButton(class_1799 display, Consumer<ButtonAction> onClick) {
        this.display = display;
        this.onClick = onClick;
    }

    public static GooeyButton of(class_1799 display) {
        return new GooeyButton(display, action -> { });
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public class_1799 getDisplay() {
        return display;
    }

    @Override
    public void onClick(ButtonAction action) {
        onClick.accept(action);
    }

    public static class Builder {
        private class_1799 display;
        private Consumer<ButtonAction> onClick = action -> { };

        public Builder display(class_1799 display) {
            this.display = display;
            return this;
        }

        public Builder onClick(Runnable onClick) {
            this.onClick = action -> onClick.run();
            return this;
        }

        public Builder onClick(Consumer<ButtonAction> onClick) {
            this.onClick = onClick;
            return this;
        }

        public GooeyButton build() {
            return new GooeyButton(display, onClick);
        }
    }
}
