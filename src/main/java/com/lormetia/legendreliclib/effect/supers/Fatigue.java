/*
 * Weakens players: two multiplicative modifiers cut attack damage and attack speed by 10% per
 * level, and each server tick keeps mining fatigue on a player and may knock the main-hand item
 * loose while the attack is charged; non-players get only the modifiers.
 */
package com.lormetia.legendreliclib.effect.supers;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Fatigue extends MobEffect {
    private static final ResourceLocation ATTACK_DAMAGE_MODIFIER =
            ResourceLocation.fromNamespaceAndPath("legendreliclib", "fatigue_attack_damage");
    private static final ResourceLocation ATTACK_SPEED_MODIFIER =
            ResourceLocation.fromNamespaceAndPath("legendreliclib", "fatigue_attack_speed");
    public Fatigue(MobEffectCategory category, int color) {
        super(category, color);
        // ADD_MULTIPLIED_TOTAL multiplies the final value by 1 + amount, and the amount scales
        // with amplifier + 1: amplifier 0 gives ×0.9, amplifier 1 gives ×0.8.
        addAttributeModifier(
                Attributes.ATTACK_DAMAGE,
                ATTACK_DAMAGE_MODIFIER,
                -0.1,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
        );
        addAttributeModifier(
                Attributes.ATTACK_SPEED,
                ATTACK_SPEED_MODIFIER,
                -0.1,
                AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL
        );
    }

    @Override
    public boolean applyEffectTick(LivingEntity pLivingEntity, int pAmplifier) {
        // Mining fatigue is renewed at 40 ticks on every tick, so it holds at this effect's
        // amplifier, shows no particles, and outlasts this effect by 40 ticks.
        if (pLivingEntity instanceof Player player && !pLivingEntity.level().isClientSide()) {
            // 添加挖掘减速效果
            pLivingEntity.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 40, pAmplifier, false, false));

            // 掉落手持物品
            Level level = player.level();
            if (!level.isClientSide && player.getAttackStrengthScale(0.5F) > 0.9F) { // 仅当攻击蓄力时检查
                // Rolled on every charged tick rather than once per swing; from amplifier 4 up the
                // chance reaches 1.0.
                if (level.random.nextFloat() < 0.2F * (pAmplifier + 1)) { // 20% 基础概率，每级叠加
                    ItemStack heldItem = player.getMainHandItem();
                    if (!heldItem.isEmpty()) {
                        // Dropping a copy and then emptying the held stack keeps the item from
                        // being duplicated.
                        player.drop(heldItem.copy(), false);
                        heldItem.setCount(0);
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int pDuration, int pAmplifier) {
        return true;
    }
}
