/*
 * Base type for SlashBlade special effects that react to game events, plus the static dispatch
 * that finds them on held blades. The static processEvent methods read the effect IDs stored on
 * the blade in an entity's main and off hand. They look each ID up in SpecialEffectsRegistry and
 * pass each entry that is an AbstractSpecialEffect to a caller-supplied EffectHandler. Subclasses
 * override only the handle methods they need, because each default does nothing.
 */
package com.lormetia.legendreliclib.lib.util.slashblade;

import java.util.Collection;

import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.registry.SpecialEffectsRegistry;
import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public abstract class AbstractSpecialEffect extends SpecialEffect {

    public AbstractSpecialEffect(int requestLevel) {
        super(requestLevel);
    }

    /**
     * Leaves the effect non-removable by passing false as the base class's third argument.
     */
    public AbstractSpecialEffect(int requestLevel, Boolean isCopiable) {
        super(requestLevel, isCopiable, false);
    }

    public AbstractSpecialEffect(int requestLevel, Boolean isCopiable, Boolean isRemovable) {
        super(requestLevel, isCopiable, isRemovable);
    }

    /**
     * The main hand is dispatched before the off hand. If both hands hold a blade carrying the
     * same effect, and that effect opts into the off hand, one event reaches it twice.
     */
    public static void processEvent(LivingEntity entity, EffectHandler handler) {
        processEventMainHand(entity, handler);
        processEventOffHand(entity, handler);
    }

    /**
     * Every AbstractSpecialEffect on a main-hand blade is handled, with no offHandEffective check.
     * IDs that resolve to another SpecialEffect type, or to nothing, fail the instanceof test and
     * are skipped. A null entity or a non-blade item dispatches nothing.
     */
    public static void processEventMainHand(LivingEntity entity, EffectHandler handler) {
        if (entity != null && entity.getMainHandItem().getItem() instanceof ItemSlashBlade) {
            SlashBladeUtil.getState(entity.getMainHandItem()).getSpecialEffects().forEach(effectId -> {
                SpecialEffect se = SpecialEffectsRegistry.REGISTRY.get(effectId);
                if (se instanceof AbstractSpecialEffect abstractEffect) {
                    handler.handle(abstractEffect, entity);
                }
            });
        }
    }

    public static void processEventOffHand(LivingEntity entity, EffectHandler handler) {
        if (entity != null && entity.getOffhandItem().getItem() instanceof ItemSlashBlade) {
            Collection<ResourceLocation> collection = SlashBladeUtil.getState(entity.getOffhandItem()).getSpecialEffects();

            for (ResourceLocation effectId : collection) {
                SpecialEffect se = SpecialEffectsRegistry.REGISTRY.get(effectId);
                // Off-hand effects run only when the effect overrides offHandEffective to return
                // true.
                if (se instanceof AbstractSpecialEffect abstractEffect && abstractEffect.offHandEffective()) {
                    handler.handle(abstractEffect, entity);
                }

            }
        }
    }

    public void handleLivingHurt(LivingIncomingDamageEvent event, LivingEntity entity) {
    }

    public void handleLivingHurtAttacker(LivingIncomingDamageEvent event, LivingEntity entity) {
    }

    public void handleUpdate(SlashBladeEvent.UpdateEvent event, LivingEntity entity) {
    }

    public void handleHitEntity(SlashBladeEvent.HitEvent event, LivingEntity entity) {
    }

    public void handleDoSlash(SlashBladeEvent.DoSlashEvent event, LivingEntity entity) {
    }

    public void handleSummonedSwordHit(SlashBladeEvent.SummonedSwordOnHitEntityEvent event, LivingEntity entity) {
    }

    public void handleLivingKill(LivingDeathEvent event, LivingEntity entity) {
    }

    public void handleLivingDeath(LivingDeathEvent event, LivingEntity entity) {
    }

    public void handleComboUpdate(SlashBladeEvent.NextComboEvent event, LivingEntity entity) {
    }

    public void handleComboUpdateOut(SlashBladeEvent.NextOfTimeOutComboEvent event, LivingEntity entity) {
    }

    public void handleSaCharge(SlashBladeEvent.ChargeActionEvent event, LivingEntity entity) {
    }

    public void handleSaPerform(SlashBladeEvent.PerformSlashArtEvent event, LivingEntity entity) {
    }

    public void handleToolTip(ItemTooltipEvent event, LivingEntity entity) {
    }

    public void handleLivingHeal(LivingHealEvent event, LivingEntity entity) {
    }

    public void handleLivingDamage(LivingDamageEvent.Pre event, LivingEntity entity) {
    }

    /**
     * Players are measured by their experience level, and any other entity is given the effect's
     * own request level. The result comes from the base class's static isEffective called with
     * that level.
     */
    public Boolean isEffective(LivingEntity entity) {
        int level;
        if (entity instanceof Player serverPlayerEntity) {
            level = serverPlayerEntity.experienceLevel;
        }else level = getRequestLevel();

        return isEffective(this,level);
    }

    /**
     * Returning false keeps an effect main-hand only; a subclass returns true to let
     * processEventOffHand dispatch it.
     */
    public Boolean offHandEffective(){
        return false;
    }

    /**
     * Callback run once per matching effect, receiving the effect and the entity that holds the
     * blade.
     */
    @FunctionalInterface
    public interface EffectHandler {
        void handle(AbstractSpecialEffect effect, LivingEntity entity);
    }
}
