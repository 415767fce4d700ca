/*
 * Draws up to StackHudCount lines of text in the top-left corner. It walks the local player's
 * active effects and keeps only those registered under this mod's namespace. Each kept effect
 * becomes its translated name plus a level. Nothing is drawn when StackHudOpen is false.
 */
package com.lormetia.legendreliclib.hud;

import com.lormetia.legendreliclib.configs.Config;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;

/**
 * The special counter HUD: lists this mod's active effects on the local player, one line each
 * with its level.
 */
public class RelicStackHUD {
    public static void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        // Checked before any effect is read, so turning the HUD off costs nothing per frame.
        if (!Config.StackHudOpen.get()) {
            return;
        }
        // Counts only the lines actually drawn, so the cap limits this mod's effects rather than
        // all active effects.
        int shown = 0;
        for (MobEffectInstance instance : player.getActiveEffects()) {
            if (shown >= Config.StackHudCount.get()) {
                break;
            }
            // The effect's registry id decides which effects are kept: effects from other
            // namespaces are skipped and do not use up the cap.
            ResourceLocation id = BuiltInRegistries.MOB_EFFECT.getKey(instance.getEffect().value());
            if (!id.getNamespace().equals("legendreliclib")) {
                continue;
            }
            // The amplifier is zero-based, so amplifier 0 is shown as level 1 and amplifier 2 as
            // level 3.
            String text = Component.translatable(instance.getEffect().value().getDescriptionId()).getString() + " " + (instance.getAmplifier() + 1);
            guiGraphics.drawString(mc.font, text, 2, 2 + shown * (mc.font.lineHeight + 1), 0xFFFFFF);
            shown++;
        }
    }
}
