/*
 * Gives players one extra mid-air jump while the effect is active. When a falling player has not
 * used it yet, the client resets their vertical velocity upward and records them in a shared set.
 * The set entry is cleared once they are grounded, in water or riding. Fall distance is zeroed
 * every tick.
 */
package com.lormetia.legendreliclib.effect;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class SuperJump extends MobEffect {

    /**
     * Static, so it is shared by all instances. It is synchronized and weakly keyed, so entries
     * disappear with their entities.
     */
    private static final Set<LivingEntity> hasDoubleJumped = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    public SuperJump(MobEffectCategory category, int color) {
        super(category,color);
    }

    @Override
    public boolean applyEffectTick(LivingEntity livingEntity, int amplifier) {
        if (livingEntity instanceof Player player) {
            if (!player.onGround() && !player.isInWater() && !player.isPassenger()) {
                // Membership in the set limits the boost to once per airborne stretch.
                if (player.getDeltaMovement().y < 0 && !hasDoubleJumped.contains(player)) {
                    // Only the client applies the velocity and records the player.
                    if (player.level().isClientSide && !player.onGround() && !player.isInWater() && !player.isPassenger() && player.getDeltaMovement().y < 0) {
                        Vec3 motion = player.getDeltaMovement();
                        // Amplifier 0 gives 0.42 upward velocity, and amplifier 2 gives 0.62.
                        player.setDeltaMovement(motion.x, 0.42 + 0.1 * amplifier, motion.z);
                        hasDoubleJumped.add(player);
                        player.setJumping(false);
                    }
                }
            } else {
                // Being grounded, swimming or riding makes the jump available again.
                hasDoubleJumped.remove(player);
            }
            // 移除摔落伤害
            player.fallDistance = 0.0F;
        }
        return true;
    }



    public boolean isInstantenous() {
        return false;
    }

    /**
     * Must run every tick so the boost catches the start of a fall and fall distance stays at
     * zero.
     */
    @Override
    public boolean shouldApplyEffectTickThisTick(int duration, int amplifier) {
        return true;
    }
}
