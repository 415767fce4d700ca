/*
 * Boots a client without SlashBlade and checks that the renderer map then holds only the lightning
 * chain entry.
 */
package com.lormetia.legendreliclib.test.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;
import java.util.Set;

import com.lormetia.legendreliclib.lib.LREntity;

import net.minecraft.client.renderer.entity.EntityRenderers;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Host;

class ClientWithoutSlashBladeTest {
    @TempDir
    Path config;

    @Test
    void withoutSlashBladeOnlyTheChainRendererIsRegistered() {
        // No "slashblade" argument is given, so the SlashBlade compat parts are not loaded.
        Host.boot(Dist.CLIENT, config);
        assertEquals(Set.of(LREntity.LightningChain.get()), EntityRenderers.PROVIDERS.keySet());
    }
}
