/*
 * Boots the mod once as a dedicated server and checks what its mob effects do to attributes,
 * health, healing, movement, AI and damage. boot, host, level, player, zombie and at are static
 * helpers from Booted, and every test works in that one shared level. Each test spawns its own
 * entities, so effects from one test do not reach another. hitFor gives each damage test the
 * health lost from one hit taken at full health.
 */
package com.lormetia.legendreliclib.test.effects;

import static com.lormetia.legendreliclib.test.Booted.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.lormetia.legendreliclib.effect.LReffect;
import com.lormetia.legendreliclib.lib.LRAttribute;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class EffectsTest {
    @TempDir
    static Path config;

    @BeforeAll
    static void start() {
        // Runs once for the whole class; the level, host and config directory are shared by every
        // test.
        boot(Dist.DEDICATED_SERVER, config);
    }

    @Test
    void commonStartRegistersEffectsAttributesAndConfigs() {
        assertTrue(BuiltInRegistries.MOB_EFFECT.containsKey(ResourceLocation.fromNamespaceAndPath("legendreliclib", "the_moon_love")));
        // Exactly 19 mob effects are registered under the legendreliclib namespace.
        assertEquals(19, BuiltInRegistries.MOB_EFFECT.keySet().stream().filter(id -> id.getNamespace().equals("legendreliclib")).count());
        assertEquals(1.5, zombie(0, 0).getAttributeValue(LRAttribute.getCriticalDamage()));
        assertEquals(1.0, player(0, 0).getAttributeValue(LRAttribute.FINAL_DAMAGE_BONUS));
        // Start-up writes three config files into the config directory:
        // legendreliclib-common.toml, legendreliclib-effect.toml and legendreliclib-attr.toml.
        for (String file : List.of("common", "effect", "attr")) {
            assertTrue(Files.exists(config.resolve("legendreliclib-" + file + ".toml")), file);
        }
    }

    @Test
    void attributeEffectsScaleWithLevelAndLeaveWithTheEffect() {
        ServerPlayer p = player(0, 0);
        // Each effect's expected value below belongs to the amplifier given here; for example,
        // SUPER_STRENGTH at amplifier 2 raises the player's base attack damage of 1.0 to 1.3.
        p.addEffect(new MobEffectInstance(LReffect.SUPER_STRENGTH, 100, 2));
        p.addEffect(new MobEffectInstance(LReffect.CantBed, 100, 3));
        p.addEffect(new MobEffectInstance(LReffect.SuperArmor, 100, 1));
        p.addEffect(new MobEffectInstance(LReffect.SuperLucky, 100, 2));
        p.addEffect(new MobEffectInstance(LReffect.CriticalUp, 100, 2));
        p.addEffect(new MobEffectInstance(LReffect.Trauma, 100, 2));
        // Tolerances are needed where the result is a floating-point sum or product, such as 1.3
        // and 1.56.
        assertEquals(1.3, p.getAttributeValue(Attributes.ATTACK_DAMAGE), 1e-9);
        assertEquals(1.0, p.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
        assertEquals(4.0, p.getAttributeValue(Attributes.ARMOR));
        assertEquals(15.0, p.getAttributeValue(Attributes.LUCK));
        assertEquals(0.03, p.getAttributeValue(LRAttribute.getCriticalRange()), 1e-9);
        assertEquals(1.56, p.getAttributeValue(LRAttribute.getCriticalDamage()), 1e-9);
        assertEquals(1.15, p.getAttributeValue(LRAttribute.INDEPENDENT_DAMAGE_TO_ME_BONUS), 1e-9);
        // Offset at amplifier 1 cuts the armor from SuperArmor from 4.0 to 2.0.
        p.addEffect(new MobEffectInstance(LReffect.Offset, 100, 1));
        assertEquals(2.0, p.getAttributeValue(Attributes.ARMOR));
        // Removing an effect must also remove its modifiers: armor returns to 0 and attack damage
        // to its base of 1.0.
        p.removeEffect(LReffect.SuperArmor);
        p.removeEffect(LReffect.SUPER_STRENGTH);
        assertEquals(0.0, p.getAttributeValue(Attributes.ARMOR));
        assertEquals(1.0, p.getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    @Test
    void damageOverTimeEffects() {
        Zombie poisoned = zombie(0, 0);
        poisoned.addEffect(new MobEffectInstance(LReffect.SuperPoison, 100, 4));
        Zombie withered = zombie(0, 0);
        withered.addEffect(new MobEffectInstance(LReffect.SuperWither, 100, 1));
        Zombie ripped = zombie(0, 0);
        ripped.addEffect(new MobEffectInstance(LReffect.TheGreatRip, 100, 0));
        // One tick from the zombies' 20 health: SuperPoison at amplifier 4 takes 1.0, SuperWither
        // takes 0.4 and also adds vanilla WITHER at amplifier 1, and TheGreatRip takes 2.0.
        host.tick(1);
        assertEquals(19.0F, poisoned.getHealth(), 1e-4);
        assertEquals(19.6F, withered.getHealth(), 1e-4);
        assertEquals(1, withered.getEffect(MobEffects.WITHER).getAmplifier());
        assertEquals(18.0F, ripped.getHealth(), 1e-4);
        // Twenty more ticks take a further 0.95 from the poisoned zombie (19.0 to 18.05) and 1.8
        // from the ripped one (18.0 to 16.2).
        host.tick(20);
        assertEquals(18.05F, poisoned.getHealth(), 1e-4);
        assertEquals(16.2F, ripped.getHealth(), 1e-4);
    }

    @Test
    void soulFixHurtsWhenMovedAndHoldsAgainstKnockback() {
        Zombie z = zombie(0, 5);
        Zombie other = zombie(10, 0);
        z.addEffect(new MobEffectInstance(LReffect.SoulFix, 100, 0));
        other.addEffect(new MobEffectInstance(LReffect.SoulFix, 100, 0));
        // Standing still under SoulFix costs no health.
        host.tick(2);
        assertEquals(List.of(20.0F, 20.0F), List.of(z.getHealth(), other.getHealth()));
        // A shift of 0.05 costs nothing, but the 3-block move from 5.05 to 8.05 costs 6 health.
        z.moveTo(0, 0, 5.05);
        host.tick(1);
        assertEquals(20.0F, z.getHealth());
        z.moveTo(0, 0, 8.05);
        host.tick(1);
        assertEquals(14.0F, z.getHealth(), 1e-3);
        assertEquals(1.0, z.getAttributeValue(Attributes.KNOCKBACK_RESISTANCE));
        // After the effect is removed and the zombie is moved, a new SoulFix starts from the new
        // position, so the next tick costs nothing.
        z.removeEffect(LReffect.SoulFix);
        z.moveTo(0, 0, 20);
        host.tick(1);
        z.addEffect(new MobEffectInstance(LReffect.SoulFix, 100, 0));
        host.tick(1);
        assertEquals(14.0F, z.getHealth(), 1e-3);
    }

    @Test
    void witheringGivesAndTakesVanillaDebuffsEveryTenSeconds() {
        Zombie given = zombie(0, 0);
        // Both zombies hold Withering; the second also carries all nine listed debuffs at
        // amplifier 2, which makes ten effects.
        given.addEffect(new MobEffectInstance(LReffect.Withering, 1000, 0));
        Zombie strong = zombie(0, 0);
        strong.addEffect(new MobEffectInstance(LReffect.Withering, 1000, 0));
        List<Holder<MobEffect>> debuffs = List.of(MobEffects.POISON, MobEffects.WITHER, MobEffects.BLINDNESS, MobEffects.HUNGER,
                MobEffects.WEAKNESS, MobEffects.MOVEMENT_SLOWDOWN, MobEffects.DIG_SLOWDOWN, MobEffects.UNLUCK, MobEffects.BAD_OMEN);
        debuffs.forEach(d -> strong.addEffect(new MobEffectInstance(d, 1000, 2)));
        // Brings given.tickCount to 199 whatever it was at spawn, so the next single tick is the
        // 200th, ten seconds at 20 ticks per second.
        host.tick(199 - given.tickCount);
        assertEquals(1, given.getActiveEffects().size());
        host.tick(1);
        // At the 200th tick the bare zombie gains one of the listed debuffs at amplifier 0, while
        // the loaded zombie drops from ten effects to nine.
        assertEquals(2, given.getActiveEffects().size());
        assertEquals(1, debuffs.stream().filter(d -> given.hasEffect(d) && given.getEffect(d).getAmplifier() == 0).count());
        assertEquals(9, strong.getActiveEffects().size());
    }

    @Test
    void fatigueSlowsDiggingAndDropsTheChargedPlayersWeapon() {
        ServerPlayer p = player(0, 0);
        p.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        p.addEffect(new MobEffectInstance(LReffect.Fatigue, 100, 4));
        // Fatigue at amplifier 4 halves the player's base attack speed of 4.0.
        assertEquals(0.5 * 4.0, p.getAttributeValue(Attributes.ATTACK_SPEED), 1e-9);
        host.tick(1);
        assertTrue(p.hasEffect(MobEffects.DIG_SLOWDOWN));
        assertFalse(p.getMainHandItem().isEmpty());
        // After eleven ticks in all the sword has left the main hand and lies as one item entity
        // within 1 block of the player's box.
        host.tick(10);
        assertTrue(p.getMainHandItem().isEmpty());
        assertEquals(1, level.getEntitiesOfClass(ItemEntity.class, p.getBoundingBox().inflate(1)).size());
    }

    @Test
    void superSpeedFollowsItsLevelAndIsCleanedUpOnExpiry() {
        ServerPlayer p = player(0, 0);
        // Duration 3 at amplifier 2: after a tick, movement speed is base 0.1 times 2.2 and attack
        // speed base 4.0 times 1.6.
        p.addEffect(new MobEffectInstance(LReffect.SuperSpeed, 3, 2));
        host.tick(1);
        assertEquals(0.1 * 2.2, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-6);
        assertEquals(4.0 * 1.6, p.getAttributeValue(Attributes.ATTACK_SPEED), 1e-6);
        // Four ticks outlast the 3-tick duration, and expiry must take both modifiers off again.
        host.tick(3);
        assertFalse(p.hasEffect(LReffect.SuperSpeed));
        assertEquals(0.1, p.getAttributeValue(Attributes.MOVEMENT_SPEED), 1e-9);
        assertEquals(4.0, p.getAttributeValue(Attributes.ATTACK_SPEED), 1e-9);
    }

    @Test
    void superJumpGivesOneAirJumpOnTheClientAndLowersGravity() {
        // The air jump is checked on a client-side level (second argument true) that shares the
        // server's registries, with a bare Player added to it.
        Level client = new Level(Level.OVERWORLD, true, level.registryAccess()) {
        };
        Player p = new Player(client) {
        };
        client.addFreshEntity(p);
        p.addEffect(new MobEffectInstance(LReffect.SuperJump, 100, 1));
        // At amplifier 1 gravity drops from 0.08 by 0.064 to 0.016.
        assertEquals(0.08 - 0.064, p.getAttributeValue(Attributes.GRAVITY), 1e-9);
        p.setDeltaMovement(0.3, -0.5, 0);
        // Falling at -0.5, one client tick turns the vertical motion into 0.52 and leaves x at
        // 0.3.
        client.tick();
        assertEquals(0.52, p.getDeltaMovement().y, 1e-9);
        assertEquals(0.3, p.getDeltaMovement().x);
        p.setDeltaMovement(0, -0.5, 0);
        // A second fall gets no further jump, so only one air jump is given.
        client.tick();
        assertEquals(-0.5, p.getDeltaMovement().y);
        ServerPlayer onServer = player(0, 0);
        // On the server a 1-tick SuperJump must leave gravity back at 0.08 once it has expired.
        onServer.addEffect(new MobEffectInstance(LReffect.SuperJump, 1, 0));
        host.tick(2);
        assertEquals(0.08, onServer.getAttributeValue(Attributes.GRAVITY), 1e-9);
    }

    @Test
    void greatShineStopsTheMobAndGivesItsAiBackAfterwards() {
        Zombie z = zombie(0, 0);
        z.setTarget(player(0, 0));
        // One tick lets the zombie start pathing toward its target, so the later isDone check
        // proves the effect stopped it.
        host.tick(1);
        assertFalse(z.getNavigation().isDone());
        z.addEffect(new MobEffectInstance(LReffect.GreatShine, 2, 0));
        host.tick(1);
        assertTrue(z.isNoAi());
        assertNull(z.getTarget());
        assertTrue(z.getNavigation().isDone());
        // The 2-tick effect has ended, and the zombie's AI is switched back on.
        host.tick(2);
        assertFalse(z.hasEffect(LReffect.GreatShine));
        assertFalse(z.isNoAi());
    }

    @Test
    void healingRules() {
        ServerPlayer plain = player(0, 0);
        ServerPlayer unHealed = player(0, 0);
        ServerPlayer withering = player(0, 0);
        ServerPlayer poisoned = player(0, 0);
        unHealed.addEffect(new MobEffectInstance(LReffect.UnHeal, 100, 0));
        withering.addEffect(new MobEffectInstance(LReffect.Withering, 100, 0));
        poisoned.addEffect(new MobEffectInstance(LReffect.SuperPoison, 100, 0));
        // All four players are set to 10 health and then healed by 4.
        for (ServerPlayer p : List.of(plain, unHealed, withering, poisoned)) {
            p.setHealth(10);
            p.heal(4);
        }
        assertEquals(14, plain.getHealth());
        assertEquals(10, unHealed.getHealth());
        assertEquals(10, withering.getHealth());
        // SuperPoison at amplifier 0 lets only 3.2 of the 4 through; UnHeal and Withering let none
        // through.
        assertEquals(13.2F, poisoned.getHealth(), 1e-4);
    }

    /**
     * Restores full health and clears invulnerableTime first, so repeated hits on the same victim
     * are not swallowed by the hurt cooldown; the result is the health lost, which can be at most
     * the maximum health.
     */
    static float hitFor(LivingEntity victim, LivingEntity attacker, float amount) {
        victim.setHealth(victim.getMaxHealth());
        victim.invulnerableTime = 0;
        victim.hurt(victim.damageSources().mobAttack(attacker), amount);
        return victim.getMaxHealth() - victim.getHealth();
    }

    @Test
    void blackTenWeighsBossHitsAgainstOthers() {
        LivingEntity boss = at(EntityType.WITHER.create(level), 0, 0, 0);
        ServerPlayer victim = player(0, 0);
        victim.addEffect(new MobEffectInstance(LReffect.BlackTen, 100, 1));
        // BlackTen at amplifier 1 turns a 10-damage hit into 6 from a Wither but into 18 from a
        // zombie.
        assertEquals(6.0F, hitFor(victim, boss, 10), 1e-4);
        assertEquals(18.0F, hitFor(victim, zombie(0, 0), 10), 1e-4);
        ServerPlayer attacker = player(0, 0);
        attacker.addEffect(new MobEffectInstance(LReffect.BlackTen, 100, 0));
        // Compared with a plain zombie hit of 14 rather than a fixed number, so the boss's own
        // damage handling cancels out: a BlackTen amplifier 0 attacker's 10 counts as 14 against
        // the boss.
        assertEquals(hitFor(boss, zombie(0, 0), 14), hitFor(boss, attacker, 10), 1e-4);
    }

    @Test
    void theMoonLoveHalvesDamageAtNightInTheOverworldAndAlwaysElsewhereButNetherAndEnd() {
        ServerPlayer p = player(0, 0);
        p.addEffect(new MobEffectInstance(LReffect.TheMoonLove, 100, 0));
        // Day time 1000 into the fourth day takes the full 8; 13000 into it takes half, 4.
        level.setDayTime(24000 * 3 + 1000);
        assertEquals(8.0F, hitFor(p, zombie(0, 0), 8), 1e-4);
        level.setDayTime(24000 * 3 + 13000);
        assertEquals(4.0F, hitFor(p, zombie(0, 0), 8), 1e-4);
        ServerLevel nether = host.server().getLevel(Level.NETHER);
        ServerPlayer there = new ServerPlayer(nether);
        nether.addFreshEntity(there);
        there.addEffect(new MobEffectInstance(LReffect.TheMoonLove, 100, 0));
        // In the Nether the same hit of 8 is not halved.
        assertEquals(8.0F, hitFor(there, zombie(0, 0), 8), 1e-4);
    }

    @Test
    void theGreatRipHealsWhoeverHitsItsHolder() {
        Zombie holder = zombie(0, 0);
        holder.addEffect(new MobEffectInstance(LReffect.TheGreatRip, 100, 1));
        ServerPlayer attacker = player(0, 0);
        attacker.setHealth(10);
        // A holder at amplifier 1 heals the player who hits it by 2, from 10 to 12.
        holder.hurt(holder.damageSources().playerAttack(attacker), 1);
        assertEquals(12, attacker.getHealth());
        // The cooldown is cleared so the magic hit really lands; it has no attacking entity, so no
        // one is healed.
        holder.invulnerableTime = 0;
        holder.hurt(holder.damageSources().magic(), 1);
        assertEquals(12, attacker.getHealth());
    }
}
