/*
 * Lowers armor and armor toughness with two additive modifiers that the effect system scales by
 * level (amplifier + 1) and removes when the effect ends.
 */
package com.lormetia.legendreliclib.effect.impact;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

//破防:每级降低目标1点护甲值和2点护甲韧性
public class Offset extends MobEffect {
    private static final ResourceLocation ARMOR_MODIFIER = ResourceLocation.fromNamespaceAndPath("legendreliclib", "offset_armor");
    private static final ResourceLocation TOUGHNESS_MODIFIER = ResourceLocation.fromNamespaceAndPath("legendreliclib", "offset_toughness");
    public Offset(MobEffectCategory category, int color) {
        super(category, color);
        // At amplifier 2 this is -3 armor and -6 toughness; armor cannot go below 0, so a target
        // with 2 armor reaches 0 from amplifier 1 upward.
        addAttributeModifier(
                Attributes.ARMOR,
                ARMOR_MODIFIER,
                -1,
                AttributeModifier.Operation.ADD_VALUE
        );
        addAttributeModifier(
                Attributes.ARMOR_TOUGHNESS,
                TOUGHNESS_MODIFIER,
                -2,
                AttributeModifier.Operation.ADD_VALUE
        );

    }
}
