/*
 * Speeds up attacks and movement while the effect is active. Both modifiers share one identifier,
 * but each is added to a different attribute. There is no tick logic.
 */
package com.lormetia.legendreliclib.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SuperSpeed extends MobEffect {
    // 定义属性修饰符的唯一 ResourceLocation
    private static final ResourceLocation SUPER_SPEED_MODIFIER = ResourceLocation.fromNamespaceAndPath("legendreliclib", "super_speed");

    public SuperSpeed(MobEffectCategory category, int color) {
        // ADD_MULTIPLIED_BASE adds amount × base. A base movement speed of 0.1 gains 0.04, and a
        // base attack speed of 4 gains 0.8.
        super(category, color);
        // 应用攻击速度属性修改器
        this.addAttributeModifier(Attributes.ATTACK_SPEED, SUPER_SPEED_MODIFIER, 0.2,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
        // 应用移动速度属性修改器
        this.addAttributeModifier(Attributes.MOVEMENT_SPEED, SUPER_SPEED_MODIFIER, 0.4,
                AttributeModifier.Operation.ADD_MULTIPLIED_BASE);
    }
}
