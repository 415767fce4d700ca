/*
 * Adds 0.05 per level to the entity's INDEPENDENT_DAMAGE_TO_ME_BONUS attribute through one
 * additive modifier scaled by amplifier + 1; amplifier 3 (level IV) adds 0.20, and the modifier
 * goes away when the effect ends.
 */
package com.lormetia.legendreliclib.effect.impact;

import com.lormetia.legendreliclib.lib.LRAttribute;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;

//创伤:每级令生物受到的独立伤害增加5%
public class Trauma extends MobEffect {
    private static final ResourceLocation TRAUMA_MODIFIER = ResourceLocation
            .fromNamespaceAndPath("legendreliclib", "trauma");
    public Trauma(MobEffectCategory category, int color) {
        super(category, color);
        addAttributeModifier(
                LRAttribute.INDEPENDENT_DAMAGE_TO_ME_BONUS,
                TRAUMA_MODIFIER,
                0.05,
                AttributeModifier.Operation.ADD_VALUE
        );

    }
}
