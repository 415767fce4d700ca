// Stand-in for SlashBlade (a blade's special effect): only the members this mod calls.
package mods.flammpfeil.slashblade.registry.specialeffects;

import mods.flammpfeil.slashblade.registry.SpecialEffectsRegistry;

public class SpecialEffect {
    private final int requestLevel;

    public SpecialEffect(int requestLevel) {
        this(requestLevel, false, false);
    }

    /** Copying and removing blades' effects is not stood in for; the flags are not kept. */
    public SpecialEffect(int requestLevel, boolean isCopiable, boolean isRemovable) {
        this.requestLevel = requestLevel;
    }

    public int getRequestLevel() { return requestLevel; }

    /** "se.<namespace>.<path>" of the id this effect is registered under. */
    public String getDescriptionId() {
        return SpecialEffectsRegistry.REGISTRY.getKey(this).toLanguageKey("se");
    }

    public static boolean isEffective(SpecialEffect se, int level) {
        return level >= se.getRequestLevel();
    }
}
