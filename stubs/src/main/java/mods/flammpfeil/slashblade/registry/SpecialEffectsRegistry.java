// Stand-in for SlashBlade (the special-effect registry): only the members this mod calls.
package mods.flammpfeil.slashblade.registry;

import mods.flammpfeil.slashblade.registry.specialeffects.SpecialEffect;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class SpecialEffectsRegistry {
    public static final ResourceKey<Registry<SpecialEffect>> REGISTRY_KEY = ResourceKey.createRegistryKey(ResourceLocation.fromNamespaceAndPath("slashblade", "special_effect"));
    /** Listed with the static registries, so its RegisterEvent comes at boot. */
    public static final Registry<SpecialEffect> REGISTRY = BuiltInRegistries.create(REGISTRY_KEY);
}
