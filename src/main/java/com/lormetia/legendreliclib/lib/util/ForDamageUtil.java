/*
 * Hurts a living entity with a damage source built from a damage type key and an attacker, first
 * clearing its hit cooldown so rapid repeated hits still apply.
 */
package com.lormetia.legendreliclib.lib.util;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;

public class ForDamageUtil {
    public static void FastHurt(LivingEntity entity, LivingEntity attacker, float amount, ResourceKey<DamageType> damageType){
        // Without this reset, a hit during the invulnerability window could be ignored or reduced.
        entity.invulnerableTime=0;
        entity.hurt(ForDamageUtil.DamageSourceToCreat(attacker,damageType), amount);
    }

    public static DamageSource DamageSourceToCreat(LivingEntity player,ResourceKey<DamageType> damageType) {
        // Throws if the key is not registered in the attacker's level; the attacker becomes both
        // the direct and the causing entity.
        return new DamageSource(player.level().registryAccess().registryOrThrow(Registries.DAMAGE_TYPE).getHolderOrThrow(damageType), player);
    }
}
