package com.lormetia.legendreliclib;

import com.lormetia.legendreliclib.hud.RelicStackHUD;
import com.lormetia.legendreliclib.lib.compat.slashblade.render.RenderbusforSlashBlade;
import com.lormetia.legendreliclib.lib.LREntity;
import com.lormetia.legendreliclib.lib.key.LRModKeyMappings;
import com.lormetia.legendreliclib.lib.util.chain.client.LightningChainEntityRenderer;
import com.lormetia.legendreliclib.lib.util.text.ClientTimeManager;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Loaded only on the physical client, so the renderers, HUD layer and key bindings below never
 * reach a dedicated server.
 */
@Mod(value = "legendreliclib", dist = Dist.CLIENT)
public class LegendreliclibClient {
    public LegendreliclibClient(ModContainer container) {
        // Allows NeoForge to create a config screen for this mod's configs.
        // The config screen is accessed by going to the Mods screen > clicking on your mod > clicking on config.

        container.registerExtensionPoint(IConfigScreenFactory.class, ConfigurationScreen::new);
        // These listeners go on the mod event bus, since the three registration events below are
        // fired there during startup, not on the game bus.
        IEventBus modEventBus = container.getEventBus();
        modEventBus.addListener(this::registerEntityRenderers);
        modEventBus.addListener(this::registerGuiLayers);
        modEventBus.addListener(this::registerKeyMappings);
        // Client ticks are posted on the game bus.
        NeoForge.EVENT_BUS.addListener(this::onClientTick);
    }

    public void onClientTick(ClientTickEvent.Post event) {
        ClientTimeManager.onClientTick();
    }

    public void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // The SlashBlade renderers are registered only when the slashblade mod is present; without
        // it only the lightning chain renderer below is registered.
        if(ModList.get().isLoaded("slashblade")) {
            RenderbusforSlashBlade.renderbus(event);
        }
        event.registerEntityRenderer(LREntity.LightningChain.get(), LightningChainEntityRenderer::new);
    }

    public void registerGuiLayers(RegisterGuiLayersEvent event){
        // The layer id has to be unique among GUI layers. It is drawn after every other layer, so
        // the stack HUD appears on top of vanilla overlays.
        event.registerAboveAll(
                ResourceLocation.fromNamespaceAndPath("legendreliclib", "relic_stack"),
                RelicStackHUD::render
        );
    }

    public void registerKeyMappings(RegisterKeyMappingsEvent event) {
        // Key bindings only show up in the controls menu and fire if they are registered through
        // this event.
        event.register(LRModKeyMappings.TypeMaker);
        event.register(LRModKeyMappings.SpecialTypeKey1);
        event.register(LRModKeyMappings.SpecialTypeKey2);
        event.register(LRModKeyMappings.SpecialTypeKey3);
        event.register(LRModKeyMappings.SpecialTypeKey4);
        event.register(LRModKeyMappings.SpecialTypeKey5);
    }


}
