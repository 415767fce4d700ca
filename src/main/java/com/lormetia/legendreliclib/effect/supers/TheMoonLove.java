package com.lormetia.legendreliclib.effect.supers;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class TheMoonLove extends MobEffect {
    /**
     * This effect declares no modifiers or tick behavior of its own; EffectEvent halves the damage
     * its holder takes.
     */
    public TheMoonLove(MobEffectCategory category, int color) {
        super(category, color);
    }

}
