package com.lormetia.legendreliclib.lib.util.slashblade;

import mods.flammpfeil.slashblade.item.ItemSlashBlade;
import mods.flammpfeil.slashblade.item.SlashBladeState;

import net.minecraft.world.item.ItemStack;

public class SlashBladeUtil {

    /**
     * The blade's state kept on the stack; null when the stack is not a blade.
     */
    public static SlashBladeState getState(ItemStack stack) {
        return stack.get(ItemSlashBlade.BLADESTATE);
    }
}
