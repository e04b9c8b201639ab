// Stand-in for the game's NbtList (class_2499): an ordered list of NBT elements.
package net.minecraft;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class class_2499 extends AbstractList<class_2520> implements class_2520 {
    private final List<class_2520> elements = new ArrayList<>();

    @Override
    public class_2520 get(int index) {
        return elements.get(index);
    }

    @Override
    public void add(int index, class_2520 element) {
        elements.add(index, element);
    }

    @Override
    public int size() {
        return elements.size();
    }

    /** The string at index i, or "" when it is no string. */
    public String method_10608(int index) {
        return index < elements.size() && elements.get(index) instanceof class_2519 s ? s.asString() : "";
    }

    @Override
    public byte getType() {
        return 9;
    }

    @Override
    public class_2499 copy() {
        class_2499 copy = new class_2499();
        for (class_2520 element : elements) {
            copy.add(element.copy());
        }
        return copy;
    }
}
