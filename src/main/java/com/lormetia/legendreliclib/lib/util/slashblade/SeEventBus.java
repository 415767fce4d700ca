/*
 * Routes NeoForge living events and SlashBlade events to the special effects on blades held by the
 * entity each event concerns. Each static subscriber picks that entity out of its event. It then
 * hands AbstractSpecialEffect.processEvent a lambda that calls the matching handle method with the
 * event, so an effect only sees events for entities holding its blade. Two pairs of methods share
 * a name and differ only in event type, which is how the bus tells them apart.
 */
package com.lormetia.legendreliclib.lib.util.slashblade;

import mods.flammpfeil.slashblade.event.SlashBladeEvent;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

public class SeEventBus {

    @SubscribeEvent
    public static void onHitEntity(LivingIncomingDamageEvent event){
        // Effects on the attacker's blades get handleLivingHurt, but only when the damage source
        // is a living entity. The victim's effects always get handleLivingHurtAttacker.
        if(event.getSource().getEntity() instanceof LivingEntity attacker){
            AbstractSpecialEffect.processEvent(attacker,((effect, entity) -> effect.handleLivingHurt(event,entity)));
        }
        LivingEntity victim = event.getEntity();
        AbstractSpecialEffect.processEvent(victim,((effect, entity) -> effect.handleLivingHurtAttacker(event,entity)));
    }

    @SubscribeEvent
    public static void onUpdate(SlashBladeEvent.UpdateEvent event) {
        if(event.getEntity() instanceof LivingEntity lv){
            // Passing lv instead of the lambda's entity changes nothing, because processEvent
            // hands the handler the same entity it was given.
            AbstractSpecialEffect.processEvent(lv, (effect, entity) -> effect.handleUpdate(event,lv));
        }
    }

    @SubscribeEvent
    public static void onHitEntity(SlashBladeEvent.HitEvent event) {
        AbstractSpecialEffect.processEvent(event.getUser(), (effect, entity) -> effect.handleHitEntity(event,entity));
    }

    @SubscribeEvent
    public static void onKillEntity(LivingDeathEvent event) {
        // The killer, when the source is a living entity, receives handleLivingKill first. The
        // dying entity's own effects then receive handleLivingDeath.
        if (event.getSource().getEntity() instanceof LivingEntity lv) {
            AbstractSpecialEffect.processEvent(lv, (effect, entity) -> effect.handleLivingKill(event,lv));
        }
        AbstractSpecialEffect.processEvent(event.getEntity(), (effect, entity) -> effect.handleLivingDeath(event,entity));
    }

    @SubscribeEvent
    public static void onDoSlash(SlashBladeEvent.DoSlashEvent event) {
        AbstractSpecialEffect.processEvent(event.getUser(),(effect, entity) -> effect.handleDoSlash(event,entity));
    }

    @SubscribeEvent
    public static void onSummonedSwordHit(SlashBladeEvent.SummonedSwordOnHitEntityEvent event) {
        // Summoned sword hits are credited to the sword's owner, and owners that are not living
        // entities are ignored.
        if(event.getSummonedSword().getOwner() instanceof LivingEntity lv){
            AbstractSpecialEffect.processEvent(lv,(effect, entity) -> effect.handleSummonedSwordHit(event,entity));
        }
    }

    @SubscribeEvent
    public static void onComboNext(SlashBladeEvent.NextComboEvent event){
        AbstractSpecialEffect.processEvent(event.getUser(),(effect, entity) -> effect.handleComboUpdate(event,entity));
    }
    @SubscribeEvent
    public static void onComboNext(SlashBladeEvent.NextOfTimeOutComboEvent event){
        AbstractSpecialEffect.processEvent(event.getUser(),(effect, entity) -> effect.handleComboUpdateOut(event,entity));
    }

    @SubscribeEvent
    public static void onSaCharge(SlashBladeEvent.ChargeActionEvent event){
        AbstractSpecialEffect.processEvent(event.getEntityLiving(),(effect, entity) -> effect.handleSaCharge(event,entity));
    }

    @SubscribeEvent
    public static void onSaPerform(SlashBladeEvent.PerformSlashArtEvent event){
        AbstractSpecialEffect.processEvent(event.getEntityLiving(), (effect, entity) -> effect.handleSaPerform(event,entity));
    }

    @SubscribeEvent
    public static void onItemTooltip(ItemTooltipEvent event){
        // Effects are found from the blades the event's entity holds, not from the stack whose
        // tooltip is built. When the event carries no entity, processEvent's null check dispatches
        // nothing.
        AbstractSpecialEffect.processEvent(event.getEntity(), (effect, entity) -> effect.handleToolTip(event,entity));
    }

    @SubscribeEvent
    public static void LivingHeal(LivingHealEvent event){
        AbstractSpecialEffect.processEvent(event.getEntity(),((effect, entity) -> effect.handleLivingHeal(event,entity)));
    }
    @SubscribeEvent
    public static void LivingDamage(LivingDamageEvent.Pre event){
        AbstractSpecialEffect.processEvent(event.getEntity(),((effect, entity) -> effect.handleLivingDamage(event,entity)));
    }



}
