/*
 * Event handlers that carry out the library's custom status effects. Some scale or redirect
 * incoming damage according to effects on the victim or attacker, some cut healing, and one set
 * clears lingering state when an effect ends. The three heal handlers run at normal priority, so
 * AttrEvent's LOW heal multiplier sees their result. The removal path finds attribute modifiers
 * only by the ids held here.
 */
package com.lormetia.legendreliclib.event;

import com.lormetia.legendreliclib.effect.LReffect;
import com.lormetia.legendreliclib.effect.impact.GreatShine;
import com.lormetia.legendreliclib.effect.supers.SuperJump;
import com.lormetia.legendreliclib.effect.supers.TheGreatRip;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.common.Tags;
import net.neoforged.neoforge.event.entity.living.LivingHealEvent;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;
import net.neoforged.neoforge.event.entity.living.MobEffectEvent;

@EventBusSubscriber(modid = "legendreliclib")
public class EffectEvent {
    // ★ 修饰符 ID
    private static final ResourceLocation SUPER_SPEED_MODIFIER =
            ResourceLocation.fromNamespaceAndPath("legendreliclib", "super_speed");
    /**
     * Removal finds modifiers only by these ids, so they must equal the ids used when SuperSpeed
     * and SuperJump attached them.
     */
    private static final ResourceLocation SUPER_JUMP_GRAVITY =
            ResourceLocation.fromNamespaceAndPath("legendreliclib", "super_jump_gravity");

    // 黑十效果生效
    @SubscribeEvent
    public static void onBlackTenHurt(LivingIncomingDamageEvent event) {
        if (event.getEntity().hasEffect(LReffect.BlackTen)) {
            float amp = event.getEntity().getEffect(LReffect.BlackTen).getAmplifier();
            if (event.getSource().getEntity() instanceof LivingEntity lv) {
                if (lv.getType().is(Tags.EntityTypes.BOSSES)) {
                    event.setAmount(event.getAmount() - amp * 4);
                } else {
                    event.setAmount(event.getAmount() + amp * 8);
                }
            }
        }

        if (event.getSource().getEntity() instanceof LivingEntity lv && lv.hasEffect(LReffect.BlackTen)) {
            float amp = lv.getEffect(LReffect.BlackTen).getAmplifier();
            if (event.getEntity().getType().is(Tags.EntityTypes.BOSSES)) {
                event.setAmount(event.getAmount() + (amp + 1) * 4);
            }
        }
    }

    /**
     * 情观生效
     */
    @SubscribeEvent
    public static void onGreatRipHurt(LivingIncomingDamageEvent event) {
        // Only the first TheGreatRip instance on the victim counts. Each incoming hit heals the
        // living attacker by amplifier + 1, whatever the damage amount. The heal happens at normal
        // priority, even for hits that AttrEvent's LOW-priority damage filter later cancels.
        event.getEntity().getActiveEffects().stream()
                .filter(effect -> effect.getEffect().value() instanceof TheGreatRip)
                .findFirst()
                .ifPresent(effect -> {
                    LivingEntity attacker = null;
                    Entity sourceEntity = event.getSource().getEntity();
                    if (sourceEntity instanceof LivingEntity living) {
                        attacker = living;
                    }
                    // 过滤无效攻击（攻击者为null或受害者自身）
                    if (attacker != null && attacker != event.getEntity()) {
                        int healAmount = effect.getAmplifier() + 1;
                        attacker.heal(healAmount); // 给攻击者回血
                    }
                });
    }

    /**
     * 月爱生效
     */
    @SubscribeEvent
    public static void onMoonLoveHurt(LivingIncomingDamageEvent event) {
        LivingEntity entity = event.getEntity();
        if (entity.hasEffect(LReffect.TheMoonLove)) {
            Level world = entity.level();
            // When the check below passes, the holder takes half damage, so 10 becomes 5.
            if (isDimensionValidForEffect(world)) {
                event.setAmount(event.getAmount() * 0.5F); // 伤害减半
            }
        }
    }

    // 维度校验方法
    private static boolean isDimensionValidForEffect(Level world) {
        // In the overworld, the time of day modulo 24000 must fall between 13000 and 23000
        // inclusive. Any dimension other than the nether and the end always passes, and those two
        // never do.
        if (world.dimension() == Level.OVERWORLD) {
            long dayTime = world.getDayTime() % 24000;
            return dayTime >= 13000 && dayTime <= 23000; // 夜晚时段
        }
        return world.dimension() != Level.NETHER && world.dimension() != Level.END; // 非下界/末地生效
    }

    /**
     * 不愈生效
     */
    @SubscribeEvent
    public static void onUnHeal(LivingHealEvent event) {
        if (event.getEntity().hasEffect(LReffect.UnHeal)) {
            // A zero amount here stays zero through AttrEvent's later multiplier.
            event.setAmount(0);
        }
    }

    /**
     * 痿生效
     */
    @SubscribeEvent
    public static void onWitheringHeal(LivingHealEvent event) {
        if (event.getEntity().hasEffect(LReffect.Withering)) {
            event.setAmount(0);
        }
    }

    /**
     * 超毒生效
     */
    @SubscribeEvent
    public static void onSuperPoisonHeal(LivingHealEvent event) {
        if (event.getEntity().hasEffect(LReffect.SuperPoison)) {
            // Healing is cut by 20%, so 5 becomes 4.
            event.setAmount(event.getAmount() * 0.8F);
        }
    }

    /**
     * 当效果被移除时，清理效果状态
     */
    @SubscribeEvent
    public static void onEffectRemoved(MobEffectEvent.Remove event) {
        // The Remove event may carry no instance; a null effect makes the cleanup return at once.
        cleanupEffectState(event.getEntity(), event.getEffectInstance() != null ? event.getEffectInstance().getEffect().value() : null);
    }

    @SubscribeEvent
    public static void onEffectExpired(MobEffectEvent.Expired event) {
        cleanupEffectState(event.getEntity(), event.getEffectInstance() != null ? event.getEffectInstance().getEffect().value() : null);
    }

    // ========== 内部清理逻辑 ==========
    private static void cleanupEffectState(LivingEntity entity, MobEffect effect) {
        if (effect == null)
            return;

        // 1. GreatShine
        if (effect instanceof GreatShine) {
            GreatShine.restoreAi(entity);
        }

        // 2. SuperSpeed
        if (effect == LReffect.SuperSpeed.value()) {
            // SuperSpeed uses one modifier id on both attack speed and movement speed, so both are
            // removed here. A missing attribute is skipped.
            AttributeInstance attr = entity.getAttribute(Attributes.ATTACK_SPEED);
            AttributeInstance attr2 = entity.getAttribute(Attributes.MOVEMENT_SPEED);

            if (attr != null) {
                attr.removeModifier(SUPER_SPEED_MODIFIER);
            }
            if (attr2 != null) {
                attr2.removeModifier(SUPER_SPEED_MODIFIER);
            }
        }

        // 3. SuperJump
        if (effect instanceof SuperJump) {
            // Only the gravity modifier is cleared here, and entities without a gravity attribute
            // are skipped.
            AttributeInstance gravity = entity.getAttribute(Attributes.GRAVITY);

            if (gravity != null) {
                gravity.removeModifier(SUPER_JUMP_GRAVITY);
            }
        }

    }

}
