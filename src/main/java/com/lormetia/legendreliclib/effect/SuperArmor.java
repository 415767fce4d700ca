/*
 * Raises armor by a flat 2.0 while the effect is active, through one modifier added in the
 * constructor. There is no tick logic.
 */
package com.lormetia.legendreliclib.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class SuperArmor extends MobEffect {
    // 定义属性修饰符的唯一 ResourceLocation
    private static final ResourceLocation SUPER_ARMOR_MODIFIER = ResourceLocation.fromNamespaceAndPath("legendreliclib", "super_armor");

    /**
     * ADD_VALUE adds 2.0 directly to the armor value, so 5 armor becomes 7 at amplifier 0.
     */
    public SuperArmor(MobEffectCategory category, int color) {
        super(category, color);
        // 应用护甲属性修改器
        this.addAttributeModifier(Attributes.ARMOR, SUPER_ARMOR_MODIFIER, 2.0,
                AttributeModifier.Operation.ADD_VALUE);
    }
}
