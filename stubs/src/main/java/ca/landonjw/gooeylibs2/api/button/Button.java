// Stand-in for the chest-menu library's Button: an item shown in a slot, and what a click does.
package ca.landonjw.gooeylibs2.api.button;

import net.minecraft.class_1799;

public interface Button {
    class_1799 getDisplay();

    void onClick(ButtonAction action);
}
