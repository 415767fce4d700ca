/*
 * Registers client-side entity renderers during the mod bus renderer event. SlashBlade renderers
 * are added only when that mod is loaded, and the lightning chain entity always gets its renderer.
 */
package com.lormetia.legendreliclib.client;

import com.lormetia.legendreliclib.lib.LREntity;
import com.lormetia.legendreliclib.lib.compat.slashblade.render.RenderbusforSlashBlade;
import com.lormetia.legendreliclib.lib.util.chain.client.LightningChainEntityRenderer;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "legendreliclib", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class LRClient {

    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // RenderbusforSlashBlade is reached only when ModList reports slashblade as loaded.
        if (ModList.get().isLoaded("slashblade")) {
            RenderbusforSlashBlade.renderbus(event);
        }
        // Registered unconditionally, with the renderer constructor reference as the factory for
        // every LightningChain entity.
        event.registerEntityRenderer(LREntity.LightningChain.get(), LightningChainEntityRenderer::new);
    }

}
