/*
 * Holds the potion-effect blacklist in its own spec, built once in the static block. onLoad does
 * nothing, so code that needs the list reads it from EFFECT_BLACKLIST each time.
 */
package com.lormetia.legendreliclib.configs;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public class AttrConfig {

    public static final ModConfigSpec SPEC;

    /** 药水效果黑名单：列在此处的效果不会被任何来源加成药水三项属性 */
    public static final ModConfigSpec.ConfigValue<List<? extends String>> EFFECT_BLACKLIST;

    static {
        ModConfigSpec.Builder builder = new ModConfigSpec.Builder();

        // Pushing nests the key, so its path in the config file is effects.effectBlacklist. The
        // matching pop must run before build to close the section.
        builder.comment("效果相关属性配置").push("effects");

        // Each element must be a string that ResourceLocation.tryParse accepts, such as
        // "minecraft:resistance". A string with spaces or capitals fails the check.
        EFFECT_BLACKLIST = builder
                .comment(
                        "药水效果黑名单。",
                        "列在此处的效果不会受到 药水额外刻数 / 药水时长倍率 / 药水额外等级 的增幅。",
                        "格式：\"命名空间:路径\"，例如 \"minecraft:resistance\""
                )
                .defineList(
                        "effectBlacklist",
                        List.of("minecraft:resistance", "minecraft:saturation"),
                        obj -> obj instanceof String s && ResourceLocation.tryParse(s) != null
                );

        builder.pop();
        SPEC = builder.build();
    }

    public static void onLoad(ModConfigEvent e) {
    }
}
