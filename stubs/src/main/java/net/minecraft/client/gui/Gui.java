// Stand-in for Minecraft (in-game GUI): only the members this mod calls.
package net.minecraft.client.gui;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.DeltaTracker;
import net.minecraft.resources.ResourceLocation;

public class Gui {
    /** The layers by id, bottom first; filled by RegisterGuiLayersEvent. */
    public final Map<ResourceLocation, LayeredDraw.Layer> layers = new LinkedHashMap<>();

    public void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        for (LayeredDraw.Layer layer : layers.values()) {
            layer.render(guiGraphics, deltaTracker);
        }
    }
}
