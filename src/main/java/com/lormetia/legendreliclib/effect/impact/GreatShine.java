/*
 * Keeps mobs frozen: each tick it turns off a mob's AI, clears its target and halts its
 * pathfinding. Mobs it switched off are recorded in a shared weak map, and restoreAi reads that
 * record, so a mob whose AI was already off before the effect is never switched back on.
 */
package com.lormetia.legendreliclib.effect.impact;

import java.util.Map;
import java.util.WeakHashMap;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

public class GreatShine extends MobEffect {
    /**
     * Static and weak-keyed, so there is one entry per mob across all uses of the effect, dropped
     * once the mob is no longer referenced.
     */
    private static final Map<LivingEntity, Boolean> ORIGINAL_NO_AI = new WeakHashMap<>();

    public GreatShine(MobEffectCategory pCategory, int pColor) {
        super(pCategory, pColor);
    }

    @Override
    public boolean applyEffectTick(LivingEntity pLivingEntity, int pAmplifier) {
        if (pLivingEntity instanceof Mob mob) {
            // 如果还没被取消 AI，就记录原始状态并关闭 AI
            if (!mob.isNoAi()) {
                ORIGINAL_NO_AI.putIfAbsent(mob, false); // 记录原始状态为 false
                mob.setNoAi(true); // 关闭 AI
            }
            mob.setTarget(null); // 清除目标
            mob.getNavigation().stop(); // 停止寻路
        }
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int pDuration, int pAmplifier) {
        return true; // 每 tick 都调用 applyEffectTick
    }

    // 恢复记录的原始 AI 状态
    public static void restoreAi(LivingEntity entity) {
        if (entity instanceof Mob mob) {
            // remove both reads and clears the record, so a second call for the same mob changes
            // nothing.
            Boolean original = ORIGINAL_NO_AI.remove(mob);
            if (original != null) {
                mob.setNoAi(original); // 恢复原始状态
            }
        }
    }
}
