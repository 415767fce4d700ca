/*
 * Moves one living entity next to another. teleportToNearestEntity finds the closest other living
 * entity around the owner and hands it to teleportToTarget. teleportToTarget puts the owner in
 * front of the target along its horizontal look direction and turns the owner toward the target's
 * eyes.
 */
package com.lormetia.legendreliclib.lib.util;

import java.util.Comparator;
import java.util.Optional;

import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public class TransmissionUtils {
    
    // 接近单位的逻辑
    public static void teleportToTarget(LivingEntity owner, LivingEntity target) {
        // 计算目标视线前方的传送点
        double x = target.getX() + (target.getLookAngle().x * 1.5);
        // The target's feet height is kept, and the vertical part of the look vector is ignored.
        // Looking straight along x gives x + 1.5, while looking partly up or down shrinks the
        // horizontal offset below 1.5.
        double y = target.getY(); // 保持同一高度
        double z = target.getZ() + (target.getLookAngle().z * 1.5);
        
        // 传送并调整朝向
        owner.teleportTo(x, y, z);
        owner.lookAt(EntityAnchorArgument.Anchor.EYES, target.getEyePosition());
    }
    
    // 接近最近生物
    public static void teleportToNearestEntity(LivingEntity owner) {
        Level level = owner.level();
        // Range in blocks along x and z. Height uses its own literal 10 below.
        double searchRange = 10.0;
        // The box reaches 10 blocks each way from the owner's feet, as the height filter below does.
        AABB searchArea = new AABB(
            owner.getX() - searchRange, 
            owner.getY() - 10, 
            owner.getZ() - searchRange,
            owner.getX() + searchRange, 
            owner.getY() + 10, 
            owner.getZ() + searchRange
        );
        
        // The predicate drops the owner, so an owner alone in the box finds nothing.
        Optional<LivingEntity> nearestEntity = level.getEntitiesOfClass(
                        LivingEntity.class, searchArea, 
                        e -> e != owner // 排除自身
                )
                .stream()
                .filter(e -> Math.abs(e.getY() - owner.getY()) <= 10) // 添加高度过滤
                .min(Comparator.comparingDouble(e -> e.distanceToSqr(owner)));
                
        // When no entity is found, the owner does not move.
        nearestEntity.ifPresent(entity -> teleportToTarget(owner, entity));
    }
}
