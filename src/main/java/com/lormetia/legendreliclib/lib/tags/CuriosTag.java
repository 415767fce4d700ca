/*
 * Item tag keys in the "curios" namespace, each built once when the class loads and shared as a
 * constant. A key only names a tag. Which items belong to it comes from tag data when the game
 * loads, so checking an item against a key returns false until that data lists the item.
 */
package com.lormetia.legendreliclib.lib.tags;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class CuriosTag {
    /**
     * Every key here is built the same way, from the namespace "curios" and one path, so this one
     * matches the tag curios:soul_crystal.
     */
    public static final TagKey<Item> SOUL_CRYSTAL = ItemTags.create(ResourceLocation.fromNamespaceAndPath("curios", "soul_crystal"));
    public static final TagKey<Item> CHARM = ItemTags.create(ResourceLocation.fromNamespaceAndPath("curios", "charm"));
    public static final TagKey<Item> CURSE = ItemTags.create(ResourceLocation.fromNamespaceAndPath("curios", "curse"));
    public static final TagKey<Item> CURIO = ItemTags.create(ResourceLocation.fromNamespaceAndPath("curios", "curio"));
    public static final TagKey<Item> HEAD = ItemTags.create(ResourceLocation.fromNamespaceAndPath("curios", "head"));
    public static final TagKey<Item> RING = ItemTags.create(ResourceLocation.fromNamespaceAndPath("curios", "ring"));
    public static final TagKey<Item> POTATO = ItemTags.create(ResourceLocation.fromNamespaceAndPath("curios", "potato"));
    public static final TagKey<Item> STAR_RELIC = ItemTags.create(ResourceLocation.fromNamespaceAndPath("curios", "star_relic"));
    public static final TagKey<Item> HEART = ItemTags.create(ResourceLocation.fromNamespaceAndPath("curios", "heart"));
    public static final TagKey<Item> SIN = ItemTags.create(ResourceLocation.fromNamespaceAndPath("curios", "sin"));
    public static final TagKey<Item> SIN_CROWN = ItemTags.create(ResourceLocation.fromNamespaceAndPath("curios", "sin_crown"));
    /**
     * Each key is a distinct path, so adding a slot type means adding one more line of the same
     * shape.
     */
    public static final TagKey<Item> EX_CURIO = ItemTags.create(ResourceLocation.fromNamespaceAndPath("curios", "ex_curio"));
}
