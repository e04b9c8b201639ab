/*
 * Builds the chisel stack, naming it and writing a boolean mark into its custom data, and
 * recognises a chisel by that mark alone, so any other stack of the same item fails the check.
 */
package brividex.chiselmod.util;

import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2487;
import net.minecraft.class_2561;
import net.minecraft.class_9279;
import net.minecraft.class_9334;

/**
 * The chisel item: a named stack marked in its custom data, so another stack of the same item is
 * no chisel.
 */
public class ItemHelper {

    private static final String CHISEL_MARK = "chiselmod_chisel";

    public static class_1799 createChisel() {
        class_1799 chisel = new class_1799(class_1802.field_8868);
        chisel.method_57379(class_9334.field_49631, class_2561.method_43470("§6§lChisel")
                .method_27694(style -> style.method_10978(false)));

        class_2487 data = new class_2487();
        data.method_10556(CHISEL_MARK, true);
        chisel.method_57379(class_9334.field_49628, class_9279.method_57456(data));
        return chisel;
    }

    public static boolean isChisel(class_1799 stack) {
        if (stack == null || stack.method_7960()) {
            return false;
        }
        class_9279 data = stack.method_58694(class_9334.field_49628);
        // A stack without custom data is not a chisel; otherwise the answer is what the compound
        // reads for CHISEL_MARK.
        return data != null && data.method_57461().method_10577(CHISEL_MARK);
    }
}
