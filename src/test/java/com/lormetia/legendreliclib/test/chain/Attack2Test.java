/*
 * Checks the Attack2 subscriber on a dedicated-server boot: a player's melee attack with a sword
 * spawns a LightningChainEntity owned by that player, and the chain then hops on later server
 * ticks. chainsOf finds a player's chains by scanning every entity in the level, and each test
 * places its players at their own x position. Sound counts are taken as the part of the level's
 * sound list added after the attack began.
 */
package com.lormetia.legendreliclib.test.chain;

import static com.lormetia.legendreliclib.test.Booted.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.lormetia.legendreliclib.lib.LRLoc;
import com.lormetia.legendreliclib.lib.util.FastMakeEntityUtil;
import com.lormetia.legendreliclib.lib.util.chain.LightningChainEntity;
import com.lormetia.legendreliclib.test.Booted;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Attack2 as the booted mod subscribes it: a player's sword hit starts that sword's chain. */
class Attack2Test {
    @TempDir
    static Path config;

    @BeforeAll
    static void start() {
        boot(Dist.DEDICATED_SERVER, config);
    }

    static ServerPlayer player(double x, Item held) {
        // Spawns through Booted at z=0 and then puts the given item in the main hand, which is
        // what the subscriber checks on attack.
        ServerPlayer p = Booted.player(x, 0);
        p.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(held));
        return p;
    }

    static Zombie zombie(double x) {
        return Booted.zombie(x, 0);
    }

    static List<LightningChainEntity> chainsOf(ServerPlayer p) {
        // Matches on owner identity, so chains fired by other tests' players are left out.
        return level.getAllEntities().stream().filter(e -> e instanceof LightningChainEntity c && c.getOwner() == p)
                .map(e -> (LightningChainEntity) e).toList();
    }

    @Test
    void swordHitFiresTheSwordsChain() {
        ServerPlayer p = player(0, Items.IRON_SWORD);
        Zombie hit = zombie(1.5), other = zombie(3);
        // Records the list size before the attack so only sounds from this chain are counted
        // afterwards.
        int sounds = level.sounds.size();
        p.attack(hit);
        // The health after the swing is the baseline, so the chain's own damage can be checked
        // apart from the sword's.
        float afterSwing = hit.getHealth();

        List<LightningChainEntity> chains = chainsOf(p);
        assertEquals(1, chains.size());
        LightningChainEntity chain = chains.get(0);
        assertEquals("test_sword_chain", chain.getChainId());
        assertEquals(0xFFFFFF, chain.getColor());
        assertEquals(6, chain.getZigzagCount());
        assertEquals(LRLoc.CHAIN_TEXTURE, chain.getTexture());

        // Nine ticks gives the chain time for both hops.
        host.tick(9);
        // Iron: 3 magic damage a hop; both zombies are hit once, then no target is left.
        assertEquals(17F, other.getHealth());
        assertEquals(afterSwing - 3F, hit.getHealth());
        assertEquals(2, chain.getHop());
        assertEquals(LightningChainEntity.STATE_FADE, chain.getState());
        List<Level.Sound> played = level.sounds.subList(sounds, level.sounds.size());
        // One thunder sound for each of the two hops.
        assertEquals(2, played.stream().filter(s -> s.sound() == SoundEvents.TRIDENT_THUNDER.value()).count());
    }

    @Test
    void otherItemsAndOtherDamageFireNothing() {
        ServerPlayer stick = player(100, Items.STICK);
        // A stick swing fires no chain.
        stick.attack(zombie(101.5));
        assertTrue(chainsOf(stick).isEmpty());

        ServerPlayer sword = player(200, Items.NETHERITE_SWORD);
        Zombie z = zombie(201.5);
        // A sword in hand is not enough: a magic hit from FastHurt deals its 1 damage but starts
        // no chain, so only the player's own attack does.
        FastMakeEntityUtil.FastHurt(z, sword, 1, DamageTypes.MAGIC);
        assertEquals(19F, z.getHealth());
        assertTrue(chainsOf(sword).isEmpty());
    }
}
