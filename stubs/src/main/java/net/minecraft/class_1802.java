// Stand-in for the game's Items (class_1802): the vanilla items the mod names, each registered
// under its own id.
package net.minecraft;

public final class class_1802 {
    public static final class_1792 field_8162 = register("air");
    public static final class_1792 field_8077 = register("barrier");
    public static final class_1792 field_8107 = register("arrow");
    public static final class_1792 field_8517 = register("spectral_arrow");
    public static final class_1792 field_8407 = register("paper");
    public static final class_1792 field_8204 = register("compass");
    public static final class_1792 field_8586 = register("oak_sign");
    public static final class_1792 field_8539 = register("writable_book");
    public static final class_1792 field_8049 = register("item_frame");
    public static final class_1792 field_8694 = register("player_head");
    public static final class_1792 field_41946 = register("sentry_armor_trim_smithing_template");
    public static final class_1792 field_8565 = register("jukebox");
    public static final class_1792 field_8280 = register("gray_dye");
    public static final class_1792 field_8543 = register("snowball");
    public static final class_1792 field_8448 = register("name_tag");
    public static final class_1792 field_8187 = register("tnt");
    public static final class_1792 field_8197 = register("red_wool");
    public static final class_1792 field_8839 = register("lime_wool");
    public static final class_1792 field_8598 = register("enchanted_book");
    public static final class_1792 field_8529 = register("book");
    public static final class_1792 field_8626 = register("bucket");
    public static final class_1792 field_27063 = register("small_amethyst_bud");
    public static final class_1792 field_27066 = register("medium_amethyst_bud");
    public static final class_1792 field_27067 = register("large_amethyst_bud");
    public static final class_1792 field_27068 = register("amethyst_cluster");
    public static final class_1792 field_27069 = register("budding_amethyst");
    public static final class_1792 field_20412 = register("red_concrete");
    public static final class_1792 field_8525 = register("lime_concrete");
    public static final class_1792 field_8868 = register("shears");

    private class_1802() {
    }

    /**
     * Every item is a plain class_1792 here, with no settings or subclass, unlike the game's own
     * item classes for arrows, compasses, signs and books.
     */
    private static class_1792 register(String path) {
        return class_7923.field_41178.register(new class_2960("minecraft", path), new class_1792());
    }
}
