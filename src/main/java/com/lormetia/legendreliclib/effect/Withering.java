/*
 * Every 200 ticks of the entity's age, the server picks one of nine vanilla debuffs at random. If
 * the entity already has that debuff at amplifier 2 or higher, it is removed. Otherwise a hidden
 * level-one instance lasting 300 ticks is added. The effect is checked every tick, and the age
 * gate does the throttling.
 */
package com.lormetia.legendreliclib.effect;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

public class Withering extends MobEffect {

    private static final Holder<MobEffect>[] VANILLA_DEBUFFS = new Holder[]{
            MobEffects.POISON,
            MobEffects.WITHER,
            MobEffects.BLINDNESS,
            MobEffects.HUNGER,
            MobEffects.WEAKNESS,
            MobEffects.MOVEMENT_SLOWDOWN,
            MobEffects.DIG_SLOWDOWN,
            MobEffects.UNLUCK,
            MobEffects.BAD_OMEN
    };

    public Withering(MobEffectCategory category, int color) {
        super(category, color);
    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        // The gate uses the entity's tickCount, not the effect's duration. The first trigger can
        // therefore come anywhere from 0 to 199 ticks after the effect starts.
        if (!livingEntity.level().isClientSide() && livingEntity.tickCount % 200 == 0) { // 每10秒执行一次
            // Each of the nine entries has an equal chance on every trigger.
            Holder<MobEffect> randomDebuff = VANILLA_DEBUFFS[livingEntity.level().random.nextInt(VANILLA_DEBUFFS.length)];
            MobEffectInstance existingEffect = livingEntity.getEffect(randomDebuff);
            // Amplifier 2 corresponds to level III. Lower levels fall through to the add branch.
            if (existingEffect != null && existingEffect.getAmplifier() >= 2) {
                // 如果已经有该负面效果且放大等级不低于2，则清除它
                livingEntity.level().getServer().execute(() -> livingEntity.removeEffect(randomDebuff));
            } else {
                // 添加持续300刻的一级负面效果
                livingEntity.addEffect(new MobEffectInstance(randomDebuff, 300, 0, false ,false));
            }
        }
        return true;

    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Runs every tick, so the tickCount check alone sets the 200-tick rhythm.
        return true;
    }


}
