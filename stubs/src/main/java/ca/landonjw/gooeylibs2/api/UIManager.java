// Stand-in for the chest-menu library's UIManager: opens a page as the player's screen, closing
// whatever was open; it stays open until the player's screen is closed or another page opens.
package ca.landonjw.gooeylibs2.api;

import ca.landonjw.gooeylibs2.api.page.GooeyPage;

import net.minecraft.class_3222;

public final class UIManager {
    private UIManager() {
    }

    public static void openUIForcefully(class_3222 player, GooeyPage page) {
        player.openScreen(page, page.getTitle());
    }
}
