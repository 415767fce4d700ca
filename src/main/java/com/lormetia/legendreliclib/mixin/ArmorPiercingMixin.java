/*
 * Hooks the start of two LivingEntity damage-reduction methods when the damage source's entity is
 * a living attacker with a positive armour-piercing percent against the target, as reported by
 * ArmorPiercingUtil. The magic-absorb hook computes its own reduced damage from the target's
 * armour, scaled down by the piercing share, and returns it in place of the vanilla result. The
 * armour-absorb hook returns the damage untouched. Any other source falls through to the vanilla
 * code.
 */
package com.lormetia.legendreliclib.mixin;

import com.lormetia.legendreliclib.lib.util.ArmorPiercingUtil;

import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntity.class)
public abstract class ArmorPiercingMixin {

    @Inject(
        method = {"getDamageAfterMagicAbsorb*"},
        at = {@At("HEAD")},
        cancellable = true,
        remap = true
    )
    private void onGetDamageAfterMagicAbsorb(DamageSource source, float damage, CallbackInfoReturnable<Float> cir) {
        LivingEntity target = (LivingEntity)(Object)this;
        // Damage with no causing entity, or one that is not living, is left to vanilla.
        if (source.getEntity() instanceof LivingEntity attacker) {
            if (ArmorPiercingUtil.hasArmorPiercingEffect(target, attacker)) {
                float piercingPercent = ArmorPiercingUtil.getArmorPiercingPercent(target, attacker);
                
                if (piercingPercent > 0.0F) {
                    AttributeInstance armorAttribute = target.getAttribute(Attributes.ARMOR);
                    // A target without an armour attribute counts as zero armour, so the damage
                    // comes back unreduced.
                    float originalArmor = armorAttribute != null ? (float)armorAttribute.getValue() : 0.0f;
                    // Armor value left after the piercing share is ignored
                    float effectiveArmor = originalArmor * (1.0F - piercingPercent);
                    
                    // Each armour point removes 0.8% of damage (0.2 × 0.04). With damage 10,
                    // armour 20 and piercing 0.5, effective armour is 10 and damage falls by 2 ×
                    // 10 × 0.04 = 0.8 to 9.2.
                    float armorDamage = damage * 0.2F;
                    damage -= armorDamage * effectiveArmor * 0.04F;
                    // Keeps the result from going negative once effective armour passes 125.
                    damage = Math.max(damage, 0.0F);
                    
                    // Returning here skips the vanilla body of this method.
                    cir.setReturnValue(damage);
                    cir.cancel();
                }
            }
        }
    }

    @Inject(
        method = {"getDamageAfterArmorAbsorb*"}, 
        at = {@At("HEAD")},
        cancellable = true,
        remap = true
    )
    private void onGetDamageAfterArmorAbsorb(DamageSource source, float damage, CallbackInfoReturnable<Float> cir) {
        LivingEntity target = (LivingEntity)(Object)this;
        
        if (source.getEntity() instanceof LivingEntity attacker) {
            if (ArmorPiercingUtil.hasArmorPiercingEffect(target, attacker)) {
                float piercingPercent = ArmorPiercingUtil.getArmorPiercingPercent(target, attacker);
                
                if (piercingPercent > 0.0F) {
                    // ArmorPiercingUtil took the pierced armour off when the damage came in, so the
                    // damage passes unchanged and the vanilla method body is skipped.
                    cir.setReturnValue(damage);
                    cir.cancel();
                }
            }
        }
    }

}
