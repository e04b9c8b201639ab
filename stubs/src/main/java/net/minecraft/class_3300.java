// Stand-in for the game's ResourceManager (class_3300).
package net.minecraft;

import java.util.Map;
import java.util.function.Predicate;

public interface class_3300 {
    /** Every resource under startingPath, in any namespace, whose id passes the filter. */
    Map<class_2960, class_3298> method_14488(String startingPath, Predicate<class_2960> filter);
}
