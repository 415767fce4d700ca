/*
 * Boots a server with SlashBlade loaded and checks which special-effect hooks are called, and for
 * whom, when blades are held. Two Probes are registered before the single boot, one effective only
 * in the main hand and one in the off hand too. Each test gets a fresh player and zombie and
 * cleared call lists. The tests also check the mod's own invincible effect, and the Sword class
 * supplies an owned summoned sword for the summoned-sword hit event.
 */
package com.lormetia.legendreliclib.test.sb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.lormetia.legendreliclib.lib.compat.slashblade.se.Invincible;
import com.lormetia.legendreliclib.test.sb.Probe.Call;

import mods.flammpfeil.slashblade.entity.EntityAbstractSummonedSword;
import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.registry.SpecialEffectsRegistry;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Booted with SlashBlade loaded: SeEventBus hands each event to the effects on the held blades. */
class SlashBladeDispatchTest {
    /**
     * Static because they are registered once, before the boot, and reused by every test.
     */
    static Probe mainOnly;
    static Probe offHandToo;
    static ServerLevel level;
    ServerPlayer player;
    Zombie zombie;

    @BeforeAll
    static void boot(@TempDir Path config) {
        mainOnly = Probe.register("main_only", false);
        offHandToo = Probe.register("off_hand_too", true);
        level = Host.boot(Dist.DEDICATED_SERVER, config, "slashblade").serverLevel();
    }

    @BeforeEach
    void spawn() {
        // The Probes outlive each test, so their records are cleared before new entities are made.
        mainOnly.calls.clear();
        offHandToo.calls.clear();
        player = new ServerPlayer(level);
        zombie = EntityType.ZOMBIE.create(level);
        level.addFreshEntity(player);
        level.addFreshEntity(zombie);
    }

    @Test
    void aHitReachesTheAttackersThenTheVictimsBladesAndTheOffHandOnlyForOffHandEffects() {
        // The off-hand blade carries both Probes; mainOnly must take no call from it.
        player.setItemInHand(InteractionHand.MAIN_HAND, Probe.blade(mainOnly));
        player.setItemInHand(InteractionHand.OFF_HAND, Probe.blade(mainOnly, offHandToo));
        zombie.setItemInHand(InteractionHand.MAIN_HAND, Probe.blade(offHandToo));
        player.attack(zombie);
        // mainOnly is called once, from the player's main hand; the off-hand copy stays silent.
        assertEquals(List.of(new Call("hurt", player)), mainOnly.calls);
        // offHandToo gets hurt for the player, from the off-hand blade, then hurtAttacker and
        // damage for the zombie, from the zombie's blade.
        assertEquals(List.of(new Call("hurt", player), new Call("hurtAttacker", zombie), new Call("damage", zombie)), offHandToo.calls);
    }

    @Test
    void killHealTooltipAndTheSlashBladeEventsReachTheirHooks() {
        player.setItemInHand(InteractionHand.MAIN_HAND, Probe.blade(mainOnly));
        zombie.setItemInHand(InteractionHand.MAIN_HAND, Probe.blade(mainOnly));
        // At 0.01 health the attack kills the zombie, so the kill and death hooks fire too.
        zombie.setHealth(0.01F);
        player.attack(zombie);
        player.heal(1.0F);
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(player));
        // Posted with a null player; only one tooltip call is expected, so this event reaches no
        // hook.
        NeoForge.EVENT_BUS.post(new ItemTooltipEvent(null));
        NeoForge.EVENT_BUS.post(new SlashBladeEvent.UpdateEvent(player));
        NeoForge.EVENT_BUS.post(new SlashBladeEvent.HitEvent(player));
        NeoForge.EVENT_BUS.post(new SlashBladeEvent.DoSlashEvent(player));
        NeoForge.EVENT_BUS.post(new SlashBladeEvent.NextComboEvent(player));
        NeoForge.EVENT_BUS.post(new SlashBladeEvent.NextOfTimeOutComboEvent(player));
        NeoForge.EVENT_BUS.post(new SlashBladeEvent.ChargeActionEvent(player));
        NeoForge.EVENT_BUS.post(new SlashBladeEvent.PerformSlashArtEvent(player));
        Sword sword = new Sword(level);
        sword.setOwner(player);
        // The sword's owner is the player, so the hit event reaches the player's blade.
        NeoForge.EVENT_BUS.post(new SlashBladeEvent.SummonedSwordOnHitEntityEvent(sword));
        assertEquals(List.of("hurt", "hurtAttacker", "damage", "kill", "death", "heal", "tooltip", "update", "hit", "slash",
                "combo", "comboOut", "charge", "sa", "sword"), mainOnly.calls.stream().map(Call::hook).toList());
        // Index 4 is the death call, made for the zombie that died.
        assertEquals(zombie, mainOnly.calls.get(4).entity());
    }

    @Test
    void invincibleIsRegisteredWithAGradientNameAndWorksFromExperienceLevel30() {
        Invincible invincible = assertInstanceOf(Invincible.class,
                SpecialEffectsRegistry.REGISTRY.get(ResourceLocation.fromNamespaceAndPath("legendreliclib", "invincible")));
        Component description = invincible.getDescription();
        // The description text is the translation key, and it is split into one sibling per
        // character.
        assertEquals("se.legendreliclib.invincible", description.getString());
        List<Component> letters = description.getSiblings();
        assertEquals(description.getString().length(), letters.size());
        // The first letter is 0xFFFFFF, and the letter at index 14 has a different colour, so the
        // colour changes across the name.
        assertEquals(0xFFFFFF, letters.get(0).getStyle().getColor().getValue());
        assertNotEquals(letters.get(0).getStyle().getColor().getValue(), letters.get(14).getStyle().getColor().getValue());
        player.experienceLevel = 29;
        assertFalse(invincible.isEffective(player));
        // For a player the effect works from experience level 30, not at 29; the zombie counts
        // without that check.
        player.experienceLevel = 30;
        assertTrue(invincible.isEffective(player));
        assertTrue(invincible.isEffective(zombie));
    }

    /**
     * A summoned sword with its own unnamed entity type, used only to give
     * SummonedSwordOnHitEntityEvent an owner.
     */
    static class Sword extends EntityAbstractSummonedSword {
        static final EntityType<Sword> TYPE = EntityType.Builder.<Sword>of((type, l) -> new Sword(l), MobCategory.MISC).build("sword");

        Sword(Level level) {
            super(TYPE, level);
        }

        @Override
        protected void defineSynchedData(SynchedEntityData.Builder builder) {
        }
    }
}
