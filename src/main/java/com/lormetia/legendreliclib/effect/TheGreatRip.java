/*
 * Once per second on the server, hurts the entity by an amount taken from EffectConfig. A boolean
 * setting picks either a percentage of current health scaled by amplifier or a flat value. The
 * damage goes through FastMakeEntityUtil.FastHurt as magic damage, with the entity itself as the
 * source.
 */
package com.lormetia.legendreliclib.effect;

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
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Once a second (every 20 ticks).
        return duration % 20 == 0;
    }

    @Override
    public boolean applyEffectTick(LivingEntity entity, int amplifier) {
        if (!entity.level().isClientSide) {
            // 检查配置文件中的伤害类型设置
            boolean usePercentageDamage = EffectConfig.TheGreatRipsDamageType.get();

            float damageAmount;
            // Only percentage mode uses the amplifier. The flat amount is the same at every level.
            if (usePercentageDamage) {
                // 基于实体当前生命值的百分比伤害
                float damagePercentage = (EffectConfig.TheGreatRip.get() / 100.0f) * (amplifier + 1);
                // With a configured 5, health 40 and amplifier 1, the fraction is 0.05 × 2 = 0.1,
                // so the damage is 4.
                damageAmount = entity.getHealth() * damagePercentage;
            } else {
                // 固定伤害值
                 damageAmount = EffectConfig.TheGreatRip.get();
            }

            // 伤害计算完毕，对实体造成伤害
            FastMakeEntityUtil.FastHurt(entity,entity,damageAmount,DamageTypes.MAGIC,false);

        }
        // 返回true以继续处理状态效果
        return true;
    }
}
