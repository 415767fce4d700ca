/*
 * Boots a server with the effect config file written beforehand, so TheGreatRip runs in its
 * fixed-damage mode with a count of 3, and checks the health a zombie loses.
 */
package com.lormetia.legendreliclib.test.effects;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import com.lormetia.legendreliclib.effect.LReffect;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class GreatRipFixedDamageTest {
    @TempDir
    Path config;

    @Test
    void fixedModeFromTheEffectConfigFileDealsTheCountAsDamage() throws IOException {
        // The file is written before Host.boot so the values are read at start-up.
        Files.writeString(config.resolve("legendreliclib-effect.toml"), "TheGreatRipCount = 3\nTheGreatRipsDamageType = false\n");
        Host host = Host.boot(Dist.DEDICATED_SERVER, config);
        ServerLevel level = host.serverLevel();
        Zombie z = EntityType.ZOMBIE.create(level);
        level.addFreshEntity(z);
        z.addEffect(new MobEffectInstance(LReffect.TheGreatRip, 100, 4));
        host.tick(21);
        // 20 - 14 = 6 lost over 21 ticks, matching two hits of the configured 3, even though the
        // effect's amplifier is 4.
        assertEquals(14.0F, z.getHealth(), 1e-4);
    }
}
