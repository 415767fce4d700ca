/*
 * Runs once when the loader builds the mod. It attaches the effect, attribute and entity registers
 * to the mod bus and adds two listeners. One listener binds the chain entity type during common
 * setup. The other registers the key-state payload. It then registers three COMMON configs under
 * separate file names. commonSetup depends on the registers attached here, because it reads an
 * entity holder that is filled only after registration.
 */
package com.lormetia.legendreliclib;

import com.lormetia.legendreliclib.configs.AttrConfig;
import com.lormetia.legendreliclib.configs.Config;
import com.lormetia.legendreliclib.configs.EffectConfig;
import com.lormetia.legendreliclib.effect.LReffect;
import com.lormetia.legendreliclib.lib.LRAttribute;
import com.lormetia.legendreliclib.lib.LREntity;
import com.lormetia.legendreliclib.lib.compat.slashblade.SlashBladeCompatEntities;
import com.lormetia.legendreliclib.lib.compat.slashblade.SlashBladeCompatSpecialEffects;
import com.lormetia.legendreliclib.lib.key.TypeMakerMessage;
import com.lormetia.legendreliclib.lib.util.chain.LightningChainEntity;
import com.lormetia.legendreliclib.lib.util.slashblade.SeEventBus;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

/**
 * The common start, on both sides: the registers go on the mod bus, and each config gets its own
 * file. The SlashBlade parts join only when that mod is loaded.
 */
@Mod("legendreliclib")
public class Legendreliclib {
    /**
     * Also the namespace passed to every register and the prefix of the three config file names.
     */
    public static final String MODID = "legendreliclib";

    public Legendreliclib(IEventBus modEventBus, ModContainer modContainer) {
        // The registers only take effect once they are attached to this bus; a register that is
        // never attached leaves its holders empty, and any get() on them fails.
        LReffect.EFFECTS.register(modEventBus);
        LRAttribute.ATTRIBUTES.register(modEventBus);
        LREntity.ENTITIES.register(modEventBus);
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::registerPayloads);
        // The check reads the loaded mod list, so without SlashBlade its entity and special-effect
        // registers never join the bus and its event class is never registered.
        if (ModList.get().isLoaded("slashblade")) {
            SlashBladeCompatEntities.ENTITIES.register(modEventBus);
            SlashBladeCompatSpecialEffects.SPECIAL_EFFECTS.register(modEventBus);
            // Passing the class rather than an instance binds only its static @SubscribeEvent
            // methods.
            NeoForge.EVENT_BUS.register(SeEventBus.class);
        }

        // All three configs share the COMMON type and differ only by file name; AttrEventTest
        // writes the -attr file before booting to set its effect blacklist.
        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC, MODID + "-common.toml");
        modContainer.registerConfig(ModConfig.Type.COMMON, EffectConfig.SPEC, MODID + "-effect.toml");
        modContainer.registerConfig(ModConfig.Type.COMMON, AttrConfig.SPEC, MODID + "-attr.toml");
    }

    /**
     * Runs after registration, which is why LREntity.LightningChain.get() already resolves here.
     */
    private void commonSetup(FMLCommonSetupEvent event) {
        // The chain entity spawns through the type this mod registered.
        LightningChainEntity.bindRegisteredType(LREntity.LightningChain.get());
    }

    // TypeMaker's key state goes from the client to the server.
    private void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The payload is registered under protocol version "1", and both sides need the same
        // version for the connection to accept it.
        event.registrar("1").playToServer(TypeMakerMessage.TYPE, TypeMakerMessage.STREAM_CODEC, TypeMakerMessage::handleData);
    }
}
