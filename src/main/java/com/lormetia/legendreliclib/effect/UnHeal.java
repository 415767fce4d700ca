/*
 * Declares a status effect that adds no attribute modifiers and overrides no tick behaviour.
 */
package com.lormetia.legendreliclib.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class UnHeal extends MobEffect {
    public UnHeal(MobEffectCategory category, int color) {
        super(category, color);
    }
}
