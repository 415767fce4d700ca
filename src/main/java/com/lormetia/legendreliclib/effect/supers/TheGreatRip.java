/*
 * Hurts the entity every 20 ticks of remaining duration, on the server only. A config flag chooses
 * between a share of current health scaled by level and a flat amount taken from the same config
 * value.
 */
package com.lormetia.legendreliclib.effect.supers;

import com.lormetia.legendreliclib.configs.EffectConfig;
import com.lormetia.legendreliclib.lib.util.FastMakeEntityUtil;

import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;

public class TheGreatRip extends MobEffect {
    public TheGreatRip(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int pDuration, int pAmplifier) {
        // 每20tick（1秒）应用一次效果
        return pDuration % 20 == 0;
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        // 如果是服务器端才处理伤害逻辑
        if (!entity.level().isClientSide) {
            // 获取配置中的伤害类型标志
            boolean isPercentageDamage = EffectConfig.TheGreatRipsDamageType.get();

            float damageAmount;
            // When the flag is false, the flat amount is the same at every level.
            if (isPercentageDamage) {
                // 百分比伤害计算：当前生命值的X%
                float damagePercentage = EffectConfig.TheGreatRip.get() / 100.0f * (amplifier + 1);
                // Example: a config value of 5 at amplifier 1 on a 40-health entity gives 0.05 × 2
                // × 40 = 4 damage.
                damageAmount = entity.getHealth() * damagePercentage;
            } else {
                // 固定伤害：直接使用配置值
                damageAmount = EffectConfig.TheGreatRip.get();
            }

            // 应用伤害，引用自身作为伤害来源
            FastMakeEntityUtil.FastHurt(entity,entity, damageAmount, DamageTypes.MAGIC, false);
        }

        return true;
    }
}
