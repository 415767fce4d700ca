/*
 * Adds a flat 1.0 to knockback resistance while the effect is active. The modifier is registered
 * once in the constructor, and the effect has no per-tick logic.
 */
package com.lormetia.legendreliclib.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class CantBed extends MobEffect {
    private static final ResourceLocation CANT_BED_MODIFIER = ResourceLocation.fromNamespaceAndPath("legendreliclib", "cant_bed");

    public CantBed(MobEffectCategory category, int color) {
        super(category, color);
        // The knockback resistance attribute's range tops out at 1.0, so this value alone reaches
        // that maximum.
        this.addAttributeModifier(Attributes.KNOCKBACK_RESISTANCE, CANT_BED_MODIFIER, 1.0,
                AttributeModifier.Operation.ADD_VALUE);
    }
}
