// Stand-in for the chest-menu library's GooeyPage: a titled chest template.
package ca.landonjw.gooeylibs2.api.page;

import ca.landonjw.gooeylibs2.api.template.types.ChestTemplate;

import net.minecraft.class_2561;

public class GooeyPage {
    private final ChestTemplate template;
    private final class_2561 title;

    private GooeyPage(ChestTemplate template, class_2561 title) {
        this.template = template;
        this.title = title;
    }

    public static Builder builder() {
        return new Builder();
    }

    public ChestTemplate getTemplate() {
        return template;
    }

    public class_2561 getTitle() {
        return title;
    }

    public static class Builder {
        private ChestTemplate template;
        private class_2561 title;

        public Builder template(ChestTemplate template) {
            this.template = template;
            return this;
        }

        public Builder title(class_2561 title) {
            this.title = title;
            return this;
        }

        public GooeyPage build() {
            return new GooeyPage(template, title);
        }
    }
}
