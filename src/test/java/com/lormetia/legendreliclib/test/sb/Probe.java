/*
 * Defines Probe, a SlashBlade special effect that records each hook call it gets so the dispatch
 * tests can compare what arrived. A test registers each Probe under the sbtest namespace before
 * booting. blade then builds a stack whose blade state lists those Probes by registry key. Each
 * overridden handler does nothing but append a Call with the hook's short name and the entity it
 * was given. The dispatch tests compare these lists with the hooks they expect.
 */
package com.lormetia.legendreliclib.test.sb;

import java.util.ArrayList;
import java.util.List;

import com.lormetia.legendreliclib.lib.util.slashblade.AbstractSpecialEffect;

import mods.flammpfeil.slashblade.event.SlashBladeEvent;
import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.item.SlashBladeState;
import mods.flammpfeil.slashblade.registry.SpecialEffectsRegistry;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.player.ItemTooltipEvent;

/** A special effect (as another mod would register one) that notes each hook it gets and for whom. */
class Probe extends AbstractSpecialEffect {
    /**
     * One recorded hook call: the short hook name and the entity passed to it.
     */
    record Call(String hook, LivingEntity entity) {
    }

    /**
     * One shared blade item for every stack built by blade.
     */
    static final ItemSlashBlade BLADE = new ItemSlashBlade(new Item.Properties());
    /**
     * Appended to by every hook; tests clear it before each case and read it afterwards.
     */
    final List<Call> calls = new ArrayList<>();
    /**
     * Returned by offHandEffective; the dispatch test shows that a blade in the off hand reaches
     * only Probes made with true.
     */
    private final boolean offHand;

    private Probe(boolean offHand) {
        super(0);
        this.offHand = offHand;
    }

    /**
     * Registered under the sbtest namespace; the tests call this before booting the host.
     */
    static Probe register(String name, boolean offHand) {
        return Registry.register(SpecialEffectsRegistry.REGISTRY, ResourceLocation.fromNamespaceAndPath("sbtest", name), new Probe(offHand));
    }

    /** A blade stack carrying the given effects. */
    static ItemStack blade(Probe... effects) {
        ItemStack stack = new ItemStack(BLADE);
        SlashBladeState state = new SlashBladeState();
        for (Probe effect : effects) {
            // The blade state refers to effects by registry key, which is why each Probe has to be
            // registered first.
            state.getSpecialEffects().add(SpecialEffectsRegistry.REGISTRY.getKey(effect));
        }
        stack.set(ItemSlashBlade.BLADESTATE, state);
        return stack;
    }

    @Override
    public Boolean offHandEffective() { return offHand; }

    private void note(String hook, LivingEntity entity) { calls.add(new Call(hook, entity)); }

    /**
     * Each hook records its name and the entity it was handed; these names are what the dispatch
     * tests compare.
     */
    @Override public void handleLivingHurt(LivingIncomingDamageEvent e, LivingEntity l) { note("hurt", l); }
    @Override public void handleLivingHurtAttacker(LivingIncomingDamageEvent e, LivingEntity l) { note("hurtAttacker", l); }
    @Override public void handleLivingDamage(LivingDamageEvent.Pre e, LivingEntity l) { note("damage", l); }
    @Override public void handleLivingKill(LivingDeathEvent e, LivingEntity l) { note("kill", l); }
    @Override public void handleLivingDeath(LivingDeathEvent e, LivingEntity l) { note("death", l); }
    @Override public void handleLivingHeal(LivingHealEvent e, LivingEntity l) { note("heal", l); }
    @Override public void handleToolTip(ItemTooltipEvent e, LivingEntity l) { note("tooltip", l); }
    @Override public void handleUpdate(SlashBladeEvent.UpdateEvent e, LivingEntity l) { note("update", l); }
    @Override public void handleHitEntity(SlashBladeEvent.HitEvent e, LivingEntity l) { note("hit", l); }
    @Override public void handleDoSlash(SlashBladeEvent.DoSlashEvent e, LivingEntity l) { note("slash", l); }
    @Override public void handleComboUpdate(SlashBladeEvent.NextComboEvent e, LivingEntity l) { note("combo", l); }
    @Override public void handleComboUpdateOut(SlashBladeEvent.NextOfTimeOutComboEvent e, LivingEntity l) { note("comboOut", l); }
    @Override public void handleSaCharge(SlashBladeEvent.ChargeActionEvent e, LivingEntity l) { note("charge", l); }
    @Override public void handleSaPerform(SlashBladeEvent.PerformSlashArtEvent e, LivingEntity l) { note("sa", l); }
    @Override public void handleSummonedSwordHit(SlashBladeEvent.SummonedSwordOnHitEntityEvent e, LivingEntity l) { note("sword", l); }
}
