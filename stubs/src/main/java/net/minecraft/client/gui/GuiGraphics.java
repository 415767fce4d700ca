// Stand-in for Minecraft (GUI drawing): only the members this mod calls; text is recorded, not drawn.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

public class GuiGraphics {
    /** Every string drawn, in order. */
    public final List<String> drawn = new ArrayList<>();

    public int drawString(Font font, String text, int x, int y, int color) {
        drawn.add(text);
        return x;
    }
}
