/*
 * Renders lightning chains into RecordingBuffers on a client boot and checks the recorded
 * vertices. The first test fires a real chain against two zombies and renders it through the
 * renderer registered for the chain entity type, ticking the server in between so that hops are
 * revealed. The second test calls ChainRenderer.renderPathChain directly on a fixed two-point
 * path. The checks are on vertex counts, positions, render type names and packed light.
 */
package com.lormetia.legendreliclib.test.chain;

import static com.lormetia.legendreliclib.test.Booted.*;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.List;

import com.lormetia.legendreliclib.lib.LREntity;
import com.lormetia.legendreliclib.lib.LRLoc;
import com.lormetia.legendreliclib.lib.util.chain.ChainStyle;
import com.lormetia.legendreliclib.lib.util.chain.ChainTargetSelectors;
import com.lormetia.legendreliclib.lib.util.chain.LightningChainEntity;
import com.lormetia.legendreliclib.lib.util.chain.LightningChainStrike;
import com.lormetia.legendreliclib.lib.util.chain.client.ChainRenderer;
import com.lormetia.legendreliclib.lib.util.chain.client.LightningChainEntityRenderer;
import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderers;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The chain's client side: the entity renderer's glow ribbons and ChainRenderer's rings. */
class ChainRenderTest {
    @TempDir
    static Path config;

    @BeforeAll
    static void start() {
        boot(Dist.CLIENT, config);
        // Places the main camera at a fixed point before any rendering in this class runs.
        Minecraft.getInstance().gameRenderer.getMainCamera().setPosition(new Vec3(1, 3, 4));
    }

    @Test
    void entityRendererDrawsTheHoppedPartOfAChain() {
        // The owner sits at the origin with zombies at x=2 and x=4, so with range 3 each hop's
        // nearest target is the next zombie.
        ServerPlayer p = new ServerPlayer(level);
        level.addFreshEntity(p);
        for (int x : new int[]{2, 4}) {
            Zombie z = EntityType.ZOMBIE.create(level);
            z.moveTo(x, 0, 0);
            level.addFreshEntity(z);
        }
        // Two hops reach both zombies, which is the full path the later render is checked against.
        LightningChainEntity chain = LightningChainStrike.builder(p).damageType(DamageTypes.MAGIC).range(3).maxHops(2)
                .targetSelector(ChainTargetSelectors.NEAREST).fire();
        // The client start registered the renderer for the chain type.
        @SuppressWarnings("unchecked")
        EntityRenderer<LightningChainEntity> renderer = ((EntityRendererProvider<LightningChainEntity>)
                EntityRenderers.PROVIDERS.get(LREntity.LightningChain.get())).create(new EntityRendererProvider.Context());
        assertTrue(renderer instanceof LightningChainEntityRenderer);
        RecordingBuffers before = new RecordingBuffers();
        // Rendered before any tick, so no hop has landed yet and the chain draws nothing.
        renderer.render(chain, 0, 0, new PoseStack(), before, 0);
        assertTrue(before.vertices.isEmpty());

        // The first hop lands on tick 3; two ticks later two thirds of it are revealed.
        host.tick(5);
        RecordingBuffers buffers = new RecordingBuffers();
        renderer.render(chain, 0, 0, new PoseStack(), buffers, 0);
        // One segment: three glow layers of four ribbons, four vertices each.
        assertEquals(48, buffers.vertices.size());
        for (RecordingBuffers.Vertex v : buffers.vertices) {
            assertEquals(RenderType.lightning(), v.type);
            // The ribbons stay short of x=2 because only part of the first segment is shown.
            assertTrue(v.pos.x > -0.5F && v.pos.x < 2F, "reaches two thirds of the way to the zombie at x=2: " + v.pos);
        }

        // The second hop on tick 6 is the last allowed one: the chain fades, and still reveals it whole.
        host.tick(4);
        RecordingBuffers faded = new RecordingBuffers();
        renderer.render(chain, 0, 0, new PoseStack(), faded, 0);
        // Twice the 48 vertices of one segment: both hops are drawn in full once the chain fades.
        assertEquals(96, faded.vertices.size());
        assertTrue(faded.vertices.stream().anyMatch(v -> v.pos.x > 3.5F), "reaches the zombie at x=4");
    }

    @Test
    void chainRendererDrawsRingsAlongAPath() {
        List<Vec3> path = List.of(new Vec3(0, 0, 0), new Vec3(2, 0, 0));
        ChainStyle style = new ChainStyle(1F, 1F, 0.1F, 0.5F, LRLoc.CHAIN_TEXTURE);
        RecordingBuffers bright = new RecordingBuffers();
        // A null camera argument and a packed light of 42; white colour is expected to take the
        // luminous path.
        ChainRenderer.renderPathChain(null, path, style, 0xFFFFFF, 0, new PoseStack(), bright, 42);
        // Rings every 0.5 blocks from 0 to 2: five quads centred on the path.
        assertEquals(20, bright.vertices.size());
        for (int i = 0; i < 5; i++) {
            float cx = 0;
            // Averages the four corners of quad i to find its centre on the path.
            for (int k = 0; k < 4; k++) cx += bright.vertices.get(i * 4 + k).pos.x / 4;
            assertEquals(i * 0.5F, cx, 1e-4);
        }
        // White selects the luminous render type and full-bright light, pack(15, 15), in place of
        // the 42 passed in.
        assertEquals("chain_blend_luminous_" + LRLoc.CHAIN_TEXTURE, bright.vertices.get(0).type.toString());
        assertEquals(LightTexture.pack(15, 15), bright.vertices.get(0).light);

        RecordingBuffers dark = new RecordingBuffers();
        ChainRenderer.renderPathChain(null, path, style, 0x000000, 0, new PoseStack(), dark, 42);
        // Black selects the translucent render type and keeps the light value passed in.
        assertEquals("chain_blend_translucent_" + LRLoc.CHAIN_TEXTURE, dark.vertices.get(0).type.toString());
        assertEquals(42, dark.vertices.get(0).light);
    }
}
