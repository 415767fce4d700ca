/*
 * Raises attack speed and movement speed by a share of their base values that grows with level. It
 * rebuilds one transient modifier on each attribute every tick, so the bonus follows the current
 * amplifier.
 */
package com.lormetia.legendreliclib.effect.supers;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SuperSpeed extends MobEffect {
    private static final ResourceLocation SUPER_SPEED_MODIFIER =
            ResourceLocation.fromNamespaceAndPath("legendreliclib", "super_speed");

    public SuperSpeed(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        // 攻速：每级提升基础值的 20%
        AttributeInstance attr = entity.getAttribute(Attributes.ATTACK_SPEED);
        // 移速：每级提升基础值的 40%
        AttributeInstance movementAttr = entity.getAttribute(Attributes.MOVEMENT_SPEED);

        // getAttribute gives null for entities without the attribute, and those are skipped.
        if (attr != null) {
            // Removing by id first is required: adding a modifier whose id is already on the
            // attribute throws, and this runs every tick.
            attr.removeModifier(SUPER_SPEED_MODIFIER);
            // ADD_MULTIPLIED_BASE adds base × amount; a base attack speed of 4 at amplifier 1
            // gains 4 × 0.4 = 1.6.
            attr.addTransientModifier(new AttributeModifier(
                    SUPER_SPEED_MODIFIER,
                    0.2F * (amplifier + 1),
                    AttributeModifier.Operation.ADD_MULTIPLIED_BASE
            ));
        }

        if (movementAttr != null) {
            movementAttr.removeModifier(SUPER_SPEED_MODIFIER);
            movementAttr.addTransientModifier(new AttributeModifier(
                    SUPER_SPEED_MODIFIER,
                    0.4F * (amplifier + 1),
                    AttributeModifier.Operation.ADD_MULTIPLIED_BASE
            ));
        }

        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int pDuration, int pAmplifier) {
        // 每 tick 都调用 applyEffectTick
        return true;
    }
}
