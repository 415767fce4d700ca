package com.lormetia.legendreliclib.lib.compat.slashblade.render;

import com.lormetia.legendreliclib.lib.compat.slashblade.SlashBladeCompatEntities;

import net.minecraft.client.renderer.entity.NoopRenderer;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

public class RenderbusforSlashBlade {

    /**
     * The sword spirit draws no model; it shows through its particles.
     */
    public static void renderbus(EntityRenderersEvent.RegisterRenderers event) {
        event.registerEntityRenderer(SlashBladeCompatEntities.SWORD_SPIRIT.get(), NoopRenderer::new);
    }
}
