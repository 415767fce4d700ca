/*
 * Item tag keys for compatibility with other mods, each built once when the class loads. Three of
 * them sit in another mod's namespace and name a tag owned there.
 */
package com.lormetia.legendreliclib.lib.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class SlashBladeCompatTag {
    public static final TagKey<Item> CAN_REPLACEMENT = ItemTags.create(ResourceLocation.fromNamespaceAndPath("slashbladetetra", "replacement"));
    public static final TagKey<Item> TWIN_ATTACK_BLACKLIST = ItemTags.create(ResourceLocation.fromNamespaceAndPath("sbtwinattack", "twin_attack_blacklist"));
    /**
     * Unlike the other keys here, this one uses this library's own namespace, legendreliclib.
     */
    public static final TagKey<Item> CAN_DOUBLE_ATTACK = ItemTags.create(ResourceLocation.fromNamespaceAndPath("legendreliclib", "can_double_attack"));
    public static final TagKey<Item> SLR_MODULE = ItemTags.create(ResourceLocation.fromNamespaceAndPath("slashblade_project_slr", "slr_module"));
}
