/*
 * Helpers that damage living entities and give them potion effects. FastHurt builds a DamageSource
 * through DamageSourceToCreat. It can skip friendly targets through isFriendly, then clears
 * invulnerability before hurting. The effect helpers take a 1-based level and a duration in
 * seconds, minutes or hours, and turn both into the amplifier and tick count that
 * MobEffectInstance expects.
 */
package com.lormetia.legendreliclib.lib.util;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;

public class FastMakeEntityUtil {

    /**
     * Short form that always passes filterFriendly as true, so allies of the attacker and the
     * attacker itself take no damage.
     */
    public static void FastHurt(LivingEntity entity, LivingEntity attacker, float amount,
            ResourceKey<DamageType> damageType){
        FastHurt(entity,attacker,amount,damageType,true);
    }

    /**
     * Clearing invulnerableTime lets repeated calls land one after another. The attacker must be
     * non-null, because the damage source is built from its level.
     */
    public static void FastHurt(LivingEntity entity, LivingEntity attacker, float amount,
    ResourceKey<DamageType> damageType, boolean filterFriendly) {
    // 检查是否需要过滤友军
    if (filterFriendly && isFriendly(attacker, entity)) {
        return; // 如果是友军，直接返回不造成伤害
    }
    
    // 重置无敌时间，确保伤害能够生效
    entity.invulnerableTime = 0;
    // 应用伤害
    entity.hurt(DamageSourceToCreat(attacker, damageType), amount);
    }
    
/**
 * A null on either side gives false, so the pair is never treated as friendly.
 */
public static boolean isFriendly(LivingEntity source, LivingEntity target) {
    if (source == null || target == null) return false;
    // An entity is friendly with itself. An alliance counts from either side, but each direction
    // counts only while the entity making that check is alive.
    return source == target 
        || (source.isAlliedTo(target) && source.isAlive()) 
        || (target.isAlliedTo(source) && target.isAlive());
}

    // 近乎无限的持续时间
    public static void FastEffectByInfinite(LivingEntity entity, Holder<MobEffect> effect, int level) {
        // Callers pass a 1-based level and MobEffectInstance takes a 0-based amplifier, so level 1
        // becomes amplifier 0.
        level-=1;
        // The duration is Integer.MAX_VALUE minus one ticks.
        entity.addEffect(new MobEffectInstance(effect, 2147483646, level));
    }

    public static void FastEffectByHour(LivingEntity entity, Holder<MobEffect> effect, int level,int hour) {
        level-=1;
        // At 20 ticks per second an hour is 72000 ticks, so hour = 2 gives 144000 ticks.
        entity.addEffect(new MobEffectInstance(effect, hour*60*60*20, level));
    }

    public static void FastEffectByMinute(LivingEntity entity, Holder<MobEffect> effect, int level ,int minute) {
        level-=1;
        // At 20 ticks per second, minute = 5 gives 5*60*20 = 6000 ticks.
        entity.addEffect(new MobEffectInstance(effect, minute*60*20, level));
    }

    public static void FastEffect(LivingEntity entity, Holder<MobEffect> effect, int level ,int time) {
        level-=1;
        // The time is in seconds, so time = 10 gives 200 ticks.
        entity.addEffect(new MobEffectInstance(effect, time*20, level));
    }

    public static void FastEffect(LivingEntity entity, Holder<MobEffect> effect, int level) {
        level-=1;
        // Fixed duration of 15 seconds, which is 300 ticks.
        entity.addEffect(new MobEffectInstance(effect, 15*20, level));
    }

   /**
    * Looks up the damage type in the attacker's level registry. getHolderOrThrow throws if the key
    * is not registered there.
    */
   public static DamageSource DamageSourceToCreat(LivingEntity player,    ResourceKey<DamageType> damageType) {
    // The given entity becomes the source's entity, so getEntity() on the result returns it.
    return new DamageSource(
        player.level().registryAccess().registryOrThrow(Registries.DAMAGE_TYPE)
        .getHolderOrThrow(damageType),  // 获取Holder<DamageType>
        player                           // 造成伤害的实体 
    );
   }
}
