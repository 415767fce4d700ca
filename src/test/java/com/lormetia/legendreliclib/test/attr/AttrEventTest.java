/*
 * Boots the mod once with an attribute config that blacklists glowing. Each test places its mobs
 * at a different x, so the hits recorded by AttrHost can be told apart by victim. The tests cover
 * several rules: independent multipliers stack, element hits come only from players, a full crit
 * range always crits, and effect boosts skip blacklisted effects. They also check that type and
 * final bonuses multiply, that the damage filter follows the tick count, and that the heal bonus
 * works only when healing happens.
 */
package com.lormetia.legendreliclib.test.attr;

import static com.lormetia.legendreliclib.test.attr.AttrHost.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.lormetia.legendreliclib.effect.LReffect;
import com.lormetia.legendreliclib.lib.LRAttribute;
import com.lormetia.legendreliclib.lib.LRDamageTypes;
import com.lormetia.legendreliclib.lib.util.FastMakeEntityUtil;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class AttrEventTest {
    @TempDir
    static Path config;

    @BeforeAll
    static void bootWithOwnBlacklist() throws IOException {
        // Written before boot so the mod reads this file rather than making a default one.
        Files.writeString(config.resolve("legendreliclib-attr.toml"), "[effects]\neffectBlacklist = [\"minecraft:glowing\"]\n");
        boot(config);
    }

    @Test
    void independentMultipliersOfAttackerAndVictimStack() {
        Zombie attacker = zombie(0, 0);
        ServerPlayer victim = player(0, 0);
        set(attacker, LRAttribute.INDEPENDENT_DAMAGE_BONUS, 1.5);
        set(victim, LRAttribute.INDEPENDENT_DAMAGE_TO_ME_BONUS, 1.2);
        // Both multipliers apply: 10 × 1.5 × 1.2 = 18.
        victim.hurt(victim.damageSources().mobAttack(attacker), 10);
        // Cleared so the magic hit is not swallowed by the invulnerability window of the first
        // hit.
        victim.invulnerableTime = 0;
        // Magic has no attacker, so only the victim's 1.2 applies: 10 × 1.2 = 12.
        victim.hurt(victim.damageSources().magic(), 10);
        assertEquals(18.0F, hits(victim, DamageTypes.MOB_ATTACK).get(0), 1e-4);
        assertEquals(12.0F, hits(victim, DamageTypes.MAGIC).get(0), 1e-4);
    }

    @Test
    void playerAttacksDealOneExtraHitPerEnabledElementAndMobAttacksNone() {
        ServerPlayer attacker = player(10, 0);
        ServerPlayer victim = player(10, 0);
        set(attacker, LRAttribute.WIND_FLOW_DAMAGE_ENABLE, 2);
        set(attacker, LRAttribute.FROST_FLAME_DAMAGE_ENABLE, 3);
        set(attacker, LRAttribute.SUPER_SHINE_ENABLE, 4);
        // Going through attack() makes a player-attack source; each element enabled above sends
        // one hit of its own size, and MOB_CUTTING, left at 0, sends none.
        attacker.attack(victim);
        assertEquals(List.of(2.0F), hits(victim, LRDamageTypes.WIND_FLOW));
        assertEquals(List.of(3.0F), hits(victim, LRDamageTypes.FROST_FLAME));
        assertEquals(List.of(4.0F), hits(victim, LRDamageTypes.SUPER_SHINE));
        assertTrue(hits(victim, LRDamageTypes.MOB_CUTTING).isEmpty());
        Zombie mob = zombie(10, 0);
        ServerPlayer other = player(10, 0);
        set(mob, LRAttribute.WIND_FLOW_DAMAGE_ENABLE, 2);
        // A mob attacker with wind flow enabled at 2 produces no element hit.
        other.hurt(other.damageSources().mobAttack(mob), 5);
        assertTrue(hits(other, LRDamageTypes.WIND_FLOW).isEmpty());
    }

    @Test
    void criticalRollMultipliesByCriticalDamage() {
        Zombie attacker = zombie(20, 0);
        ServerPlayer victim = player(20, 0);
        set(attacker, LRAttribute.getCriticalRange(), 1.0);
        set(attacker, LRAttribute.getCriticalDamage(), 2.0);
        // A crit range of 1.0 always crits, so 5 × 2.0 = 10.
        victim.hurt(victim.damageSources().mobAttack(attacker), 5);
        assertEquals(List.of(10.0F), hits(victim, DamageTypes.MOB_ATTACK));
    }

    @Test
    void effectBoostsApplyUnlessTheConfigFileBlacklistsTheEffect() {
        ServerPlayer p = player(30, 0);
        set(p, LRAttribute.EFFECT_TICK_BONUS_ADD, 40);
        set(p, LRAttribute.EFFECT_TICK_BONUS, 2);
        set(p, LRAttribute.EFFECT_LEVEL_BONUS, 1);
        // (200 + 40) × 2 = 480 ticks, and level bonus 1 raises amplifier 0 to 1.
        p.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, 200, 0));
        // Glowing is in the file's blacklist, so it keeps 200 ticks and amplifier 0.
        p.addEffect(new MobEffectInstance(MobEffects.GLOWING, 200, 0));
        assertEquals(480, p.getEffect(MobEffects.RESISTANCE).getDuration());
        assertEquals(1, p.getEffect(MobEffects.RESISTANCE).getAmplifier());
        assertEquals(200, p.getEffect(MobEffects.GLOWING).getDuration());
        assertEquals(0, p.getEffect(MobEffects.GLOWING).getAmplifier());
        set(p, LRAttribute.EFFECT_TICK_BONUS, 0);
        set(p, LRAttribute.EFFECT_LEVEL_BONUS, 0);
        // With the multiplier at 0 and the added ticks still at 40, poison is expected to keep
        // exactly 200 ticks, so a zero multiplier leaves the duration as given.
        p.addEffect(new MobEffectInstance(MobEffects.POISON, 200, 0));
        assertEquals(200, p.getEffect(MobEffects.POISON).getDuration());
    }

    @Test
    void typeAndFinalBonusesActLastOnTheChangedAmount() {
        ServerPlayer attacker = player(40, 0);
        ServerPlayer windVictim = player(40, 0);
        ServerPlayer frostVictim = player(40, 0);
        frostVictim.addEffect(new MobEffectInstance(MobEffects.FIRE_RESISTANCE, 200, 0));
        set(attacker, LRAttribute.WIND_FLOW_DAMAGE_BONUS, 1.5);
        set(attacker, LRAttribute.FROST_FLAME_DAMAGE_BONUS, 3);
        set(attacker, LRAttribute.FINAL_DAMAGE_BONUS, 2);
        // Wind flow: 4 × 1.5 × 2 = 12.
        FastMakeEntityUtil.FastHurt(windVictim, attacker, 4, LRDamageTypes.WIND_FLOW);
        // The frost victim is expected to take 36, above the 4 × 3 × 2 = 24 that the two
        // multipliers give alone; its fire resistance is the only other difference set up.
        FastMakeEntityUtil.FastHurt(frostVictim, attacker, 4, LRDamageTypes.FROST_FLAME);
        assertEquals(List.of(12.0F), hits(windVictim, LRDamageTypes.WIND_FLOW));
        assertEquals(List.of(36.0F), hits(frostVictim, LRDamageTypes.FROST_FLAME));
    }

    @Test
    void damageFilterLetsHitsThroughOnlyOnTicksDividingByItsValue() {
        ServerPlayer victim = player(50, 0);
        set(victim, LRAttribute.DAMAGE_FILTER, 10);
        // Moves the victim to a tick count that leaves remainder 1 when divided by 10: from 23, 8
        // ticks reach 31, where the hit is blocked.
        host.tick(10 - victim.tickCount % 10 + 1);
        assertFalse(victim.hurt(victim.damageSources().magic(), 4));
        assertEquals(20.0F, victim.getHealth());
        // Nine more ticks reach a multiple of 10, such as 40, where the hit gets through and
        // health drops from 20 to 16.
        host.tick(9);
        assertTrue(victim.hurt(victim.damageSources().magic(), 4));
        assertEquals(16.0F, victim.getHealth());
    }

    @Test
    void healBonusScalesHealingAfterTheEffectsThatZeroIt() {
        ServerPlayer p = player(60, 0);
        ServerPlayer unHealed = player(60, 0);
        // UnHeal cancels healing before the bonus can scale it.
        unHealed.addEffect(new MobEffectInstance(LReffect.UnHeal, 100, 0));
        for (ServerPlayer each : List.of(p, unHealed)) {
            set(each, LRAttribute.HEALTH_BONUS, 2);
            each.setHealth(10);
            each.heal(3);
        }
        // 3 × 2 = 6 healed, so 10 becomes 16, while the UnHeal holder stays at 10.
        assertEquals(16.0F, p.getHealth());
        assertEquals(10.0F, unHealed.getHealth());
    }
}
