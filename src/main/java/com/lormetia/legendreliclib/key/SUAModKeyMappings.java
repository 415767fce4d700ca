package com.lormetia.legendreliclib.key;

import com.lormetia.legendreliclib.Legendreliclib;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Registered on the MOD bus because key mapping registration is a mod lifecycle event; client side
 * only.
 */
@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class SUAModKeyMappings {
    // 341 is the GLFW code for left control
    public static final KeyMapping TypeMaker = new KeyMapping("key.legendreliclib.typemaker", 341, "key.legendreliclib.neotype") {
        private boolean isDownOld = false;

        @Override
        public void m_7249_(boolean isDown) {
            super.m_7249_(isDown);
            // Sends only when the state changes, so a held key does not resend. Press sends type 0
            // and release sends type 1.
            if (this.isDownOld != isDown) {
                int type = isDown ? 0 : 1;
                Legendreliclib.PACKET_HANDLER.sendToServer(new TypeMakerMessage(type, 0));
                // Also applies the same action locally, without waiting for the server.
                TypeMakerMessage.pressAction(Minecraft.m_91087_().f_91074_, type, 0);
                isDownOld = isDown;
            }
        }
    };

    /**
     * Uses the default game bus, since client tick events are not posted on the MOD bus.
     */
    @Mod.EventBusSubscriber({Dist.CLIENT})
    public static class KeyEventListener {
        @SubscribeEvent
        public static void onClientTick(TickEvent.ClientTickEvent event) {
            // Runs every client tick, but only while f_91080_ is null.
            if (Minecraft.m_91087_().f_91080_ == null) {
                TypeMaker.m_90859_();
            }
        }
    }

    @SubscribeEvent
    public static void registerKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(TypeMaker);
    }



}
