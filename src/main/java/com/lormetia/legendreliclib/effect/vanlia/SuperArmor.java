/*
 * Mob effect that, while active, adds a flat 2.0 to the holder's armor value through one attribute
 * modifier attached in the constructor.
 */
package com.lormetia.legendreliclib.effect.vanlia;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SuperArmor extends MobEffect {
    /**
     * The modifier is identified by this fixed id, which differs from the ids of the sibling
     * effects.
     */
    private static final ResourceLocation SUPER_ARMOR_MODIFIER = ResourceLocation.fromNamespaceAndPath("legendreliclib", "super_armor");

    public SuperArmor(MobEffectCategory pCategory, int pColor) {
        // ADD_VALUE adds 2.0 to the base before any multiplying modifiers, so a base of 10 armor
        // becomes 12.
        super(pCategory, pColor);
        // 🔹 直接列表添加属性修饰符（格式：属性、ID、增/减值、操作类型）
        this.addAttributeModifier(
                Attributes.ARMOR,
                SUPER_ARMOR_MODIFIER,
                2.0,
                AttributeModifier.Operation.ADD_VALUE
        );
    }
}
