/*
 * Holds two options for the great rip effect on one builder: an integer coefficient, default 10,
 * and a flag, default true, that chooses how that coefficient is applied.
 */
package com.lormetia.legendreliclib.configs;

import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public class EffectConfig {
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    public static final ModConfigSpec.ConfigValue<Integer> TheGreatRip = BUILDER.comment("大撕裂的百分比系数" , "Number of counters displayed in the special counter HUD").define("TheGreatRipCount", 10);
    public static final ModConfigSpec.BooleanValue TheGreatRipsDamageType = BUILDER.comment("大撕裂是否造成百分比伤害，如果为false，则大撕裂的百分比系数变为其造成的固定伤害数值" , "Enable the special counter HUD").define("TheGreatRipsDamageType", true);
    /**
     * Built after both define calls, so both options land in the spec.
     */
    public static final ModConfigSpec SPEC = BUILDER.build();

    public static void onLoad(ModConfigEvent e) {

    }
}
