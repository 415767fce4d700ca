/*
 * Spawns SlashBlade drive entities (slash waves) from a living entity in three patterns: a flat
 * ring around it, a stack fired straight along its look, or a random spread around the look
 * direction. Each spawner takes the color from the main-hand blade and starts at three quarters of
 * eye height, nudged 0.3 along the look. It applies the shared settings through DriveBaseSet, aims
 * with shoot, copies the entity's concentration rank and adds the drive to the world. DriveBaseSet
 * must run before shoot, because shoot reads getSpeed, which DriveBaseSet fixes at 2.0.
 */
package com.lormetia.legendreliclib.lib.compat;

import java.util.Random;

import mods.flammpfeil.slashblade.SlashBlade;
import mods.flammpfeil.slashblade.capability.concentrationrank.ConcentrationRankCapabilityProvider;
import mods.flammpfeil.slashblade.entity.EntityDrive;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

public class Drives {
    public static void spawnCircularDrives(LivingEntity playerIn,int length,float damage,float rollDegrees,float lifeTime) {
        // This is the same lookup as getColorCode: -13421569 is used when the main-hand item has
        // no blade-state capability.
        int color = playerIn.getMainHandItem().getCapability(ItemSlashBlade.BLADESTATE).map(s -> s.getColorCode()).orElse(-13421569);
        Vec3 lookAngle = playerIn.getLookAngle();
        Vec3 SpawnPos = playerIn.position().add(0.0, playerIn.getEyeHeight() * 0.75F, 0.0).add(lookAngle.scale(0.3F));
        for (int i = 0; i < length; i++) {
            // 计算每个斩击波的角度
            double angle = 360.0 / length * i;
            double radians = Math.toRadians(angle);
            // 计算位置偏移量
            double xOffset = Math.cos(radians);
            // Angle 0 points along +x and 90 along +z, and the vertical part is zero, so the ring
            // stays horizontal wherever the entity looks.
            double zOffset = Math.sin(radians);
            // 创建并配置斩击波
            EntityDrive drive = new EntityDrive(SlashBlade.RegistryEvents.Drive, playerIn.level());
            drive.setPos(SpawnPos.x, SpawnPos.y, SpawnPos.z);
            // This must precede shoot, which reads the speed set here.
            DriveBaseSet(drive,damage,playerIn,color,rollDegrees,lifeTime);
            // 计算方向
            Vec3 direction = new Vec3(xOffset, 0.0, zOffset).normalize();
            // 设置方向
            drive.shoot(direction.x, direction.y, direction.z, drive.getSpeed(), 0.0F);

            // 设置概念等级
            setConcentrationRank(drive,playerIn);

            // 将斩击波加入世界
            playerIn.level().addFreshEntity(drive);
        }
    }



    /**
     * All length drives share one start point and direction, so they overlap, and each carries the
     * full baseDamage.
     */
    public static void spawnForwardDrive(LivingEntity playerIn, float baseDamage, int length, float rollDegrees, float lifetime) {
        // 获取颜色
        int color = getColorCode(playerIn);

        // 获取发射方向
        Vec3 lookAngle = playerIn.getLookAngle();

        // 计算斩击波发射位置
        Vec3 spawnPos = calculatePosition(playerIn, lookAngle);

        // 生成斩击波
        for (int i = 0; i < length; i++) {
            EntityDrive drive = new EntityDrive(SlashBlade.RegistryEvents.Drive, playerIn.level());
            drive.setPos(spawnPos.x, spawnPos.y, spawnPos.z);
            DriveBaseSet(drive, baseDamage, playerIn, color, rollDegrees, lifetime);
            // Passes the raw look vector with zero inaccuracy.
            drive.shoot(lookAngle.x, lookAngle.y, lookAngle.z, drive.getSpeed(), 0.0F);

            // 设置概念等级
            setConcentrationRank(drive, playerIn);

            // 将斩击波加入世界
            playerIn.level().addFreshEntity(drive);
        }
    }




    public static void spawnScatteredDrives(LivingEntity playerIn, int quantity, float baseDamage, float rollDegrees, float lifetime) {
        int color = getColorCode(playerIn);
        Vec3 lookAngle = playerIn.getLookAngle();
        Vec3 spawnPos = calculatePosition(playerIn, lookAngle);

        // 使用随机数生成器
        Random random = new Random();

        for (int i = 0; i < quantity; i++) {
            EntityDrive drive = new EntityDrive(SlashBlade.RegistryEvents.Drive, playerIn.level());
            drive.setPos(spawnPos.x, spawnPos.y, spawnPos.z);
            DriveBaseSet(drive, baseDamage, playerIn, color, rollDegrees, lifetime);

            // 随机方向计算: the random offsets are taken around the look direction
            double yaw = Math.atan2(lookAngle.x, lookAngle.z) + (random.nextDouble() - 0.5) * Math.PI / 2; // 随机的水平偏移
            // asin(y) recovers the look pitch, and the offset spans ±15 degrees; looking level,
            // the pitch falls between -15 and 15 degrees.
            double pitch = Math.asin(lookAngle.y) + (random.nextDouble() - 0.5) * Math.PI / 6; // 随机的垂直偏移

            // 计算方向
            Vec3 direction = new Vec3(
                    Math.sin(yaw) * Math.cos(pitch),
                    Math.sin(pitch),
                    Math.cos(yaw) * Math.cos(pitch)
            ).normalize();

            drive.shoot(direction.x, direction.y, direction.z, drive.getSpeed(), 0.0F);

            // 设置概念等级
            setConcentrationRank(drive, playerIn);

            // 将斩击波加入世界
            playerIn.level().addFreshEntity(drive);
        }
    }

    // 计算发射位置的工具方法
    private static Vec3 calculatePosition(LivingEntity livingEntity, Vec3 lookAngle) {
        // 计算发射位置，向前方偏移一点
        return livingEntity.position().add(0.0, livingEntity.getEyeHeight() * 0.75F, 0.0).add(lookAngle.scale(0.3F));
    }

    // 获取颜色的工具方法
    private static int getColorCode(LivingEntity livingEntity) {
        return livingEntity.getMainHandItem().getCapability(ItemSlashBlade.BLADESTATE).map(s -> s.getColorCode()).orElse(-13421569);
    }

    // 设置概念等级的工具方法
    private static void setConcentrationRank(EntityDrive drive, LivingEntity livingEntity) {
        // The rank is set only when the entity has the rank capability; otherwise setRank is not
        // called.
        if (livingEntity != null) {
            livingEntity.getCapability(ConcentrationRankCapabilityProvider.RANK_POINT).ifPresent((s) -> {
                // The rank level is evaluated at the current game time of the entity's level.
                drive.setRank(s.getRankLevel(livingEntity.level().getGameTime()));
            });
        }
    }

    // 初始化斩击波的基本属性
    public static void DriveBaseSet(EntityDrive drive, float damage, LivingEntity playerIn, int colorCode, float rollDegrees, float lifetime) {
        drive.setDamage(damage);
        drive.setSpeed(2.0F);
        drive.setOwner(playerIn);
        drive.setRotationRoll(rollDegrees);
        drive.setColor(colorCode);
        drive.setLifetime(lifetime);
    }
}
