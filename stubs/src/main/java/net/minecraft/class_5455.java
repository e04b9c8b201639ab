// Stand-in for the game's DynamicRegistryManager (class_5455); nothing here reads it.
package net.minecraft;

public interface class_5455 {
}
