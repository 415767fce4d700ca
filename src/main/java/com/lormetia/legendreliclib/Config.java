/*
 * Declares the mod's Forge config spec, made of three values (a HUD toggle, a HUD counter count
 * and a dual-wield toggle) defined on one shared builder that is then frozen into SPEC. The
 * mod-bus config event handler does nothing.
 */
package com.lormetia.legendreliclib;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.config.ModConfigEvent;

@Mod.EventBusSubscriber(modid = "legendreliclib", bus = Mod.EventBusSubscriber.Bus.MOD)
public class Config {
    /**
     * Every field initializer below calls define on this shared builder in declaration order, so a
     * new value must be declared above SPEC or it is left out of the built spec.
     */
    private static final ForgeConfigSpec.Builder BUILDER = new ForgeConfigSpec.Builder();

    public static final ForgeConfigSpec.BooleanValue StackHudOpen = BUILDER
            .comment("是否启用特别计数器hud", "Enable the special counter HUD")
            .define("StackHudOpen", true);

    public static final ForgeConfigSpec.ConfigValue<Integer> StackHudCount = BUILDER
            .comment("特别计数器hud显示的计数器数量", "Number of counters displayed in the special counter HUD")
            .define("StackHudCount", 10);
    /**
     * The key written to the config file is can_double_attack, not the field name, so existing
     * files are matched by that key.
     */
    public static final ForgeConfigSpec.BooleanValue CanDoubleAttack = BUILDER
            .comment("是否启用双持，启动后带有legendreliclib:can_double_attack标签的拔刀剑类物品可以进行双持",
                    "Enable dual wielding. When enabled, items with the legendreliclib:can_double_attack tag that are slashblade type can be dual wielded")
            .define("can_double_attack", true);


    static final ForgeConfigSpec SPEC = BUILDER.build();
    /**
     * Receives config load and reload events on the mod bus, but the body is empty.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event) {}
}
