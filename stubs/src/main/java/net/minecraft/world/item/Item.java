// Stand-in for Minecraft (item): only the members this mod calls.
package net.minecraft.world.item;

public class Item {
    private final int maxDamage;

    public Item(Properties properties) {
        this.maxDamage = properties.maxDamage;
    }

    public int getMaxDamage() { return maxDamage; }

    public static class Properties {
        int maxDamage;

        public Properties durability(int maxDamage) {
            this.maxDamage = maxDamage;
            return this;
        }
    }
}
