// Stand-in for Brigadier's RootCommandNode: the unnamed root of a dispatcher's command tree.
package com.mojang.brigadier.tree;

public class RootCommandNode<S> extends CommandNode<S> {
    public RootCommandNode() {
        super("", null, null);
    }
}
