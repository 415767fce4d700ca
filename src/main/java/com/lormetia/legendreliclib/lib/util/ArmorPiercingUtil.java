package com.lormetia.legendreliclib.lib.util;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.damagesource.DamageContainer;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

@EventBusSubscriber(modid = "legendreliclib")
public class ArmorPiercingUtil {

    /**
     * 存储实体的减伤穿透效果
     * Key: 实体UUID
     * Value: 穿透百分比 (0.0-1.0)
     */
    private static final Map<UUID, Float> armorPiercingMultipliers = new HashMap<>();

    /**
     * 存储实体的穿透效果来源
     * Key: 目标实体UUID
     * Value: 施加效果的实体UUID
     */
    private static final Map<UUID, UUID> armorPiercingSources = new HashMap<>();

    /** One daemon thread runs every timed removal; the maps are only used under this class's lock. */
    private static final Timer REMOVAL_TIMER = new Timer("armor-piercing-removal", true);

    /**
     * 为目标实体添加减伤穿透效果
     * 
     * @param target         目标实体
     * @param source         施加效果的实体
     * @param intervalTicks  效果持续时间（刻）
     * @param piercingPercent 穿透百分比 (0.0-1.0)
     */
    public static synchronized void addArmorPiercingEffect(LivingEntity target, LivingEntity source, int intervalTicks,
            float piercingPercent) {
        if (target == null || source == null)
            return;

        UUID targetId = target.getUUID();
        UUID sourceId = source.getUUID();

        // 记录穿透效果
        armorPiercingMultipliers.put(targetId, Math.max(0.0f, Math.min(1.0f, piercingPercent)));
        // A target holds at most one effect. A new call replaces both the percent and the source,
        // so the earlier source loses its effect.
        armorPiercingSources.put(targetId, sourceId);

        // 安排效果移除
        if (intervalTicks > 0) {
            // The delay is wall-clock time on a Timer thread, not game ticks: 40 ticks gives 2000
            // ms. Zero or negative intervalTicks schedules nothing, so the effect stays until
            // removed.
            REMOVAL_TIMER.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (ArmorPiercingUtil.class) {
                        // 确保只有原来源的效果才被移除
                        if (sourceId.equals(armorPiercingSources.get(targetId))) {
                            // Removal is skipped if another source has replaced the effect in the
                            // meantime, so an earlier timer does not cut short a later effect.
                            armorPiercingMultipliers.remove(targetId);
                            armorPiercingSources.remove(targetId);
                        }
                    }
                }
            }, (long) intervalTicks * 50); // Minecraft每tick=50ms
        }
    }

    /**
     * 移除目标实体的减伤穿透效果
     * 
     * @param target 目标实体
     * @param source 施加效果的实体
     */
    public static synchronized void removeArmorPiercingEffect(LivingEntity target, LivingEntity source) {
        if (target == null || source == null)
            return;

        UUID targetId = target.getUUID();
        UUID sourceId = source.getUUID();

        // 只有原来源可以移除效果
        if (sourceId.equals(armorPiercingSources.get(targetId))) {
            armorPiercingMultipliers.remove(targetId);
            armorPiercingSources.remove(targetId);
        }
    }

    /**
     * 检查目标实体是否拥有特定实体施加的穿透效果
     * 
     * @param target 目标实体
     * @param source 施加效果的实体
     * @return 是否拥有效果
     */
    public static synchronized boolean hasArmorPiercingEffect(LivingEntity target, LivingEntity source) {
        if (target == null || source == null)
            return false;

        UUID targetId = target.getUUID();
        UUID sourceId = source.getUUID();

        // True only for the recorded source of this target. A null target or source gives false.
        return sourceId.equals(armorPiercingSources.get(targetId));
    }

    /**
     * 获取目标实体的穿透百分比
     * 
     * @param target 目标实体
     * @param source 施加效果的实体
     * @return 穿透百分比 (0.0-1.0)
     */
    public static synchronized float getArmorPiercingPercent(LivingEntity target, LivingEntity source) {
        // The percent is reported only to the source that applied it. Any other entity gets 0.
        if (!hasArmorPiercingEffect(target, source)) {
            return 0.0f;
        }

        UUID targetId = target.getUUID();
        return armorPiercingMultipliers.getOrDefault(targetId, 0.0f);
    }

    /**
     * 监听实体受到伤害事件
     * 应用减伤穿透效果
     */
    @SubscribeEvent
    public static void onLivingHurt(LivingIncomingDamageEvent event) {
        // Damage is changed only when the causing entity is a LivingEntity recorded as the source
        // for this target. A zero percent leaves the amount untouched.
        LivingEntity target = event.getEntity();
        DamageSource source = event.getSource();

        // 检查是否是生物造成的伤害
        if (!(source.getEntity() instanceof LivingEntity))
            return;

        LivingEntity attacker = (LivingEntity) source.getEntity();
        if (!hasArmorPiercingEffect(target, attacker))
            return;

        // 获取穿透百分比
        float piercingPercent = getArmorPiercingPercent(target, attacker);
        if (piercingPercent <= 0.0f)
            return;

        // 获取目标实体的装甲值和装甲韧性
        float armorValue = (float) target.getAttributeValue(Attributes.ARMOR);
        float armorToughness = (float) target.getAttributeValue(Attributes.ARMOR_TOUGHNESS);

        // 计算原始伤害
        float originalDamage = event.getAmount();

        // 应用减伤穿透
        float damageAfterArmor = applyArmorPiercing(originalDamage, armorValue, armorToughness, piercingPercent);

        // 设置新伤害值
        event.setAmount(damageAfterArmor);
        // The amount is already past the pierced armour, so the game's armour step takes nothing more.
        event.addReductionModifier(DamageContainer.Reduction.ARMOR, (container, reduction) -> 0.0F);
    }

    /**
     * 应用减伤穿透计算
     * 
     * @param damage          原始伤害
     * @param armor           装甲值
     * @param toughness       装甲韧性
     * @param piercingPercent 穿透百分比 (0.0-1.0)
     * @return 减伤穿透后的伤害
     */
    private static float applyArmorPiercing(float damage, float armor, float toughness, float piercingPercent) {
        // 计算穿透后的有效装甲
        float effectiveArmor = armor * (1.0f - piercingPercent);
        float effectiveToughness = toughness * (1.0f - piercingPercent);

        // 计算减伤率
        // 每点装甲和韧性各减少4%伤害，最高80%
        float armorProtection = (effectiveArmor * 0.04f) + (effectiveToughness * 0.04f);
        // Example: armor 20, toughness 8, piercing 0.5 gives effective 10 and 4, protection 0.56,
        // and 10 damage becomes 4.4. With piercing 0 the protection (1.12) is capped at 0.8, so at
        // least 20% of the damage always gets through.
        armorProtection = Math.min(armorProtection, 0.8f); // 最高80%减伤

        // 应用减伤
        return damage * (1.0f - armorProtection);
    }
}
