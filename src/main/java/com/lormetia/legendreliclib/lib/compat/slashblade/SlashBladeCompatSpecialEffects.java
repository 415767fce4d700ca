package com.lormetia.legendreliclib.lib.compat.slashblade;

import com.lormetia.legendreliclib.lib.compat.slashblade.se.Invincible;

import mods.flammpfeil.slashblade.registry.SpecialEffectsRegistry;
import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;

import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class SlashBladeCompatSpecialEffects {

    /**
     * Special effects put in SlashBlade's registry; attached to the mod event bus only when that
     * mod is loaded.
     */
    public static final DeferredRegister<SpecialEffect> SPECIAL_EFFECTS = DeferredRegister.create(SpecialEffectsRegistry.REGISTRY_KEY, "legendreliclib");

    public static final DeferredHolder<SpecialEffect, Invincible> INVINCIBLE = SPECIAL_EFFECTS.register("invincible", Invincible::new);

}
