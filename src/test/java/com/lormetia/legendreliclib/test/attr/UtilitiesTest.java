/*
 * Exercises the mod's helper utilities on a booted AttrHost level: the two FastHurt paths and
 * damage-source builders, effect shortcuts that convert levels and time units, the teleport
 * helpers, the RandomColor lookup and gradient text. The gradient tests read colours back from
 * each character sibling of the returned Component through colours(). ClientTimeManager keeps a
 * clock that onClientTick advances, so FLOW colours depend on how many ticks have run, while
 * STATIC output does not.
 */
package com.lormetia.legendreliclib.test.attr;

import static com.lormetia.legendreliclib.test.attr.AttrHost.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import com.lormetia.legendreliclib.lib.LRDamageTypes;
import com.lormetia.legendreliclib.lib.util.FastMakeEntityUtil;
import com.lormetia.legendreliclib.lib.util.ForDamageUtil;
import com.lormetia.legendreliclib.lib.util.RandomColor;
import com.lormetia.legendreliclib.lib.util.TransmissionUtils;
import com.lormetia.legendreliclib.lib.util.text.AdvancedGradientTextHelper;
import com.lormetia.legendreliclib.lib.util.text.AdvancedGradientTextHelper.GradientMode;
import com.lormetia.legendreliclib.lib.util.text.ClientTimeManager;
import com.lormetia.legendreliclib.lib.util.text.ColorPreset;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UtilitiesTest {
    @TempDir
    static Path config;

    @BeforeAll
    static void start() {
        boot(config);
    }

    @Test
    void fastHurtSparesFriendsUnlessToldAndIgnoresTheHurtCooldown() {
        ServerPlayer p = player(0, 0);
        // The default overload leaves a player hitting itself unharmed; health stays at the full
        // 20.
        FastMakeEntityUtil.FastHurt(p, p, 4, DamageTypes.MAGIC);
        assertEquals(20.0F, p.getHealth());
        // Passing false lets the self-hit land.
        FastMakeEntityUtil.FastHurt(p, p, 4, DamageTypes.MAGIC, false);
        ForDamageUtil.FastHurt(p, p, 4, DamageTypes.MAGIC);
        // Two 4-point hits in a row leave 12, so the second is not absorbed by the invulnerability
        // window the first would normally open.
        assertEquals(12.0F, p.getHealth());
    }

    @Test
    void damageSourcesComeFromTheAttackersLevelRegistry() {
        ServerPlayer p = player(0, 0);
        // Both helpers build the source from the attacker's level registry and set the attacker as
        // the source's entity.
        DamageSource fast = FastMakeEntityUtil.DamageSourceToCreat(p, LRDamageTypes.SUPER_SHINE);
        DamageSource old = ForDamageUtil.DamageSourceToCreat(p, LRDamageTypes.MOB_CUTTING);
        assertTrue(fast.is(LRDamageTypes.SUPER_SHINE) && old.is(LRDamageTypes.MOB_CUTTING));
        assertSame(p, fast.getEntity());
        assertSame(p, old.getEntity());
        assertEquals("legendreliclib.superShine", fast.getMsgId());
        // A key that has no entry in the damage type registry, used to show that the lookup throws
        // rather than returning a source.
        var missing = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("legendreliclib", "none"));
        assertThrows(IllegalStateException.class, () -> FastMakeEntityUtil.DamageSourceToCreat(p, missing));
    }

    @Test
    void effectHelpersTakeLevelsFromOneAndTimesInTheirUnits() {
        Zombie z = zombie(0, 0);
        // Levels count from 1, so level 2 is amplifier 1, and the time is in seconds: 5 seconds is
        // 100 ticks.
        FastMakeEntityUtil.FastEffect(z, MobEffects.POISON, 2, 5);
        // Without a time argument the effect lasts 300 ticks.
        FastMakeEntityUtil.FastEffect(z, MobEffects.WITHER, 1);
        // Minutes are converted at 1200 ticks each: 3 minutes gives 3600.
        FastMakeEntityUtil.FastEffectByMinute(z, MobEffects.HUNGER, 1, 3);
        // The infinite variant sets a duration of 2147483646 ticks, one below Integer.MAX_VALUE,
        // with level 3 as amplifier 2.
        FastMakeEntityUtil.FastEffectByInfinite(z, MobEffects.UNLUCK, 3);
        // Hours are converted at 72000 ticks each: 2 hours gives 144000.
        FastMakeEntityUtil.FastEffectByHour(z, MobEffects.WEAKNESS, 1, 2);
        assertEquals(1, z.getEffect(MobEffects.POISON).getAmplifier());
        assertEquals(100, z.getEffect(MobEffects.POISON).getDuration());
        assertEquals(300, z.getEffect(MobEffects.WITHER).getDuration());
        assertEquals(3600, z.getEffect(MobEffects.HUNGER).getDuration());
        assertEquals(2147483646, z.getEffect(MobEffects.UNLUCK).getDuration());
        assertEquals(2, z.getEffect(MobEffects.UNLUCK).getAmplifier());
        assertEquals(144000, z.getEffect(MobEffects.WEAKNESS).getDuration());
    }

    @Test
    void teleportsInFrontOfATargetAndFacesIt() {
        ServerPlayer owner = player(50, 40);
        Zombie target = zombie(50, 50);
        // A fresh zombie faces +Z, so the owner lands 1.5 blocks past it along z and turns to look
        // back along -Z at it.
        TransmissionUtils.teleportToTarget(owner, target);
        assertEquals(new Vec3(50, 0, 51.5), owner.position());
        Vec3 look = owner.getLookAngle();
        assertEquals(-1.0, look.z, 0.01);
        assertEquals(0.0, look.x, 1e-6);
    }

    @Test
    void teleportsToTheNearestEntityWithinTenBlocksOrStays() {
        ServerPlayer owner = player(200, 200);
        zombie(206, 200);
        zombie(203, 200);
        // This player is 1 block east of the owner and 2 blocks down, so it is nearer than the
        // zombies 3 and 6 blocks east, and the owner lands 1.5 blocks along +z from it.
        at(new ServerPlayer(level), 201, -2, 200);
        TransmissionUtils.teleportToNearestEntity(owner);
        assertEquals(new Vec3(201, -2, 201.5), owner.position());
        ServerPlayer alone = player(400, 400);
        // With nothing near, the player keeps its spawn position.
        TransmissionUtils.teleportToNearestEntity(alone);
        assertEquals(new Vec3(400, 0, 400), alone.position());
    }

    @Test
    void randomColorMapsIdsAndFallsBackForOthers() {
        // Ids 16 and 88 map to the same colour, and ids 0 and 94 both fall back to 0x64.
        assertEquals(0xFFFFFF, RandomColor.returnner(1));
        assertEquals(RandomColor.returnner(16), RandomColor.returnner(88));
        assertEquals(0x64, RandomColor.returnner(0));
        assertEquals(0x64, RandomColor.returnner(94));
    }

    static List<Integer> colours(Component text) {
        // Each character is its own sibling component, so this list holds one colour per
        // character.
        return text.getSiblings().stream().map(c -> c.getStyle().getColor().getValue()).toList();
    }

    @Test
    void gradientTextColoursEachCharAndAnimatesWithClientTime() {
        Component fixed = AdvancedGradientTextHelper.createGradientText("abc", ColorPreset.BLUE_OCEAN, GradientMode.STATIC);
        assertEquals("abc", fixed.getString());
        assertEquals(List.of(0x87CEEB, 0x4169E1, 0x00008B), colours(fixed));
        Component rainbow = AdvancedGradientTextHelper.createGradientText("ab", ColorPreset.RAINBOW, GradientMode.STATIC);
        // Rainbow spaces hues evenly over the text length, so two characters get hues 0 and 0.5 at
        // saturation 0.8 and brightness 0.9.
        assertEquals(List.of(Color.HSBtoRGB(0, 0.8F, 0.9F) & 0xFFFFFF, Color.HSBtoRGB(0.5F, 0.8F, 0.9F) & 0xFFFFFF), colours(rainbow));
        List<Integer> before = colours(AdvancedGradientTextHelper.createGradientText("abcd", ColorPreset.RED_FIRE, GradientMode.FLOW));
        for (int i = 0; i < 3; i++) {
            // Advances the clock that FLOW reads, so the second FLOW call below sees a later time.
            ClientTimeManager.onClientTick();
        }
        assertNotEquals(before, colours(AdvancedGradientTextHelper.createGradientText("abcd", ColorPreset.RED_FIRE, GradientMode.FLOW)));
        assertEquals(colours(fixed), colours(AdvancedGradientTextHelper.createGradientText("abc", ColorPreset.BLUE_OCEAN, GradientMode.STATIC)));
        // CHAOS over four characters gives three distinct colours here, so at least two characters
        // share one.
        assertEquals(3, Set.copyOf(colours(AdvancedGradientTextHelper.createGradientText("abcd", ColorPreset.RED_FIRE, GradientMode.CHAOS))).size());
    }
}
