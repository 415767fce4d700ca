// Stand-in for SlashBlade (the blade item): only the members this mod calls.
package mods.flammpfeil.slashblade.item;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;

public class ItemSlashBlade extends Item {
    /** The blade's state, kept on each blade stack. */
    public static final DataComponentType<SlashBladeState> BLADESTATE = DataComponentType.<SlashBladeState>builder().build();

    public ItemSlashBlade(Properties properties) {
        super(properties);
    }
}
