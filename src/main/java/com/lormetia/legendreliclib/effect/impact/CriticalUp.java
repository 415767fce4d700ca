/*
 * Grants two additive attribute modifiers. The effect system multiplies each amount by level
 * (amplifier + 1) when the effect is applied, and takes the modifiers off again when it ends.
 */
package com.lormetia.legendreliclib.effect.impact;

import com.lormetia.legendreliclib.lib.LRAttribute;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

public class CriticalUp extends MobEffect {
    /**
     * Each id names one modifier on its attribute, so these ids keep the two modifiers apart and
     * let them be found and removed.
     */
    private static final ResourceLocation CRITICAL_RANGE_MODIFIER = ResourceLocation.fromNamespaceAndPath("legendreliclib", "critical_up_range");
    private static final ResourceLocation CRITICAL_DAMAGE_MODIFIER = ResourceLocation.fromNamespaceAndPath("legendreliclib", "critical_up_damage");

    /**
     * At amplifier 2 (level III) the modifiers add 0.03 to critical range and 0.06 to critical
     * damage.
     */
    public CriticalUp(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
        // 每级暴击范围 +1%
        this.addAttributeModifier(
                LRAttribute.getCriticalRange(),
                CRITICAL_RANGE_MODIFIER,
                0.01,
                AttributeModifier.Operation.ADD_VALUE
        );
        // 每级暴击伤害 +2%
        this.addAttributeModifier(
                LRAttribute.getCriticalDamage(),
                CRITICAL_DAMAGE_MODIFIER,
                0.02,
                AttributeModifier.Operation.ADD_VALUE
        );
    }
}
