// Stand-in for the creature mod's FormData: one form of a species and the aspects that select it.
package com.cobblemon.mod.common.pokemon;

import java.util.List;

public class FormData {
    private final String name;
    private final String id;
    private final List<String> aspects;
    Species species;

    public FormData(String name, String id, List<String> aspects) {
        this.name = name;
        this.id = id;
        this.aspects = aspects;
    }

    public String getName() {
        return name;
    }

    public List<String> getAspects() {
        return aspects;
    }

    /** The form's own id, "normal" for the standard form. */
    public String formOnlyShowdownId() {
        return id;
    }

    public String showdownId() {
        return id.equals("normal") ? species.showdownId() : species.showdownId() + "-" + id;
    }
}
