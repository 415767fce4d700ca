/*
 * Resource keys for the mod's four element damage types. A key only names the entry. The damage
 * type itself is looked up in the registry at runtime, so a key works only if the matching JSON
 * entry has been loaded. The tests tell element hits apart from ordinary hits by matching a
 * DamageSource against these keys.
 */
package com.lormetia.legendreliclib.lib;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageType;

/**
 * Keys of this mod's damage types. Each one is defined by data/legendreliclib/damage_type/<name>.json.
 */
public class LRDamageTypes {
    /**
     * Paired with WIND_FLOW_DAMAGE_ENABLE and WIND_FLOW_DAMAGE_BONUS in LRAttribute, and each of
     * the other three keys below has its own enable and bonus pair the same way.
     */
    public static final ResourceKey<DamageType> WIND_FLOW = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("legendreliclib", "wind_flow"));
    public static final ResourceKey<DamageType> FROST_FLAME = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("legendreliclib", "frost_flame"));
    public static final ResourceKey<DamageType> MOB_CUTTING = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("legendreliclib", "mob_cutting"));
    public static final ResourceKey<DamageType> SUPER_SHINE = ResourceKey.create(Registries.DAMAGE_TYPE, ResourceLocation.fromNamespaceAndPath("legendreliclib", "super_shine"));
}
