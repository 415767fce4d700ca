/*
 * Defines four general options on one shared builder and builds SPEC last. Static fields
 * initialise in source order, so only values defined above SPEC end up in it. onLoad does nothing,
 * so the values are read from the fields when needed.
 */
package com.lormetia.legendreliclib.configs;

import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public class Config {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.BooleanValue StackHudOpen = BUILDER.comment("是否启用特别计数器hud" , "Enable the special counter HUD").define("StackHudOpen", true);
    public static final ModConfigSpec.ConfigValue<Integer> StackHudCount = BUILDER.comment("特别计数器hud显示的计数器数量" , "Number of counters displayed in the special counter HUD").define("StackHudCount", 10);
    /**
     * Its key is the snake_case "can_double_attack", while the other keys match their field names.
     */
    public static final ModConfigSpec.BooleanValue CanDoubleAttack = BUILDER.comment("是否启用双持，启动后带有legendreliclib:can_double_attack标签的拔刀剑类物品可以进行双持(暂时弃用)" , "Enable dual wielding. When enabled, items with the legendreliclib:can_double_attack tag that are slashblade type can be dual wielded").define("can_double_attack", true);
    public static final ModConfigSpec.BooleanValue ComboAttack = BUILDER.comment("造成伤害和连击计数是否开启" , "Is damage and combo count enabled").define("ComboAttack", false);
    /**
     * Must stay below every define call; moving it up would build the spec before the later
     * options are added.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    public static void onLoad(ModConfigEvent e) {
    }
}
