// Stand-in for Brigadier's CommandDispatcher: holds the command tree and parses/executes input against it.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;
import java.util.LinkedHashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public RootCommandNode<S> getRoot() {
        return root;
    }

    /** Registers a literal; an existing root literal with the same name is merged with it. */
    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        // Brigadier returns the freshly built node even after merging it; this returns the root's
        // existing node for that name instead.
        LiteralCommandNode<S> built = command.build();
        root.addChild(built);
        CommandNode<S> merged = root.getChild(built.getName());
        return merged instanceof LiteralCommandNode ? (LiteralCommandNode<S>) merged : built;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new LinkedHashMap<>();
        CommandNode<S> node = root;
        while (reader.canRead()) {
            int start = reader.getCursor();
            CommandNode<S> next = matchLiteral(node, reader, source);
            CommandSyntaxException argError = null;
            if (next == null) {
                // Argument children are tried in insertion order, and the first whose parse ends
                // at a space or the input's end wins, without backtracking; Brigadier parses every
                // branch and keeps the best complete parse.
                for (CommandNode<S> child : node.getChildren()) {
                    if (!(child instanceof ArgumentCommandNode) || !child.canUse(source)) continue;
                    reader.setCursor(start);
                    try {
                        Object value = ((ArgumentCommandNode<S, ?>) child).getType().parse(reader);
                        if (!reader.canRead() || reader.peek() == ' ') {
                            arguments.put(child.getName(), value);
                            next = child;
                            break;
                        }
                    } catch (CommandSyntaxException e) {
                        if (argError == null) argError = e;
                    }
                }
            }
            if (next == null) {
                throw argError != null ? argError : unknown(input);
            }
            node = next;
            if (reader.canRead()) {
                reader.skip(); // the single separating space
                if (!reader.canRead()) throw unknown(input);
            }
        }
        if (node == root || node.getCommand() == null) {
            throw unknown(input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> matchLiteral(CommandNode<S> node, StringReader reader, S source) {
        String remaining = reader.getRemaining();
        for (CommandNode<S> child : node.getChildren()) {
            if (!(child instanceof LiteralCommandNode) || !child.canUse(source)) continue;
            String literal = child.getName();
            if (remaining.startsWith(literal)
                    && (remaining.length() == literal.length() || remaining.charAt(literal.length()) == ' ')) {
                reader.setCursor(reader.getCursor() + literal.length());
                return child;
            }
        }
        return null;
    }

    private static CommandSyntaxException unknown(String input) {
        return new CommandSyntaxException("Unknown or incomplete command: " + input);
    }
}
