/*
 * Checks what each of the mod's custom damage types does on a hit, using
 * FastMakeEntityUtil.FastHurt as the entry point and the AttrHost level as the world. Each test
 * spawns its attacker and targets at its own x offset and fires hits. It then reads back the
 * recorded hits, effects, motion and armour. Particles go to a list on the shared level. poofRing
 * reads the POOF particles from that list and clears it, and the tests also clear it before
 * hitting, so particles from earlier tests are not counted.
 */
package com.lormetia.legendreliclib.test.attr;

import static com.lormetia.legendreliclib.test.attr.AttrHost.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.lormetia.legendreliclib.effect.LReffect;
import com.lormetia.legendreliclib.lib.LRAttribute;
import com.lormetia.legendreliclib.lib.LRDamageTypes;
import com.lormetia.legendreliclib.lib.util.FastMakeEntityUtil;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DamageTypeEventTest {
    /**
     * Static, so JUnit creates the directory once before the BeforeAll method that boots the host
     * with it.
     */
    @TempDir
    static Path config;

    @BeforeAll
    static void start() {
        boot(config);
    }

    /** The POOF particles sent since the last call, as horizontal distances from the centre. */
    static List<Double> poofRing(Vec3 centre) {
        // Checks each POOF particle's height inside the stream (0.5 above the centre) and keeps
        // only its horizontal distance, so callers can check the ring radius alone.
        List<Double> ring = level.particles.stream().filter(p -> p.type() == ParticleTypes.POOF)
                .map(Level.Particle::pos).peek(p -> assertEquals(centre.y + 0.5, p.y, 1e-9))
                .map(p -> Math.hypot(p.x - centre.x, p.z - centre.z)).toList();
        // Clearing here means the next call sees only particles sent after this one.
        level.particles.clear();
        return ring;
    }

    @Test
    void frostFlameHitsFireProofTargetsHarderAndWearsTheirArmour() {
        ServerPlayer attacker = player(0, 0);
        Zombie plain = zombie(0, 0);
        Zombie fireResistant = zombie(0, 0);
        // Fire resistance is the condition that makes this zombie take the boosted frost flame
        // hit; the plain zombie lacks it and takes the base 4.
        fireResistant.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 200, 0));
        // A wither is not given fire resistance here, yet the asserts expect it to take the same
        // boosted hit.
        LivingEntity wither = at(EntityType.WITHER.create(level), 0, 0, 0);
        ItemStack helmet = new ItemStack(Items.IRON_HELMET);
        ItemStack chest = new ItemStack(Items.IRON_CHESTPLATE);
        // Leaves the chestplate five points from breaking, so the armour wear from one hit is
        // enough to destroy it.
        chest.setDamageValue(Items.IRON_CHESTPLATE.getMaxDamage() - 5);
        fireResistant.setItemSlot(EquipmentSlot.HEAD, helmet);
        fireResistant.setItemSlot(EquipmentSlot.CHEST, chest);
        // Drops particles from spawning so the ring count below covers only these hits.
        level.particles.clear();
        for (LivingEntity target : List.of(plain, fireResistant, wither)) {
            FastMakeEntityUtil.FastHurt(target, attacker, 4, LRDamageTypes.FROST_FLAME);
        }
        assertEquals(List.of(4.0F), hits(plain, LRDamageTypes.FROST_FLAME));
        // 4 damage becomes 6 on both fire-proof targets, a factor of 1.5, while the plain zombie
        // keeps 4.
        assertEquals(List.of(6.0F), hits(fireResistant, LRDamageTypes.FROST_FLAME));
        assertEquals(List.of(6.0F), hits(wither, LRDamageTypes.FROST_FLAME));
        // The helmet starts undamaged and ends at 12 wear, and the chestplate with 5 left becomes
        // an empty stack.
        assertEquals(12, helmet.getDamageValue());
        assertTrue(chest.isEmpty());
        List<Double> ring = poofRing(fireResistant.position());
        // Only the fire-resistant zombie is checked for the ring: 36 particles, each 3 blocks out
        // horizontally.
        assertEquals(36, ring.size());
        ring.forEach(r -> assertEquals(3.0, r, 1e-9));
    }

    @Test
    void windFlowPullsOthersInItsRadiusTowardTheTarget() {
        ServerPlayer attacker = player(101, 1);
        Zombie target = zombie(100, 0);
        Zombie near = zombie(102, 0);
        // With the target at x=100, the near zombie is 2 blocks away and the far one 5, which puts
        // only the near one inside a radius-3 pull.
        Zombie far = zombie(105, 0);
        level.particles.clear();
        FastMakeEntityUtil.FastHurt(target, attacker, 6, LRDamageTypes.WIND_FLOW);
        // A pull of 0.4 in -x moves the near zombie toward the target; hurtMarked set means the
        // velocity change gets sent to clients.
        assertEquals(-0.4, near.getDeltaMovement().x, 1e-9);
        assertTrue(near.hurtMarked);
        assertEquals(Vec3.ZERO, far.getDeltaMovement());
        // The attacker at (101, 1) is within 3 blocks of the target but is not pulled, and neither
        // is the target itself.
        assertEquals(Vec3.ZERO, attacker.getDeltaMovement());
        assertEquals(Vec3.ZERO, target.getDeltaMovement());
        List<Double> ring = poofRing(target.position());
        assertEquals(36, ring.size());
        ring.forEach(r -> assertEquals(3.0, r, 1e-9));
        // A 40 damage hit gives a ring of radius 9 where the 6 damage hit gave 3.
        FastMakeEntityUtil.FastHurt(target, attacker, 40, LRDamageTypes.WIND_FLOW);
        poofRing(target.position()).forEach(r -> assertEquals(9.0, r, 1e-9));
    }

    @Test
    void mobCuttingGivesTraumaByDamage() {
        ServerPlayer attacker = player(200, 0);
        Zombie target = zombie(200, 0);
        FastMakeEntityUtil.FastHurt(target, attacker, 30, LRDamageTypes.MOB_CUTTING);
        MobEffectInstance trauma = target.getEffect(LReffect.Trauma);
        // 30 damage gives amplifier 1 (Trauma II) for 120 ticks, against amplifier 0 for 40 ticks
        // at 10 damage below.
        assertEquals(1, trauma.getAmplifier());
        assertEquals(120, trauma.getDuration());
        // A hit under 15 gives level 0, which the game clamps to Trauma I.
        Zombie grazed = zombie(200, 0);
        FastMakeEntityUtil.FastHurt(grazed, attacker, 10, LRDamageTypes.MOB_CUTTING);
        assertEquals(0, grazed.getEffect(LReffect.Trauma).getAmplifier());
        assertEquals(40, grazed.getEffect(LReffect.Trauma).getDuration());
        assertEquals(1.05, grazed.getAttributeValue(LRAttribute.INDEPENDENT_DAMAGE_TO_ME_BONUS), 1e-9);
    }

    @Test
    void superShineHitsArmourHarderAndStunsGlowingTargets() {
        ServerPlayer attacker = player(300, 0);
        Zombie armoured = zombie(300, 0);
        armoured.addEffect(new MobEffectInstance(MobEffects.GLOWING, 200, 0));
        Zombie bare = zombie(300, 0);
        set(bare, Attributes.ARMOR, 0);
        FastMakeEntityUtil.FastHurt(armoured, attacker, 4, LRDamageTypes.SUPER_SHINE);
        FastMakeEntityUtil.FastHurt(bare, attacker, 4, LRDamageTypes.SUPER_SHINE);
        // Compared with a tolerance because 4 times 1.35 is not exact in float.
        assertEquals(4 * 1.35F, hits(armoured, LRDamageTypes.SUPER_SHINE).get(0), 1e-4);
        assertEquals(List.of(4.0F), hits(bare, LRDamageTypes.SUPER_SHINE));
        assertEquals(0, armoured.getEffect(LReffect.GreatShine).getAmplifier());
        assertEquals(60, armoured.getEffect(LReffect.GreatShine).getDuration());
        assertFalse(bare.hasEffect(LReffect.GreatShine));
    }
}
