/*
 * Once per second on the server, deals wither damage equal to 1% of max health × (amplifier + 1).
 * It also refreshes a hidden vanilla wither effect at the same amplifier.
 */
package com.lormetia.legendreliclib.effect;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

public class SuperWither extends MobEffect {

    public SuperWither(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        if (!livingEntity.level().isClientSide()) {
            // 造成最大生命值1%×(放大等级+1)的凋零伤害
            float damage = livingEntity.getMaxHealth() * 0.01f * (amplifier + 1);
            livingEntity.hurt(livingEntity.damageSources().wither(), damage);
            // 添加标准凋零效果
            livingEntity.addEffect(new MobEffectInstance(MobEffects.WITHER, 40, amplifier, false, false));
        }
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Once a second (every 20 ticks).
        return duration % 20 == 0;
    }
}
