// Stand-in for the chest-menu library's ButtonClick: how a slot was clicked.
package ca.landonjw.gooeylibs2.api.button;

public enum ButtonClick {
    LEFT_CLICK,
    RIGHT_CLICK,
    SHIFT_LEFT_CLICK,
    SHIFT_RIGHT_CLICK
}
