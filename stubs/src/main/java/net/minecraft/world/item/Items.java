// Stand-in for Minecraft (the vanilla items this mod and its checks name).
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item AIR = register("air", 0);
    public static final Item STICK = register("stick", 0);
    public static final Item WOODEN_SWORD = register("wooden_sword", 59);
    public static final Item STONE_SWORD = register("stone_sword", 131);
    public static final Item IRON_SWORD = register("iron_sword", 250);
    public static final Item GOLDEN_SWORD = register("golden_sword", 32);
    public static final Item DIAMOND_SWORD = register("diamond_sword", 1561);
    public static final Item NETHERITE_SWORD = register("netherite_sword", 2031);
    public static final Item IRON_HELMET = register("iron_helmet", 165);
    public static final Item IRON_CHESTPLATE = register("iron_chestplate", 240);

    private static Item register(String name, int durability) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), new Item(new Item.Properties().durability(durability)));
    }

    private Items() {
    }
}
