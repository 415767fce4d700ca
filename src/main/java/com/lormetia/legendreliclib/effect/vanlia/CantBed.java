/*
 * Mob effect that, while active, adds a flat 1.0 to the holder's knockback resistance through one
 * attribute modifier attached in the constructor.
 */
package com.lormetia.legendreliclib.effect.vanlia;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class CantBed extends MobEffect {
    /**
     * Each effect class uses its own fixed modifier id, which keeps this modifier separate from
     * those of the other effects.
     */
    private static final ResourceLocation CANT_BED_MODIFIER = ResourceLocation.fromNamespaceAndPath("legendreliclib", "cant_bed");

    public CantBed(MobEffectCategory pCategory, int pColor) {
        // Knockback resistance normally tops out at 1.0, so this addition alone means full
        // resistance.
        super(pCategory, pColor);
        // 🔹 直接列表添加属性修饰符（格式：属性、ID、增/减值、操作类型）
        this.addAttributeModifier(
                Attributes.KNOCKBACK_RESISTANCE,
                CANT_BED_MODIFIER,
                1.0,
                AttributeModifier.Operation.ADD_VALUE
        );
    }
}
