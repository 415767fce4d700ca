/*
 * Once per second on the server, removes a share of current health that grows with level, and a
 * multiplicative modifier cuts attack damage by 10% per level. Since each hit is a fraction of
 * current health, it shrinks as health falls.
 */
package com.lormetia.legendreliclib.effect.supers;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SuperPoison extends MobEffect{
    private static final ResourceLocation DAMAGE_REDUCTION_MODIFIER =
            ResourceLocation.fromNamespaceAndPath("legendreliclib", "super_poison_damage_reduction");
    public SuperPoison(MobEffectCategory category, int color) {
        super(category, color);
        addAttributeModifier(
                Attributes.ATTACK_DAMAGE,
                DAMAGE_REDUCTION_MODIFIER,
                -0.1,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
        );

    }

    @Override
    public boolean applyEffectTick(LivingEntity pLivingEntity, int pAmplifier) {
        if (!pLivingEntity.level().isClientSide()) {
            // 每秒损失当前生命值的 1% * (pAmplifier + 1)
            float damage = 0.01f * (pAmplifier + 1) * pLivingEntity.getHealth();
            // Clearing the hurt cooldown first keeps a recent hit from reducing or blocking this
            // one.
            pLivingEntity.invulnerableTime = 0;
            pLivingEntity.hurt(pLivingEntity.damageSources().magic(), damage);

        }
        return true;
    }

    /**
     * pDuration is the remaining duration, so the tick fires whenever it is a multiple of 20.
     */
    @Override
    public boolean shouldApplyEffectTickThisTick(int pDuration, int pAmplifier) {
        // 每 20 ticks（1 秒）触发一次
        return pDuration % 20 == 0;
    }


}
