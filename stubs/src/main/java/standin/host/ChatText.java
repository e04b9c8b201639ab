// Part of the stand-in host: renders chat text as one plain line, colour codes dropped and click
// commands shown as <run:/cmd> or <suggest:/cmd>.
package standin.host;

import net.kyori.adventure.text.Component;
import net.kyori.adventure.text.TextComponent;
import net.minecraft.class_2558;
import net.minecraft.class_2561;

public final class ChatText {
    private ChatText() {
    }

    public static String of(class_2561 text) {
        StringBuilder line = new StringBuilder(text.getContent().replaceAll("\u00a7.", ""));
        class_2558 click = text.getStyle().getClickEvent();
        if (click != null) {
            String kind = click.getAction() == class_2558.class_2559.field_11750 ? "run" : "suggest";
            line.append('<').append(kind).append(':').append(click.getValue()).append('>');
        }
        text.getSiblings().forEach(sibling -> line.append(of(sibling)));
        return line.toString();
    }

    public static String of(Component component) {
        StringBuilder line = new StringBuilder(component instanceof TextComponent text ? text.content() : "");
        component.children().forEach(child -> line.append(of(child)));
        return line.toString();
    }
}
