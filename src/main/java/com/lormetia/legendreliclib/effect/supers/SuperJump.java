package com.lormetia.legendreliclib.effect.supers;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

public class SuperJump extends MobEffect {
    private static final ResourceLocation GRAVITY_MODIFIER =
            ResourceLocation.fromNamespaceAndPath("legendreliclib", "super_jump_gravity");
    /**
     * This holds players who have used their air jump. An entry is cleared only once the player is
     * on the ground, in water or riding. The client and the integrated server both use it, and it
     * lets go of entities that are gone.
     */
    private static final Set<LivingEntity> hasDoubleJumped = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));
    public SuperJump(MobEffectCategory category, int color) {
        super(category, color);
        // Vanilla default gravity is 0.08, so this lowers it to 0.016 at every level.
        addAttributeModifier(
                Attributes.GRAVITY,
                GRAVITY_MODIFIER,
                -0.064,
                AttributeModifier.Operation.ADD_VALUE
        );
    }

    /** The gravity modifier is not scaled by level: a larger one would turn gravity upward. */
    @Override
    public void addAttributeModifiers(AttributeMap attributeMap, int amplifier) {
        super.addAttributeModifiers(attributeMap, 0);
    }

    @Override
    public boolean applyEffectTick(LivingEntity pLivingEntity, int pAmplifier) {
        if (pLivingEntity instanceof Player player) {
            // 检测玩家是否在空中且未在水中/骑乘状态
            if (!player.onGround() && !player.isInWater() && !player.isPassenger()) {
                // 检测下落状态（Y轴速度为负）
                if (player.getDeltaMovement().y < 0 && !hasDoubleJumped.contains(player)) {
                    // 触发双重跳
                    if (player.level().isClientSide) { // 仅在客户端处理
                        // 检测下落状态（Y轴速度为负）
                        if (!player.onGround() && !player.isInWater() && !player.isPassenger() && player.getDeltaMovement().y < 0) {
                            // 应用双重跳速度
                            Vec3 motion = player.getDeltaMovement();
                            // 双重跳的跳跃速度（0.42 基础值，根据药水等级调整）
                            double jumpStrength = 0.42 + 0.1 * pAmplifier; // 每级跳跃强度 +0.1
                            // Horizontal momentum is kept and only the vertical speed is replaced.
                            player.setDeltaMovement(motion.x, jumpStrength, motion.z);

                            // 标记双重跳已使用
                            hasDoubleJumped.add(player);

                            // 防止玩家持续按住跳跃键
                            player.setJumping(false);
                        }
                    }
                }
            } else {
                // 玩家落地或进入水中，重置双重跳状态
                hasDoubleJumped.remove(player);
            }

            // 防止摔落伤害
            player.fallDistance = 0.0F;

            return true;
        }

        // Non-players still get the gravity modifier but none of the jump handling.
        return true;
    }
    @Override
    public boolean shouldApplyEffectTickThisTick(int pDuration, int pAmplifier) {
        return true;
    }
    @Override
    public boolean isInstantenous() {
        return false; // 非瞬时效果
    }

}
