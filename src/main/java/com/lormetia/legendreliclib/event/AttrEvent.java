/*
 * Static NeoForge event handlers that turn the library's custom attributes into changes to
 * incoming damage, healing and newly added effects. Several handlers rework the same
 * LivingIncomingDamageEvent amount in turn. Those at normal priority run first: the independent
 * multipliers, extra elemental hits and crits. The LOW-priority type, final and filter handlers
 * then see the amount those earlier handlers left. Most attributes act as plain multipliers, so a
 * value of 1.0 leaves the amount unchanged and 0 reduces it to nothing.
 */
package com.lormetia.legendreliclib.event;

import com.lormetia.legendreliclib.configs.AttrConfig;
import com.lormetia.legendreliclib.lib.LRAttribute;
import com.lormetia.legendreliclib.lib.LRDamageTypes;
import com.lormetia.legendreliclib.lib.util.FastMakeEntityUtil;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

@EventBusSubscriber(modid = "legendreliclib")
public class AttrEvent {
    /**
     * The attacker's independent bonus and then the victim's damage-taken bonus multiply the
     * amount in sequence. For example, 10 damage with an attacker value of 1.5 and a victim value
     * of 0.8 becomes 15 and then 12.
     */
    @SubscribeEvent
    public static void AttributesByIndDamage(LivingIncomingDamageEvent event){
        if (event.getSource().getEntity() instanceof LivingEntity attacker){
            var DamageAmp = attacker.getAttribute(LRAttribute.INDEPENDENT_DAMAGE_BONUS);
            if(DamageAmp != null){
                double multiplier = DamageAmp.getValue();
                float originalDamage = event.getAmount();
                float modifiedDamage = (float)(originalDamage * multiplier);
                event.setAmount(modifiedDamage);
            }
        }
        // The victim side runs even when there is no living attacker, so environmental damage is
        // also scaled.
        LivingEntity victim = event.getEntity();
        var DamageAmp_Me = victim.getAttribute(LRAttribute.INDEPENDENT_DAMAGE_TO_ME_BONUS);
        if(DamageAmp_Me != null){
            double multiplier = DamageAmp_Me.getValue();
            float originalDamage = event.getAmount();
            float modifiedDamage = (float)(originalDamage * multiplier);
            event.setAmount(modifiedDamage);
        }

    }


    /**
     * Only applies when the damage source is a living entity. On a player attack, each elemental
     * attribute above zero triggers a FastHurt call with the victim, the attacker, that value and
     * the matching custom damage type. After that a crit roll may scale the original hit.
     */
    @SubscribeEvent
    public static void AttributesByHurt(LivingIncomingDamageEvent event){
        if(event.getSource().getEntity() instanceof LivingEntity entity){
            if (event.getSource().is(DamageTypes.PLAYER_ATTACK)){
                float WindDamage = (float) entity.getAttributeValue(LRAttribute.WIND_FLOW_DAMAGE_ENABLE);
                float FrostDamage = (float) entity.getAttributeValue(LRAttribute.FROST_FLAME_DAMAGE_ENABLE);
                float CuttingDamage = (float) entity.getAttributeValue(LRAttribute.MOB_CUTTING_ENABLE);
                float SuperShineDamage = (float) entity.getAttributeValue(LRAttribute.SUPER_SHINE_ENABLE);
                if(WindDamage>0.0F){
                    FastMakeEntityUtil.FastHurt(event.getEntity(),entity,WindDamage,LRDamageTypes.WIND_FLOW);
                }
                if(FrostDamage>0.0F){
                    FastMakeEntityUtil.FastHurt(event.getEntity(),entity,FrostDamage,LRDamageTypes.FROST_FLAME);
                }
                if(CuttingDamage>0.0F){
                    FastMakeEntityUtil.FastHurt(event.getEntity(),entity,CuttingDamage,LRDamageTypes.MOB_CUTTING);
                }
                if(SuperShineDamage>0.0F){
                    FastMakeEntityUtil.FastHurt(event.getEntity(),entity,SuperShineDamage,LRDamageTypes.SUPER_SHINE);
                }
            }

            // If either of these mods is loaded, the handler stops here. The elemental hits above
            // still fire, but the crit roll below never runs.
            if (ModList.get().isLoaded("l2damagetracker")) {
                return;
            }
            if (ModList.get().isLoaded("apothic_attributes")) {
                return;
            }
            /**
             * 临界率属性生效
             */
            double crit_chance = entity.getAttributeValue(LRAttribute.getCriticalRange());
            double crit_damage = entity.getAttributeValue(LRAttribute.getCriticalDamage());
            // Math.random is in [0,1), so a chance of 0.25 crits about one hit in four, 1.0 or
            // more always crits, and 0 or less never does. On a crit the amount is multiplied by
            // the crit damage value, for example 8 × 1.5 = 12.
            if(Math.random() <  (crit_chance)) {
                event.setAmount((float)(event.getAmount() * crit_damage));
            }
        }
    }

