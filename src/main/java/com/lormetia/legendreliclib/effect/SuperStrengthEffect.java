/*
 * Boosts attack damage while the effect is active, through one constructor modifier. There is no
 * tick logic.
 */
package com.lormetia.legendreliclib.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SuperStrengthEffect extends MobEffect {

    private static final ResourceLocation ATTACK_DAMAGE_MODIFIER = ResourceLocation.fromNamespaceAndPath("legendreliclib", "super_strength_attack_damage");

    public SuperStrengthEffect(MobEffectCategory category, int color) {
        // ADD_MULTIPLIED_BASE adds 10% of the base value, so a base attack damage of 1.0 gains
        // 0.1.
        super(category, color);
        // 应用攻击伤害属性修改器
        this.addAttributeModifier(Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE_MODIFIER, 0.1,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE);

    }
}
