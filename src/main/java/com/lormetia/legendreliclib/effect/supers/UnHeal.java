/*
 * Declares a status effect that only carries its category and colour, with no modifiers and no
 * tick behaviour.
 */
package com.lormetia.legendreliclib.effect.supers;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;

public class UnHeal extends MobEffect {
public UnHeal(MobEffectCategory category, int color) {
        super(category, color);
    }


}
