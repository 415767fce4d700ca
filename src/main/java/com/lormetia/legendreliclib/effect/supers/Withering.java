/*
 * On the server, periodically gives a random vanilla debuff, or strips it once the entity already
 * has it at level III or higher. Timing follows the entity's own tickCount, not time under the
 * effect, and this effect's level changes nothing.
 */
package com.lormetia.legendreliclib.effect.supers;

import net.minecraft.core.Holder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

public class Withering extends MobEffect {

    /**
     * One entry is picked uniformly per roll, so each of the nine has a 1 in 9 chance.
     */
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
    public boolean applyEffectTick(LivingEntity pLivingEntity, int pAmplifier) {
        // Because the check uses the entity's age, the first roll comes 0 to 199 ticks after the
        // effect starts; an effect applied at tickCount 150 first rolls at 200.
        if (!pLivingEntity.level().isClientSide()) {
            // 每秒20tick，200即10秒
            if (pLivingEntity.tickCount % 200 == 0) {
                // 随机选一个debuff
                Holder<MobEffect> randomDebuff = VANILLA_DEBUFFS[pLivingEntity.level().random.nextInt(VANILLA_DEBUFFS.length)];

                MobEffectInstance existingEffect = pLivingEntity.getEffect(randomDebuff);

                if (existingEffect != null && existingEffect.getAmplifier() >= 2) {
                    // 已经有3级或以上 → 下一tick后移除（注意不能在这里直接removeEffect，要延迟）
                    pLivingEntity.level().getServer().execute(() -> pLivingEntity.removeEffect(randomDebuff));
                } else {
                    // 否则 → 给予一个1级，持续时间300tick(15秒)
                    pLivingEntity.addEffect(new MobEffectInstance(randomDebuff, 300, 0, false, false));
                }
            }
        }
        return true;
    }



    @Override
    public boolean shouldApplyEffectTickThisTick(int pDuration, int pAmplifier) {
        // 每tick检查
        return true;
    }
}
