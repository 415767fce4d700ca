/*
 * Defines a special effect that passes 30 to AbstractSpecialEffect. Every event-hook override only
 * forwards to super, so hurt, hit, update, slash, kill, death, combo, tooltip and slash-art
 * behaviour is exactly the base class's. The one real difference is getDescription, which turns
 * the translated description into gradient text. The hooks cover both LivingIncomingDamageEvent
 * sides (as the user and as the attacker) and the SlashBlade events.
 */
package com.lormetia.legendreliclib.lib.compat.slashblade.se;

import com.lormetia.legendreliclib.lib.util.slashblade.AbstractSpecialEffect;
import com.lormetia.legendreliclib.lib.util.text.AdvancedGradientTextHelper;
import com.lormetia.legendreliclib.lib.util.text.ColorPreset;

import mods.flammpfeil.slashblade.event.SlashBladeEvent;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/**
 * 无敌 特殊效果<br>
 * 该特殊效果能获取所有事件时机
 */
public class Invincible extends AbstractSpecialEffect {
    public Invincible() {
        // The value 30 goes straight to the base constructor and is not used anywhere else in this
        // class.
        super(30);
    }

    /**
     * Fires when the effect's user takes damage; delegates unchanged.
     */
    @Override
    public void handleLivingHurt(LivingIncomingDamageEvent event, LivingEntity user) {
        super.handleLivingHurt(event, user);
    }

    /**
     * Fires when the user is the one dealing the damage; delegates unchanged.
     */
    @Override
    public void handleLivingHurtAttacker(LivingIncomingDamageEvent event, LivingEntity attacker) {
        super.handleLivingHurtAttacker(event, attacker);
    }

    @Override
    public void handleHitEntity(SlashBladeEvent.HitEvent event, LivingEntity user) {
        super.handleHitEntity(event, user);
    }

    @Override
    public void handleUpdate(SlashBladeEvent.UpdateEvent event, LivingEntity user) {
        super.handleUpdate(event, user);
    }

    @Override
    public void handleSummonedSwordHit(SlashBladeEvent.SummonedSwordOnHitEntityEvent event, LivingEntity user) {
        super.handleSummonedSwordHit(event, user);
    }

    @Override
    public void handleDoSlash(SlashBladeEvent.DoSlashEvent event, LivingEntity user) {
        super.handleDoSlash(event, user);
    }

    @Override
    public void handleLivingKill(LivingDeathEvent event, LivingEntity user) {
        super.handleLivingKill(event, user);
    }

    @Override
    public void handleLivingDeath(LivingDeathEvent event, LivingEntity user) {
        super.handleLivingDeath(event, user);
    }

    @Override
    public void handleComboUpdate(SlashBladeEvent.NextComboEvent event, LivingEntity user) {
        super.handleComboUpdate(event, user);
    }

    @Override
    public void handleComboUpdateOut(SlashBladeEvent.NextOfTimeOutComboEvent event, LivingEntity user) {
        super.handleComboUpdateOut(event, user);
    }

    @Override
    public void handleToolTip(ItemTooltipEvent event, LivingEntity user) {
        super.handleToolTip(event, user);
    }

    @Override
    public void handleSaCharge(SlashBladeEvent.ChargeActionEvent event, LivingEntity user) {
        super.handleSaCharge(event, user);
    }

    @Override
    public void handleSaPerform(SlashBladeEvent.PerformSlashArtEvent event, LivingEntity user) {
        super.handleSaPerform(event, user);
    }

    /**
     * Resolves the translation with getString, which keeps only plain text. Any styling in the
     * translated entry is therefore discarded before the BlackAndWhite gradient is applied in
     * FLOW_REVERSE mode.
     */
    public Component getDescription() {
        MutableComponent rawComponent = Component.translatable(getDescriptionId());
        return AdvancedGradientTextHelper
                .createGradientText(
                        rawComponent.getString(),
                        ColorPreset.BlackAndWhite,
                        AdvancedGradientTextHelper.GradientMode.FLOW_REVERSE);
    }
}
