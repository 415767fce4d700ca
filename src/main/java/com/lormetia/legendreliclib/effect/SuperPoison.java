/*
 * Cuts attack damage by 10% of the total through a constructor modifier. Once per second on the
 * server it also deals magic damage scaled by both maximum health and the fraction of health
 * remaining, so the hits shrink as the entity weakens.
 */
package com.lormetia.legendreliclib.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SuperPoison extends MobEffect  {

    private static final ResourceLocation DAMAGE_REDUCTION_MODIFIER = ResourceLocation.fromNamespaceAndPath("legendreliclib", "super_poison_damage_reduction");

    public SuperPoison(MobEffectCategory category, int color) {
        super(category, color);
        this.addAttributeModifier(Attributes.ATTACK_DAMAGE, DAMAGE_REDUCTION_MODIFIER, -0.1,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        if (!livingEntity.level().isClientSide()) {
            // 计算当前生命值占最大生命值的比例
            float healthPercentage = livingEntity.getHealth() / livingEntity.getMaxHealth();
            // 计算伤害量
            float damage = livingEntity.getMaxHealth() * 0.01f * (amplifier + 1) * healthPercentage;
            // 应用伤害
            livingEntity.hurt(livingEntity.damageSources().magic(), damage);
        }
        return true;
    }

    /**
     * The duration is the remaining tick count, so a hit lands whenever it is a multiple of 20,
     * including the tick it reaches 0.
     */
    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Once a second (every 20 ticks).
        return duration % 20 == 0;
    }
}
