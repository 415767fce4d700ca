/*
 * Raises attack damage by 10% of its base value per level through one modifier, scaled by
 * amplifier + 1 and removed when the effect ends.
 */
package com.lormetia.legendreliclib.effect.supers;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SuperStrengthEffect extends MobEffect {

    private static final ResourceLocation ATTACK_DAMAGE_MODIFIER =
            ResourceLocation.fromNamespaceAndPath("legendreliclib", "super_strength_attack_damage");

    public SuperStrengthEffect(MobEffectCategory category, int color) {
        super(category, color);

        // Example: a player's base attack damage of 1 at amplifier 1 gains 1 × 0.2 = 0.2.
        this.addAttributeModifier(
                Attributes.ATTACK_DAMAGE,
                ATTACK_DAMAGE_MODIFIER,
                0.1,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE
        );
    }

}
