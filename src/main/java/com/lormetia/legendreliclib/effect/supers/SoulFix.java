/*
 * Punishes movement on the server: each tick it measures how far the entity moved since its
 * previous tick and deals magic damage in proportion, while a knockback-resistance modifier keeps
 * hits from shoving it. Positions live in a weak map on the effect object, tagged with the tick
 * they were taken.
 */
package com.lormetia.legendreliclib.effect.supers;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SoulFix extends MobEffect {
    private static final ResourceLocation KNOCKBACK_RESISTANCE_MODIFIER =
            ResourceLocation.fromNamespaceAndPath("legendreliclib", "soul_fix_knockback_resistance");
    /** Each entity's position at its last tick under this effect, and that tick's count. */
    private final Map<LivingEntity, double[]> lastPositions = new WeakHashMap<>();
    public SoulFix(MobEffectCategory category, int color) {
        super(category, color);
        addAttributeModifier(
                Attributes.KNOCKBACK_RESISTANCE,
                KNOCKBACK_RESISTANCE_MODIFIER,
                1,
                AttributeModifier.Operation.ADD_VALUE
        );
    }
    @Override
    public boolean applyEffectTick(LivingEntity pLivingEntity, int pAmplifier) {
        if (!pLivingEntity.level().isClientSide()) {
            // 检测移动距离
            double currentX = pLivingEntity.getX();
            double currentY = pLivingEntity.getY();
            double currentZ = pLivingEntity.getZ();
            // 更新上一次位置
            // The first tick, or the first after a gap, starts from where the entity stands.
            double[] last = lastPositions.put(pLivingEntity, new double[]{currentX, currentY, currentZ, pLivingEntity.tickCount});
            if (last == null || last[3] != pLivingEntity.tickCount - 1) last = new double[]{currentX, currentY, currentZ};
            double lastX = last[0], lastY = last[1], lastZ = last[2];
            double moveDistance = Math.sqrt(Math.pow(currentX - lastX, 2) + Math.pow(currentY - lastY, 2) + Math.pow(currentZ - lastZ, 2));

            // The threshold is per tick: drifting 0.1 blocks or less each tick deals nothing,
            // however far it adds up.
            if (moveDistance > 0.1) { // 仅当移动距离大于 0.1 时造成伤害
                // 每移动 1 格造成 (2 * (pAmplifier + 1)) 点伤害
                float damage = (float) (moveDistance * 2 * (pAmplifier + 1));
                // Example: moving 0.25 blocks in one tick at amplifier 1 deals 0.25 × 2 × 2 = 1.0.
                pLivingEntity.hurt(pLivingEntity.damageSources().magic(), damage);

                // 触发红色闪烁效果
                pLivingEntity.level().broadcastEntityEvent(pLivingEntity, (byte) 2); // 2 是伤害事件
            }
        }
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int pDuration, int pAmplifier) {
        return true;
    }
}
