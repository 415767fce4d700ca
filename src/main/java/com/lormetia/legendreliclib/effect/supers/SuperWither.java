/*
 * Every 20 ticks of remaining duration, on the server, deals wither damage equal to a share of
 * maximum health and reapplies vanilla Wither for 40 ticks, so Wither never lapses while this
 * lasts.
 */
package com.lormetia.legendreliclib.effect.supers;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

//每秒损失最大生命值的 1% * (等级 + 1)，并附加凋零
public class SuperWither extends MobEffect {
    public SuperWither(MobEffectCategory category, int color) {
        super(category, color);
    }
    @Override
    public boolean applyEffectTick(LivingEntity pLivingEntity, int pAmplifier) {
        if (!pLivingEntity.level().isClientSide()) {
            // Example: 40 max health at amplifier 1 takes 40 × 0.02 = 0.8 per second.
            float damage = pLivingEntity.getMaxHealth() * 0.01F * (pAmplifier + 1);

            pLivingEntity.hurt(pLivingEntity.damageSources().wither(), damage);

            // 添加一个短暂的凋零效果
            pLivingEntity.addEffect(new MobEffectInstance(MobEffects.WITHER, 40, pAmplifier, false, false));
        }
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int pDuration, int pAmplifier) {
        // 每 20 ticks（1 秒）触发一次
        return pDuration % 20 == 0;
    }
}
