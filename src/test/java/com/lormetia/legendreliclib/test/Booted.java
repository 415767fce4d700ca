/*
 * Shared test base that boots the mod once through Host and keeps its server level in static
 * fields. at, player and zombie place a mob at the given x and z with y 0 and add it to that
 * level, so boot must run first. Because the state is static, every test in a class shares one
 * world.
 */
package com.lormetia.legendreliclib.test;

import java.nio.file.Path;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.neoforged.api.distmarker.Dist;

import standin.Host;

/** The mod booted once for a test class, and the mobs the tests put into its overworld. */
public class Booted {
    /**
     * Static fields, so a second boot in the same JVM replaces the host and level for every
     * caller.
     */
    public static Host host;
    public static ServerLevel level;

    /**
     * Protected, so a helper such as AttrHost can extend the class while no instance is created.
     */
    protected Booted() {
    }

    public static void boot(Dist dist, Path config, String... otherMods) {
        host = Host.boot(dist, config, otherMods);
        level = host.serverLevel();
    }

    public static <T extends LivingEntity> T at(T entity, double x, double y, double z) {
        // Positions the mob before it is added, so it enters the world already at its spot.
        entity.moveTo(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }

    public static ServerPlayer player(double x, double z) {
        return at(new ServerPlayer(level), x, 0, z);
    }

    public static Zombie zombie(double x, double z) {
        return at(EntityType.ZOMBIE.create(level), x, 0, z);
    }
}