    /**
     * Rescales every effect as it is added, but only when the entity has all three effect
     * attributes. Effect ids listed in the config blacklist are left as they are.
     */
    @SubscribeEvent
    public static void EffectMake(MobEffectEvent.Added event) {
        LivingEntity entity = event.getEntity();
        var tick_add_attr = entity.getAttribute(LRAttribute.EFFECT_TICK_BONUS_ADD);
        var tick_bonus_attr = entity.getAttribute(LRAttribute.EFFECT_TICK_BONUS);
        var level_bonus_attr = entity.getAttribute(LRAttribute.EFFECT_LEVEL_BONUS);
        if(tick_add_attr != null &&tick_bonus_attr != null &&level_bonus_attr != null ) {
            // The int casts truncate attribute values, so 1.9 acts as 1 for the duration
            // multiplier and the level bonus.
            int tick_extra = (int)tick_add_attr.getValue();
            int extra_bonus = (int)tick_bonus_attr.getValue();
            int level_extra = (int)level_bonus_attr.getValue();

            MobEffectInstance Instance = event.getEffectInstance();
            ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(Instance.getEffect().value());
            if (id != null && AttrConfig.EFFECT_BLACKLIST.get().contains(id.toString())) {
                return;
            }
            // For example, 200 ticks with an add of 40 and a bonus of 2 gives (200 + 40) × 2 = 480
            // ticks. An amplifier of 1 with a level bonus of 1 becomes 2.
            int time = (Instance.getDuration() + tick_extra) * extra_bonus;
            int level = Instance.getAmplifier() + level_extra;
            // The rebuilt instance is folded into the event's own instance through update rather
            // than replaced. The effect holder is kept unchanged.
            Instance.update(new MobEffectInstance(Instance.getEffect(), time, level));
        }
    }

    /**
     * At LOW priority this runs after the handlers above, so crits are already included. Each
     * custom damage type is multiplied by its own attacker bonus and then by the final bonus. For
     * example, 10 frost damage with a bonus of 1.2 and a final bonus of 1.1 gives 13.2.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void AttributesByFinalDamage(LivingIncomingDamageEvent event){
        if (event.getSource().getEntity() instanceof LivingEntity attacker) {
            //风刃
            if(event.getSource().is(LRDamageTypes.WIND_FLOW)){
                var DamageAmp = attacker.getAttribute(LRAttribute.WIND_FLOW_DAMAGE_BONUS);
                if (DamageAmp != null){
                    event.setAmount((float)(event.getAmount() * DamageAmp.getValue()));
                }
            }
            //冰炎
            if(event.getSource().is(LRDamageTypes.FROST_FLAME)){
                var DamageAmp = attacker.getAttribute(LRAttribute.FROST_FLAME_DAMAGE_BONUS);
                if (DamageAmp != null){
                    event.setAmount((float)(event.getAmount() * DamageAmp.getValue()));
                }
            }
            //切割
            if(event.getSource().is(LRDamageTypes.MOB_CUTTING)){
                var DamageAmp = attacker.getAttribute(LRAttribute.MOB_CUTTING_BONUS);
                if (DamageAmp != null){
                    event.setAmount((float)(event.getAmount() * DamageAmp.getValue()));
                }
            }
            //神光
            if(event.getSource().is(LRDamageTypes.SUPER_SHINE)){
                var DamageAmp = attacker.getAttribute(LRAttribute.SUPER_SHINE_BONUS);
                if (DamageAmp != null){
                    event.setAmount((float)(event.getAmount() * DamageAmp.getValue()));
                }
            }
            // The final bonus applies to every hit from a living attacker, not only to the custom
            // damage types.
            var DamageAmp = attacker.getAttribute(LRAttribute.FINAL_DAMAGE_BONUS);
            if (DamageAmp != null){
                event.setAmount((float)(event.getAmount() * DamageAmp.getValue()));
            }
        }
    }

    /**
     * A filter value N above zero lets damage through only on ticks where the victim's tickCount
     * is a multiple of N, and cancels all others. With N = 20, at most one tick in twenty can deal
     * damage. The modulo is done in double, so a fractional value such as 2.5 passes only on
     * multiples of 5.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void AttributesByDamageFilter(LivingIncomingDamageEvent event){
        var DamageFilter = event.getEntity().getAttribute(LRAttribute.DAMAGE_FILTER);
        if(DamageFilter != null && DamageFilter.getValue()>0) {
            double hit_tick_range = DamageFilter.getValue();
            if(event.getEntity().tickCount % hit_tick_range != 0){
                event.setCanceled(true);
            }
        }
    }

    /**
     * At LOW priority this runs after EffectEvent's normal-priority heal handlers, so an amount
     * they set to 0 stays 0 after scaling.
     */
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void AttributesByHeal(LivingHealEvent event){
        LivingEntity entity = event.getEntity();
        var healAmp = entity.getAttribute(LRAttribute.HEALTH_BONUS);
        if(healAmp != null){
            double multiplier = healAmp.getValue();
            float original = event.getAmount();
            float modified = (float)(original * multiplier);
            event.setAmount(modified);
        }
    }

}
