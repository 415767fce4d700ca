/*
 * Holds the mod's client key mappings and reports the TypeMaker key to both sides. TypeMaker
 * defaults to left control. Its setDown override acts only when the down state changes: it sends a
 * TypeMakerMessage to the server and applies the same state to the local player, so both copies of
 * the player's persistent data match. The five special-type keys start unbound. A client tick
 * listener takes queued TypeMaker clicks while no screen is open.
 */
package com.lormetia.legendreliclib.lib.key;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * Client side only; LegendreliclibClient registers these mappings through RegisterKeyMappingsEvent
 * on the MOD bus.
 */
public class LRModKeyMappings {
    public static final KeyMapping TypeMaker = new KeyMapping("key.legendreliclib.typemaker", InputConstants.KEY_LCONTROL, "key.legendreliclib.neotype") {
        // Last state reported. Repeated setDown calls with an unchanged state send nothing, and
        // because it starts false the first press is always sent.
        private boolean isDownOld = false;

        @Override
        public void setDown(boolean isDown) {
            super.setDown(isDown);
            if (this.isDownOld != isDown) {
                // A press gives type 0, which pressAction stores as true under
                // legendreliclib_typemaker; a release gives 1, stored as false. pressedms is
                // always 0 here.
                int type = isDown ? 0 : 1;
                PacketDistributor.sendToServer(new TypeMakerMessage(type, 0));
                TypeMakerMessage.pressAction(Minecraft.getInstance().player, type, 0);
                isDownOld = isDown;
            }
        }
    };

    // Unbound by default; players pick their own keys in the controls menu.
    public static final KeyMapping SpecialTypeKey1 = new KeyMapping("key.legendreliclib.specialtypekey1", InputConstants.UNKNOWN.getValue(), "key.legendreliclib.neotype");
    public static final KeyMapping SpecialTypeKey2 = new KeyMapping("key.legendreliclib.specialtypekey2", InputConstants.UNKNOWN.getValue(), "key.legendreliclib.neotype");
    public static final KeyMapping SpecialTypeKey3 = new KeyMapping("key.legendreliclib.specialtypekey3", InputConstants.UNKNOWN.getValue(), "key.legendreliclib.neotype");
    public static final KeyMapping SpecialTypeKey4 = new KeyMapping("key.legendreliclib.specialtypekey4", InputConstants.UNKNOWN.getValue(), "key.legendreliclib.neotype");
    public static final KeyMapping SpecialTypeKey5 = new KeyMapping("key.legendreliclib.specialtypekey5", InputConstants.UNKNOWN.getValue(), "key.legendreliclib.neotype");

    @EventBusSubscriber(modid = "legendreliclib", value = Dist.CLIENT)
    public static class KeyEventListener {
        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            // Runs every client tick, but only while screen is null.
            if (Minecraft.getInstance().screen == null) {
                // Drops one queued click each tick, since the key's effect already happens in
                // setDown.
                TypeMaker.consumeClick();
            }
        }
    }



}
