/*
 * Fires chains through LightningChainStrike.Builder and the strikeA/strikeB shortcuts, then
 * follows them tick by tick with host.tick. chain() sets a common base of 4 magic damage, range 3
 * and nearest-target picking, and zombies are spaced 2 blocks apart so each next target is in
 * range. Listeners added to NeoForge.EVENT_BUS are never removed, so each one checks for its own
 * chain id. ChainBudget holds a limit that is changed and then set back inside one test.
 */
package com.lormetia.legendreliclib.test.chain;

import static com.lormetia.legendreliclib.test.Booted.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;
import java.util.Locale;

import com.lormetia.legendreliclib.lib.LREntity;
import com.lormetia.legendreliclib.lib.LRLoc;
import com.lormetia.legendreliclib.lib.util.chain.ChainBudget;
import com.lormetia.legendreliclib.lib.util.chain.ChainFxMode;
import com.lormetia.legendreliclib.lib.util.chain.ChainTargetSelectors;
import com.lormetia.legendreliclib.lib.util.chain.ChainTopology;
import com.lormetia.legendreliclib.lib.util.chain.LightningChainBornEvent;
import com.lormetia.legendreliclib.lib.util.chain.LightningChainEntity;
import com.lormetia.legendreliclib.lib.util.chain.LightningChainStrike;
import com.lormetia.legendreliclib.lib.util.chain.LightningChainStrikeEvent;
import com.lormetia.legendreliclib.test.Booted;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.NeoForge;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Chains fired through the strike API in the booted mod; each test works in its own spot of the level. */
class ChainStrikeTest {
    @TempDir
    static Path config;

    @BeforeAll
    static void start() {
        boot(Dist.DEDICATED_SERVER, config);
        // A locale that writes a decimal comma, like the one coordinates are separated by.
        Locale.setDefault(Locale.GERMANY);
    }

    static ServerPlayer player(double x) {
        return Booted.player(x, 0);
    }

    /**
     * Returns the builder unfired so each test can add topology, hop count, falloff or depth
     * before fire().
     */
    static LightningChainStrike.Builder chain(ServerPlayer p, String id) {
        return LightningChainStrike.builder(p).chainId(id).damage(4).damageType(DamageTypes.MAGIC).range(3)
                .targetSelector(ChainTargetSelectors.NEAREST);
    }

    @Test
    void sequentialChainHopsFromMobToMobThenFadesAndLeaves() {
        ServerPlayer p = player(0);
        Zombie a = zombie(2, 0), b = zombie(4, 0), c = zombie(6, 0);
        int sounds = level.sounds.size();
        // With three hops allowed and three zombies in a line, each hop takes the next zombie out
        // from the owner.
        LightningChainEntity e = chain(p, "seq").maxHops(3).sound(SoundEvents.TRIDENT_THUNDER.value()).fire();
        assertEquals(LREntity.LightningChain.get(), e.getType());
        assertTrue(level.getAllEntities().contains(e));

        // The first hop lands by tick 3 and the next two three ticks apart, so after six more
        // ticks all three zombies have lost 4.
        host.tick(3);
        assertEquals(List.of(16F, 20F, 20F), List.of(a.getHealth(), b.getHealth(), c.getHealth()));
        assertEquals(1, e.getHop());
        host.tick(6);
        assertEquals(List.of(16F, 16F, 16F), List.of(a.getHealth(), b.getHealth(), c.getHealth()));
        // Anchors are the owner followed by each hit target, so three hops give four, listed by id
        // and joined with semicolons.
        assertEquals(4, e.getAnchorCount());
        assertEquals(p.getId() + ";" + a.getId() + ";" + b.getId() + ";" + c.getId(), e.getAnchorEntityIds());
        // The last anchor sits at the third zombie's half height, 0.975 of its 1.95.
        assertEquals(new Vec3(6, 0.975, 0), e.getAnchorPosition(3));
        assertEquals(LightningChainEntity.STATE_FADE, e.getState());
        // One sound per hop.
        assertEquals(sounds + 3, level.sounds.size());

        // The fade keeps the entity in the level for these nine ticks and it is gone after one
        // more.
        host.tick(9);
        assertTrue(level.getAllEntities().contains(e));
        host.tick(1);
        assertTrue(e.isRemoved());
        assertTrue(!level.getAllEntities().contains(e));
    }

    @Test
    void burstTopologiesHitAllTheirTargetsInOneHop() {
        ServerPlayer radialP = player(100);
        // Four zombies, each 2 blocks from the owner, but maxHops 3 limits the burst to three of
        // them.
        List<Zombie> radial = List.of(zombie(102, 0), zombie(98, 0), zombie(100, 2), zombie(100, -2));
        ServerPlayer coneP = player(200);
        Zombie front = zombie(200, 2), back = zombie(200, -2), side = zombie(202, 0);
        ServerPlayer ringP = player(300);
        Zombie east = zombie(302, 0), south = zombie(300, 2), west = zombie(298, 0), north = zombie(300, -2);

        LightningChainEntity r = chain(radialP, "radial").topology(ChainTopology.RADIAL).maxHops(3).fire();
        LightningChainEntity c = chain(coneP, "cone").topology(ChainTopology.CONE).coneAngle(30).maxHops(4).fire();
        LightningChainEntity g = chain(ringP, "ring").topology(ChainTopology.RING).maxHops(2).fire();
        host.tick(3);

        assertEquals(3, radial.stream().filter(z -> z.getHealth() == 16F).count());
        // A burst counts each target as a hop, so the radial chain ends at hop 3 with three
        // polylines, all from one strike.
        assertEquals(3, r.getHop());
        assertEquals(4, r.getAnchorCount());
        assertEquals(3, r.getRenderPolylines(0).size());
        // The owner looks along +Z: only the zombie in front is inside a 30 degree cone.
        assertEquals(List.of(16F, 20F, 20F), List.of(front.getHealth(), back.getHealth(), side.getHealth()));
        assertEquals(1, c.getHop());
        // Sorted by angle the ring is north, east, south, west; two picks take every second one.
        assertEquals(List.of(20F, 16F, 20F, 16F), List.of(east.getHealth(), south.getHealth(), west.getHealth(), north.getHealth()));
        for (LightningChainEntity e : List.of(r, c, g)) {
            // Each chain fades once its one burst is done, without waiting for more ticks.
            assertEquals(LightningChainEntity.STATE_FADE, e.getState());
        }
    }

