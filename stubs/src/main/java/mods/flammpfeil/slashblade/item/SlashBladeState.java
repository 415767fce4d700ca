// Stand-in for SlashBlade (a blade's state): only the members this mod calls.
package mods.flammpfeil.slashblade.item;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.resources.ResourceLocation;

public class SlashBladeState {
    private final List<ResourceLocation> specialEffects = new ArrayList<>();

    /** The ids of the special effects on the blade, in the order they were added. */
    public List<ResourceLocation> getSpecialEffects() { return specialEffects; }
}
