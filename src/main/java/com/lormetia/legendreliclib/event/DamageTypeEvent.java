/*
 * Server-side reactions to the library's four custom damage types, run at normal priority on
 * incoming damage, before AttrEvent's LOW-priority multipliers. Frost flame hits harder against
 * fire-protected targets and wears down armor. Wind flow pulls nearby living entities toward the
 * victim and draws a particle ring. Mob cutting applies Trauma scaled by damage. Super shine hits
 * harder against armored targets and adds GreatShine to glowing ones.
 */
package com.lormetia.legendreliclib.event;

import com.lormetia.legendreliclib.effect.LReffect;
import com.lormetia.legendreliclib.lib.LRDamageTypes;
import com.lormetia.legendreliclib.lib.util.FastMakeEntityUtil;

import java.util.List;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingIncomingDamageEvent;

@EventBusSubscriber(modid = "legendreliclib")
public class DamageTypeEvent {

    @SubscribeEvent
    public static void onLivingHurt(LivingIncomingDamageEvent event) {

        DamageSource source = event.getSource();
        LivingEntity target = event.getEntity();
        Level level = target.level();
        // Returning on the client keeps armor wear, movement changes and new effects on the
        // logical server only.
        if (level.isClientSide) return;

        /* ---------- 冰炎（Frost Flame）---------- */
        if (source.is(LRDamageTypes.FROST_FLAME)) {
            float original = event.getAmount();
            // A fire-resistant or fire-immune target takes 1.5× damage, so 6 becomes 9.
            if (target.hasEffect(MobEffects.FIRE_RESISTANCE) || target.fireImmune()) {
                event.setAmount(original * 1.5f);
            }
            float finalAmount = event.getAmount();
            if (level instanceof ServerLevel sl) {
                // For non-player targets the player argument is null.
                ServerPlayer serverPlayer = (target instanceof ServerPlayer sp) ? sp : null;
                target.getArmorSlots().forEach(stack -> {
                    if (!stack.isEmpty()) {
                        // Each non-empty armor piece loses twice the final amount in durability,
                        // truncated to an int: 9 damage costs 18. The callback runs when a piece
                        // breaks and draws a ring of 36 POOF particles at radius 3.
                        int reduce = (int) (finalAmount * 2);
                        stack.hurtAndBreak(reduce, sl, serverPlayer, item -> {
                            Vec3 center1 = target.position();
                            for (int i = 0; i < 36; i++) {
                                double angle1 = Math.PI * 2 * i / 36.0;
                                double x1 = center1.x + 3 * Math.cos(angle1);
                                double z1 = center1.z + 3 * Math.sin(angle1);
                                sl.sendParticles(ParticleTypes.POOF, x1, center1.y + 0.5, z1, 1, 0.0, 0.1, 0.0, 0.0);
                            }
                        });
                    }
                });
            }
        }

        /* ---------- 风刃（Wind Blade）---------- */
        if (source.is(LRDamageTypes.WIND_FLOW)) {
            // 动态半径：伤害值的 0.5 倍，最大 9 格
            float amount = event.getAmount();
            // The radius is half the damage, capped at 9 blocks: 6 damage gives 3 and 30 damage
            // gives 9. The box and the particle ring below both use this radius.
            double radius = Math.min(9.0, amount * 0.5);
            Vec3 center = target.position();
            AABB aabb = new AABB(
                    center.x - radius, center.y - radius, center.z - radius,
                    center.x + radius, center.y + radius, center.z + radius
            );
            List<LivingEntity> entities = level.getEntitiesOfClass(LivingEntity.class, aabb);
            for (Entity e : entities) {
                if (e == source.getEntity()) continue;   // 排除施法者
                // The delta points from each entity toward the victim, so the added velocity of
                // fixed length 0.4 pulls entities inward. The victim itself sits at distance about
                // 0 and is skipped by the 0.1 check.
                Vec3 delta = center.subtract(e.position());
                double dist = delta.length();
                if (dist < 0.1) continue;
                double strength = 0.4;
                e.setDeltaMovement(e.getDeltaMovement().add(delta.normalize().scale(strength)));
                // Setting hurtMarked makes the changed velocity get sent to clients.
                e.hurtMarked = true;
            }

            // 环形 POOF 粒子
            if (level instanceof ServerLevel sl) {
                // Thirty-six particles are spaced 10 degrees apart on a ring half a block above
                // the victim's feet.
                for (int i = 0; i < 36; i++) {
                    double angle = Math.PI * 2 * i / 36.0;
                    double x = center.x + radius * Math.cos(angle);
                    double z = center.z + radius * Math.sin(angle);
                    sl.sendParticles(ParticleTypes.POOF, x, center.y + 0.5, z, 1, 0.0, 0.1, 0.0, 0.0);
                }
            }
        }

        /* ---------- 切割（Mob Cutting）---------- */
        if (source.is(LRDamageTypes.MOB_CUTTING)) {

            // The level is damage/15 capped at 5, and the duration value is damage/5 capped at 60.
            // Both are truncated, so 40 damage gives 2 and 8, and anything under 15 damage gives
            // level 0.
            int level_effect = (int) Math.min(event.getAmount() / 15, 5);
            int second = (int) Math.min(event.getAmount() / 5, 60);


            FastMakeEntityUtil.FastEffect(target, LReffect.Trauma, level_effect, second);
        }

        /* ---------- 神光（Super Shine）---------- */
        if (source.is(LRDamageTypes.SUPER_SHINE)) {

            // Any armor value above zero multiplies the hit by 1.35, so 10 becomes 13.5.
            if (target.getArmorValue() > 0) {
                event.setAmount(event.getAmount() * 1.35f);
            }

            // 发光效果加成
            if (target.hasEffect(MobEffects.GLOWING)) {
                // A glowing target also receives GreatShine, with 1 and 3 passed as level and
                // duration.
                FastMakeEntityUtil.FastEffect(target, LReffect.GreatShine, 1, 3);
            }
        }

    }
}