    @Test
    void damageFalloffScalesEachLaterHop() {
        ServerPlayer p = player(400);
        Zombie a = zombie(402, 0), b = zombie(404, 0), c = zombie(406, 0);
        chain(p, "falloff").damage(8).damageFalloff(true).falloffFactor(0.5F).maxHops(3).fire();
        host.tick(9);
        // With factor 0.5 each later hop deals half the previous one: 8, 4 and 2, leaving 12, 16
        // and 18 of 20.
        assertEquals(List.of(12F, 16F, 18F), List.of(a.getHealth(), b.getHealth(), c.getHealth()));
    }

    @Test
    void strikeEventCancelsOrChangesAHit() {
        NeoForge.EVENT_BUS.addListener(LightningChainStrikeEvent.class, ev -> {
            if (!ev.getChainId().equals("strike_event")) return;
            assertEquals(8, ev.getMaxDepth());
            // Hops are counted from 1, so the first hit is cancelled and the second has its damage
            // set to 1.
            if (ev.getHop() == 1) ev.setCanceled(true);
            else ev.setDamageAmount(1);
        });
        ServerPlayer p = player(500);
        Zombie a = zombie(502, 0), b = zombie(504, 0);
        chain(p, "strike_event").maxHops(2).fire();
        host.tick(6);
        // The cancelled first hop leaves zombie a at full health, yet the chain still moves on and
        // zombie b takes the reduced 1.
        assertEquals(List.of(20F, 19F), List.of(a.getHealth(), b.getHealth()));
    }

    @Test
    void bornEventDepthAndBudgetRefuseChains() {
        NeoForge.EVENT_BUS.addListener(LightningChainBornEvent.class, ev -> {
            if (ev.getSettings().chainId.equals("born_cancel")) ev.setCanceled(true);
        });
        ServerPlayer p = player(600);
        int before = level.getAllEntities().size();
        assertNull(chain(p, "born_cancel").fire());
        // Depth 9 is past the maximum depth of 8 that the strike event reports, so the chain is
        // refused.
        assertNull(chain(p, "too_deep").depth(9).fire());
        // Refused chains add no entity to the level.
        assertEquals(before, level.getAllEntities().size());

        // A tick first so the budget starts counting from a fresh tick.
        host.tick(1);
        ChainBudget.setLimit(1);
        try {
            assertNotNull(chain(p, "budget").fire());
            // With a limit of 1, the second chain in the same tick is refused, and after one tick
            // the budget allows another.
            assertNull(chain(p, "budget").fire());
            host.tick(1);
            assertNotNull(chain(p, "budget").fire());
        } finally {
            // Runs in finally so a failed assert does not leave the other tests with a limit of
            // one.
            ChainBudget.setLimit(64);
        }
    }

    @Test
    void missingDamageTypeIsAnError() {
        ServerPlayer p = player(700);
        // A builder with no damage type cannot fire and throws instead of returning null.
        assertThrows(IllegalStateException.class, () -> LightningChainStrike.builder(p).fire());
    }

    @Test
    void strikeShortcutsSyncTheirLooks() {
        ServerPlayer p = player(800);
        LightningChainEntity a = LightningChainStrike.strikeA(p, 0x123456, 3, 0.2F, LRLoc.CHAIN_TEXTURE, "a", 2, DamageTypes.MAGIC, null);
        assertEquals(0x123456, a.getColor());
        assertEquals("", a.getGradient());
        // strikeA sets a lateral offset of 0.5 that it does not take as an argument; the 0.2
        // passed in becomes the vertical offset.
        assertEquals(List.of(3F, 0.5F, 0.2F), List.of((float) a.getZigzagCount(), a.getLateralOffset(), a.getVerticalOffset()));
        assertEquals(LRLoc.CHAIN_TEXTURE, a.getTexture());
        assertEquals("a", a.getChainId());

        LightningChainEntity b = LightningChainStrike.strikeB(p, new int[]{0xFF0000, 0x00FF00}, ChainFxMode.WAVE, 2, 0.1F, 0.7F, null, "b", 2, DamageTypes.MAGIC, null, true);
        // The two gradient stops come back unchanged as the resolved colours.
        assertEquals(List.of(0xFF0000, 0x00FF00), List.of(b.getResolvedColors()[0], b.getResolvedColors()[1]));
        assertEquals(ChainFxMode.WAVE, b.getChainMode());
        assertEquals(0.7F, b.getLateralOffset());
        assertTrue(b.getNaturalFade());
        // strikeB was given a null texture, and the chain keeps it null.
        assertNull(b.getTexture());
    }
}
