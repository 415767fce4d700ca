/*
 * Punishes movement while the effect is active. Each server tick it compares the entity's position
 * with the one stored on the previous tick and deals magic damage proportional to the distance
 * when it exceeds 0.1 blocks. The position map is per effect instance and weakly keyed, so entries
 * vanish with their entities. The effect also adds a flat 1.0 knockback resistance.
 */
package com.lormetia.legendreliclib.effect;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SoulFix extends MobEffect {
    private static final ResourceLocation KNOCKBACK_RESISTANCE_MODIFIER = ResourceLocation.fromNamespaceAndPath("legendreliclib", "soul_fix_knockback_resistance");

    /** Each entity's position at its last tick under this effect, and that tick's count. */
    private final Map<LivingEntity, double[]> lastPositions = new WeakHashMap<>();

    public SoulFix(MobEffectCategory category, int color) {
        super(category, color);
        this.addAttributeModifier(Attributes.KNOCKBACK_RESISTANCE, KNOCKBACK_RESISTANCE_MODIFIER, 1.0,
                AttributeModifier.Operation.ADD_VALUE);
    }



    @Override
    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        // Only the server tracks positions and deals damage.
        if (!livingEntity.level().isClientSide()) {
            // 获取当前位置
            double currentX = livingEntity.getX();
            double currentY = livingEntity.getY();
            double currentZ = livingEntity.getZ();
            // 更新上一个位置
            // The first tick, or the first after a gap, starts from where the entity stands.
            double[] last = lastPositions.put(livingEntity, new double[]{currentX, currentY, currentZ, livingEntity.tickCount});
            // A stored tick that is not exactly one less than now, or no stored entry, means a
            // gap. In that case the distance becomes zero, so no damage comes from a stale
            // position.
            if (last == null || last[3] != livingEntity.tickCount - 1) last = new double[]{currentX, currentY, currentZ};
            double lastX = last[0], lastY = last[1], lastZ = last[2];

            // 计算移动距离
            double distanceMoved = Math.sqrt(Math.pow(currentX - lastX, 2) + Math.pow(currentY - lastY, 2) + Math.pow(currentZ - lastZ, 2));

            // 如果移动距离大于0.1，造成伤害
            if (distanceMoved > 0.1) {
                // Moving 0.3 blocks at amplifier 1 gives 0.3 × 2 × 2 = 1.2 damage. Exactly 0.1
                // blocks or less deals nothing.
                float damage = (float) (distanceMoved * 2.0 * (amplifier + 1));
                livingEntity.hurt(livingEntity.damageSources().magic(), damage);
                // 广播实体事件 2
                livingEntity.level().broadcastEntityEvent(livingEntity, (byte) 2);
            }
        }
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Must run every tick, because the one-tick gap check in applyEffectTick relies on
        // consecutive calls.
        return true;
    }
}
