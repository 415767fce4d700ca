/*
 * Boots a dedicated-server host with slashblade loaded, once for all tests. Each test then drives
 * a sword spirit by ticking the shared server level and reading its saved State number. The first
 * test places an owner, the spirit and a bystander player and checks the idle spot. It then adds a
 * zombie, waits for the first hit and for State 3, and expects State 0 again near the owner. The
 * other two tests check the lifetime tick count and that the saved data loads back into a fresh
 * spirit.
 */
package com.lormetia.legendreliclib.test.sb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import com.lormetia.legendreliclib.lib.compat.slashblade.SlashBladeCompatEntities;
import com.lormetia.legendreliclib.lib.compat.slashblade.entity.SwordSpiritEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** The sword spirit in a level of the mod booted with SlashBlade: hover, circle, strike, return, expire. */
class SwordSpiritTest {
    /**
     * These are shared by every test, and nothing here removes an entity, so whatever one test
     * adds stays in the level for the next.
     */
    static Host host;
    static ServerLevel level;

    @BeforeAll
    static void boot(@TempDir Path config) {
        host = Host.boot(Dist.DEDICATED_SERVER, config, "slashblade");
        level = host.serverLevel();
    }

    /**
     * Reads the state from the entity's saved data under the key State. A missing key reads as 0,
     * since CompoundTag.getInt returns 0 when the key is absent.
     */
    static int state(SwordSpiritEntity spirit) {
        return spirit.saveWithoutId(new CompoundTag()).getInt("State");
    }

    @Test
    void itHoversByItsOwnerThenCirclesStrikesAHostileAndReturns() {
        ServerPlayer owner = new ServerPlayer(level);
        level.addFreshEntity(owner);
        // The lifetime is 2000 ticks and the damage is 5. This test runs at most 20 + 1 + 1000 +
        // 40 = 1061 ticks, which stays inside that lifetime.
        SwordSpiritEntity spirit = new SwordSpiritEntity(level, owner, 2000, 5.0F);
        level.addFreshEntity(spirit);
        ServerPlayer bystander = new ServerPlayer(level);
        // A player three blocks away is present, yet the state must still read 0 after 20 ticks.
        bystander.moveTo(3, 0, 0);
        level.addFreshEntity(bystander);
        host.tick(20);
        assertEquals(0, state(spirit));
        // The owner stands at the origin, so the expected spot is y = 1.8 * 0.8 = 1.44 and z =
        // 1.5, with a tolerance of 0.2 blocks.
        assertTrue(spirit.position().distanceTo(new Vec3(0, 1.8 * 0.8, 1.5)) < 0.2, "in front of its owner: " + spirit.position());

        Zombie zombie = EntityType.ZOMBIE.create(level);
        zombie.moveTo(5, 0, 0);
        level.addFreshEntity(zombie);
        // One tick after a zombie appears five blocks away, the state must already be 1.
        host.tick(1);
        assertEquals(1, state(spirit));
        int ticks = 0;
        // The && short-circuits, so ticks only counts passes made while the zombie was unhurt.
        // Running into the cap leaves ticks at 201, which fails the assertion below.
        while (zombie.getHealth() == zombie.getMaxHealth() && ticks++ < 200) {
            host.tick(1);
        }
        assertTrue(ticks < 200, "struck within 200 ticks");
        // Exactly one hit is counted, and the state stays 1 right after the strike.
        assertEquals(1, spirit.getPenetrationCount());
        assertEquals(1, state(spirit));
        // The same counter carries on from the first loop, so the 1000 cap covers both waits
        // together.
        while (state(spirit) != 3 && ticks++ < 1000) {
            host.tick(1);
        }
        assertTrue(ticks < 1000, "returns within 1000 ticks");
        // Forty ticks after reaching state 3, the spirit must be back at state 0 with its count
        // reset and within 2.5 blocks of the owner.
        host.tick(40);
        assertEquals(0, state(spirit));
        assertEquals(0, spirit.getPenetrationCount());
        assertTrue(spirit.position().distanceTo(owner.position()) < 2.5);
    }

    @Test
    void itIsDiscardedAtTheEndOfItsLifetime() {
        ServerPlayer owner = new ServerPlayer(level);
        owner.moveTo(100, 0, 100);
        level.addFreshEntity(owner);
        // With a lifetime of 30, the spirit is still present after 29 ticks, and the 30th tick
        // removes it.
        SwordSpiritEntity spirit = new SwordSpiritEntity(level, owner, 30, 5.0F);
        level.addFreshEntity(spirit);
        host.tick(29);
        assertFalse(spirit.isRemoved());
        host.tick(1);
        assertTrue(spirit.isRemoved());
    }

    @Test
    void itsSaveDataRoundTrips() {
        ServerPlayer owner = new ServerPlayer(level);
        level.addFreshEntity(owner);
        SwordSpiritEntity spirit = new SwordSpiritEntity(level, owner, 123, 7.5F);
        // This spirit is never added to the level; it is only saved with saveWithoutId and loaded
        // into a fresh entity made from the registered type.
        spirit.setPenetrationCount(3);
        SwordSpiritEntity copy = SlashBladeCompatEntities.SWORD_SPIRIT.get().create(level);
        copy.load(spirit.saveWithoutId(new CompoundTag()));
        assertEquals(123, copy.getLifeTime());
        assertEquals(7.5F, copy.getDamage());
        assertEquals(3, copy.getPenetrationCount());
        // The loaded owner must equal the live player, who was added to the level above.
        assertEquals(owner, copy.getOwner());
    }
}
