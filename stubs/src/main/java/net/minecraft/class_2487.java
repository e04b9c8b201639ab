// Stand-in for the game's NbtCompound (class_2487): named NBT values with the game's typed getters.
package net.minecraft;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

public class class_2487 implements class_2520 {
    /** Values are NBT elements, or Float, Boolean and UUID for the numeric tags. */
    private final Map<String, Object> entries = new LinkedHashMap<>();

    public boolean method_10545(String key) {
        return entries.containsKey(key);
    }

    /** The string under key, "" when absent or of another type. */
    public String method_10558(String key) {
        return entries.get(key) instanceof class_2519 s ? s.asString() : "";
    }

    public void method_10582(String key, String value) {
        entries.put(key, class_2519.method_23256(value));
    }

    public float method_10583(String key) {
        return entries.get(key) instanceof Number n ? n.floatValue() : 0.0f;
    }

    public void method_10548(String key, float value) {
        entries.put(key, value);
    }

    public boolean method_10577(String key) {
        return entries.get(key) instanceof Boolean b && b;
    }

    public void method_10556(String key, boolean value) {
        entries.put(key, value);
    }

    public void method_10566(String key, class_2520 element) {
        entries.put(key, element);
    }

    /** The list under key when its elements are of the given type (or it is empty); else a new empty list. */
    public class_2499 method_10554(String key, int type) {
        if (entries.get(key) instanceof class_2499 list && (list.isEmpty() || list.get(0).getType() == type)) {
            return list;
        }
        return new class_2499();
    }

    /** The compound under key, or a new empty one. */
    public class_2487 getCompound(String key) {
        return entries.get(key) instanceof class_2487 c ? c : new class_2487();
    }

    public void method_10551(String key) {
        entries.remove(key);
    }

    public void method_25927(String key, UUID uuid) {
        entries.put(key, uuid);
    }

    public UUID method_25926(String key) {
        if (entries.get(key) instanceof UUID uuid) {
            return uuid;
        }
        throw new IllegalArgumentException("No UUID stored under " + key);
    }

    @Override
    public byte getType() {
        return 10;
    }

    @Override
    public class_2487 copy() {
        class_2487 copy = new class_2487();
        entries.forEach((key, value) -> copy.entries.put(key, value instanceof class_2520 e ? e.copy() : value));
        return copy;
    }

    @Override
    public String toString() {
        return entries.entrySet().stream()
                .map(e -> e.getKey() + ":" + (e.getValue() instanceof Float f ? f + "f" : e.getValue()))
                .collect(Collectors.joining(",", "{", "}"));
    }
}
