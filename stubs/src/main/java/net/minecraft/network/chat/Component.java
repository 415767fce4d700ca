// Stand-in for Minecraft (chat text component): only the members this mod calls.
package net.minecraft.network.chat;

import java.util.List;

public interface Component {
    /** The plain text of this component and its siblings (a translatable gives its key: no language is loaded). */
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    static MutableComponent empty() {
        return new MutableComponent("");
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent translatable(String key) {
        return new MutableComponent(key);
    }
}
