/*
 * Boots a server without SlashBlade and checks that a held blade's special effect receives no hook
 * calls and that the mod registers none of its SlashBlade parts.
 */
package com.lormetia.legendreliclib.test.sb;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import mods.flammpfeil.slashblade.registry.SpecialEffectsRegistry;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

/** Booted without SlashBlade: none of the SlashBlade parts are registered and nothing is dispatched. */
class SlashBladeAbsentTest {
    @Test
    void withoutSlashBladeAHeldBladeGetsNoHookAndNothingIsRegistered(@TempDir Path config) {
        // Registered before the boot and made effective in the off hand as well, so nothing would
        // block a call except SlashBlade being absent.
        Probe probe = Probe.register("probe", true);
        ServerLevel level = Host.boot(Dist.DEDICATED_SERVER, config).serverLevel();
        ServerPlayer player = new ServerPlayer(level);
        Zombie zombie = EntityType.ZOMBIE.create(level);
        level.addFreshEntity(player);
        level.addFreshEntity(zombie);
        player.setItemInHand(InteractionHand.MAIN_HAND, Probe.blade(probe));
        player.attack(zombie);
        // The attack still deals damage, so the hit happened but no hook was called.
        assertTrue(zombie.getHealth() < zombie.getMaxHealth());
        assertTrue(probe.calls.isEmpty());
        // Neither the invincible special effect nor the sword_spirit entity type is registered.
        assertFalse(SpecialEffectsRegistry.REGISTRY.containsKey(ResourceLocation.fromNamespaceAndPath("legendreliclib", "invincible")));
        assertFalse(BuiltInRegistries.ENTITY_TYPE.containsKey(ResourceLocation.fromNamespaceAndPath("legendreliclib", "sword_spirit")));
    }
}
