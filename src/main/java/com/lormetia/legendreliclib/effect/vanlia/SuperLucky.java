/*
 * Mob effect that, while active, adds a flat 5.0 to the holder's luck attribute through one
 * attribute modifier attached in the constructor.
 */
package com.lormetia.legendreliclib.effect.vanlia;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SuperLucky extends MobEffect {
    /**
     * The modifier is identified by this fixed id, which differs from the ids of the sibling
     * effects.
     */
    private static final ResourceLocation SUPER_LUCKY_MODIFIER = ResourceLocation.fromNamespaceAndPath("legendreliclib", "super_lucky");

    public SuperLucky(MobEffectCategory pCategory, int pColor) {
        // ADD_VALUE adds 5.0 to the base before any multiplying modifiers, so a base luck of 0
        // becomes 5.
        super(pCategory, pColor);
        // 🔹 直接列表添加属性修饰符（格式：属性、ID、增/减值、操作类型）
        this.addAttributeModifier(
                Attributes.LUCK,
                SUPER_LUCKY_MODIFIER,
                5.0,
                AttributeModifier.Operation.ADD_VALUE
        );
    }
}
