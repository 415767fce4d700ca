/*
 * Weakens an entity's combat while the effect is active. Two constructor modifiers cut attack
 * damage and attack speed. On every server tick it renews a hidden mining fatigue effect at the
 * same amplifier. For players with a nearly recharged attack, it may also force the main-hand item
 * out of their hand.
 */
package com.lormetia.legendreliclib.effect;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class Fatigue extends MobEffect {

    private static final ResourceLocation ATTACK_DAMAGE_MODIFIER = ResourceLocation.fromNamespaceAndPath("legendreliclib", "fatigue_attack_damage");
    private static final ResourceLocation ATTACK_SPEED_MODIFIER = ResourceLocation.fromNamespaceAndPath("legendreliclib", "fatigue_attack_speed");


    public Fatigue(MobEffectCategory category, int color) {
        super(category, color);
        // ADD_MULTIPLIED_TOTAL with -0.1 multiplies the final value by 0.9, so 10 attack damage
        // becomes 9.
        this.addAttributeModifier(Attributes.ATTACK_DAMAGE, ATTACK_DAMAGE_MODIFIER, -0.1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
        this.addAttributeModifier(Attributes.ATTACK_SPEED, ATTACK_SPEED_MODIFIER, -0.1, AttributeModifier.Operation.ADD_MULTIPLIED_TOTAL);
    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        if (!livingEntity.level().isClientSide()) {
            // Re-added every tick with a 40-tick duration, so mining fatigue never lapses while
            // this effect lasts. The two false flags make it non-ambient and hide its particles.
            livingEntity.addEffect(new MobEffectInstance(MobEffects.DIG_SLOWDOWN, 40, amplifier, false, false));

            if (livingEntity instanceof Player player) {
                Level level = player.level();
                // A swing charged past 90% rolls a chance of 0.2 × (amplifier + 1) each tick: 20%
                // at amplifier 0, and certain from amplifier 4 up.
                if (!level.isClientSide && player.getAttackStrengthScale(0.5f) > 0.9f && level.getRandom().nextFloat() < 0.2f * (amplifier + 1)) {
                    ItemStack heldItem = player.getMainHandItem();
                    if (!heldItem.isEmpty()) {
                        // A copy is dropped and the original stack is emptied, so the item ends up
                        // on the ground without also staying in the hand.
                        player.drop(heldItem.copy(), false);
                        heldItem.setCount(0);
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        // Runs every tick, so the drop roll is made on every tick the player is charged.
        return true;
    }

}
