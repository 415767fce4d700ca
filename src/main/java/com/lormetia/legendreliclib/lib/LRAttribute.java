/*
 * Declares every attribute of the mod through one deferred register. Two helpers build each entry:
 * multiplier() gives a default of 1.0 and value() takes an explicit default. Both go through the
 * same RangedAttribute factory. On the mod bus, onAttributeModify attaches every entry of that
 * register to every living entity type. An attribute added through either helper is therefore
 * attached without further code.
 */
package com.lormetia.legendreliclib.lib;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.RangedAttribute;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityAttributeModificationEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Every attribute of this mod, registered under the legendreliclib namespace and given to every
 * living entity type. Multipliers default to 1.0, so an entity without modifiers is unchanged.
 */
@EventBusSubscriber(modid = "legendreliclib", bus = EventBusSubscriber.Bus.MOD)
public class LRAttribute {
    /**
     * Every field below is filled from this register, so it must be attached to the mod bus before
     * the holders are read.
     */
    public static final DeferredRegister<Attribute> ATTRIBUTES =
            DeferredRegister.create(Registries.ATTRIBUTE, "legendreliclib");

    // 独立伤害倍率（攻击方 / 受击方）
    public static final DeferredHolder<Attribute, Attribute> INDEPENDENT_DAMAGE_BONUS = multiplier("independent_damage_bonus");
    /**
     * Multiplies with the attacker's INDEPENDENT_DAMAGE_BONUS: in AttrEventTest, 1.5 on the
     * attacker and 1.2 on the victim turn a 10 hit into 18, while a magic hit with no attacker
     * only gets 1.2, giving 12.
     */
    public static final DeferredHolder<Attribute, Attribute> INDEPENDENT_DAMAGE_TO_ME_BONUS = multiplier("independent_damage_to_me_bonus");

    // 元素额外伤害（大于 0 时生效）
    public static final DeferredHolder<Attribute, Attribute> WIND_FLOW_DAMAGE_ENABLE = value("wind_flow_damage_enable", 0.0);
    /**
     * The value of each enable attribute is also the size of its extra hit: in the tests, 2 on
     * WIND_FLOW gives a separate 2.0 wind-flow hit on a player attack.
     */
    public static final DeferredHolder<Attribute, Attribute> FROST_FLAME_DAMAGE_ENABLE = value("frost_flame_damage_enable", 0.0);
    public static final DeferredHolder<Attribute, Attribute> MOB_CUTTING_ENABLE = value("mob_cutting_enable", 0.0);
    public static final DeferredHolder<Attribute, Attribute> SUPER_SHINE_ENABLE = value("super_shine_enable", 0.0);

    // 元素伤害倍率
    public static final DeferredHolder<Attribute, Attribute> WIND_FLOW_DAMAGE_BONUS = multiplier("wind_flow_damage_bonus");
    /**
     * In AttrEventTest, 1.5 here together with FINAL_DAMAGE_BONUS 2 turns a 4.0 wind-flow hit into
     * 12.
     */
    public static final DeferredHolder<Attribute, Attribute> FROST_FLAME_DAMAGE_BONUS = multiplier("frost_flame_damage_bonus");
    public static final DeferredHolder<Attribute, Attribute> MOB_CUTTING_BONUS = multiplier("mob_cutting_bonus");
    public static final DeferredHolder<Attribute, Attribute> SUPER_SHINE_BONUS = multiplier("super_shine_bonus");
    /**
     * Applies to any damage type: the tests combine it with the element bonuses, multiplying a hit
     * by 2 after the type bonus.
     */
    public static final DeferredHolder<Attribute, Attribute> FINAL_DAMAGE_BONUS = multiplier("final_damage_bonus");

    // 暴击率 / 暴击伤害
    public static final DeferredHolder<Attribute, Attribute> CRITICAL_RANGE = value("critical_range", 0.0);
    /**
     * Defaults to 1.5 rather than the multiplier default of 1.0; in the tests, a crit range of 1.0
     * with this attribute at 2.0 turns 5 into 10.
     */
    public static final DeferredHolder<Attribute, Attribute> CRITICAL_DAMAGE = value("critical_damage", 1.5);

    // 药水额外刻数 / 药水时长倍率 / 药水额外等级
    public static final DeferredHolder<Attribute, Attribute> EFFECT_TICK_BONUS_ADD = value("effect_tick_bonus_add", 0.0);
    /**
     * The added ticks are applied before this multiplier: a 200-tick effect with 40 added and a
     * multiplier of 2 lasts (200 + 40) × 2 = 480 ticks.
     */
    public static final DeferredHolder<Attribute, Attribute> EFFECT_TICK_BONUS = multiplier("effect_tick_bonus");
    /**
     * Added to the amplifier, so 1 turns amplifier 0 into amplifier 1.
     */
    public static final DeferredHolder<Attribute, Attribute> EFFECT_LEVEL_BONUS = value("effect_level_bonus", 0.0);

    // 伤害过滤（刻） / 治疗倍率
    public static final DeferredHolder<Attribute, Attribute> DAMAGE_FILTER = value("damage_filter", 0.0);
    /**
     * Scales the amount healed: a 3-point heal at 2 restores 6, but only when no effect has
     * already cancelled the heal.
     */
    public static final DeferredHolder<Attribute, Attribute> HEALTH_BONUS = multiplier("health_bonus");

    /**
     * Default 1.0 is the neutral value for a factor, so an entity with no modifiers deals and
     * takes unchanged amounts.
     */
    private static DeferredHolder<Attribute, Attribute> multiplier(String name) {
        return value(name, 1.0);
    }

    private static DeferredHolder<Attribute, Attribute> value(String name, double defaultValue) {
        // Each attribute is clamped to -1024..1024, and its translation key is
        // "attribute.legendreliclib." followed by the registry name, so both must be kept in step
        // with the lang file.
        return ATTRIBUTES.register(name, () -> new RangedAttribute("attribute.legendreliclib." + name, defaultValue, -1024.0, 1024.0));
    }

    /**
     * Exposes the holder as a plain Holder for callers that take that type, such as the tests' set
     * helper.
     */
    public static Holder<Attribute> getCriticalRange() {
        return CRITICAL_RANGE;
    }

    public static Holder<Attribute> getCriticalDamage() {
        return CRITICAL_DAMAGE;
    }

    /**
     * Gives every attribute above to every living entity type, players included.
     */
    @SubscribeEvent
    public static void onAttributeModify(EntityAttributeModificationEvent event) {
        // The types come from the event, and each receives every registered entry, so the
        // attribute list and the entity list are crossed in full.
        for (EntityType<? extends LivingEntity> type : event.getTypes()) {
            ATTRIBUTES.getEntries().forEach(attribute -> event.add(type, attribute));
        }
    }
}
