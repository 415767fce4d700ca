/*
 * Builds a LightningChainSettings from chain options and spawns one LightningChainEntity at the
 * attacker's position on the server. The strikeA and strikeB overloads fill a Builder with fixed
 * or caller-given values and call fire(); the ColorPreset overloads unpack the preset's colors and
 * pass them to the int[] overload. The Builder clamps most numbers as they are set. fire() checks
 * its preconditions, copies the fields into a new settings object, and posts a cancelable
 * LightningChainBornEvent. It then checks depth and ChainBudget, and only then adds the entity to
 * the level. A null return means nothing was spawned.
 */
package com.lormetia.legendreliclib.lib.util.chain;

import com.lormetia.legendreliclib.lib.util.text.ColorPreset;

import java.util.function.Predicate;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;

/**
 * Entry points for spawning lightning chains.
 *
 * <h3>strikeA / strikeB</h3>
 * Shortcuts that route to {@link LightningChainEntity} through the builder.
 *
 * <h3>builder(attacker)</h3>
 * Full configuration: CID tracking, recursion depth, gradient presets, rebound, hop limits
 * and a {@link LightningChainBornEvent} posted before the entity is spawned.
 */
public final class LightningChainStrike {

    /**
     * Default for Builder.maxHops when the caller never sets it.
     */
    public static final int DEFAULT_MAX_HOPS = 4;
    public static final float DEFAULT_RANGE = 16f;
    /**
     * Default recursion ceiling for the Builder, also used by the shorter
     * LightningChainStrikeEvent constructors when no depth is given.
     */
    public static final int DEFAULT_MAX_DEPTH = 8;

    private LightningChainStrike() {
    }

    // ===== strikeA / strikeB shortcuts (→ LightningChainEntity) =====

    /**
     * Single-color chain with a fixed lateral offset of 0.5.
     */
    public static LightningChainEntity strikeA(LivingEntity attacker, int color, int zigzagCount, float verticalOffset, ResourceLocation texture, String chainId, float damage, ResourceKey<DamageType> damageType, SoundEvent sound) {
        // Settings not named here keep the Builder defaults: naturalFade false, rebound off, 4
        // hops, range 16, SEQUENTIAL topology and RANDOM selection.
        return builder(attacker)
                .color(color)
                .zigzag(zigzagCount)
                .lateral(0.5f)
                .vertical(verticalOffset)
                .texture(texture)
                .chainId(chainId)
                .damage(damage)
                .damageType(damageType)
                .sound(sound)
                .fire();
    }

    /**
     * Gradient chain with a fixed lateral offset of 0.5.
     */
    public static LightningChainEntity strikeA(LivingEntity attacker, int[] gradientColors, ChainFxMode mode, int zigzagCount, float verticalOffset, ResourceLocation texture, String chainId, float damage, ResourceKey<DamageType> damageType, SoundEvent sound) {
        // If gradientColors is null or empty, the builder keeps its default single white color,
        // but the mode is still applied.
        return builder(attacker)
                .gradient(gradientColors, mode)
                .zigzag(zigzagCount)
                .lateral(0.5f)
                .vertical(verticalOffset)
                .texture(texture)
                .chainId(chainId)
                .damage(damage)
                .damageType(damageType)
                .sound(sound)
                .fire();
    }

    public static LightningChainEntity strikeA(LivingEntity attacker, ColorPreset preset, ChainFxMode mode, int zigzagCount, float verticalOffset, ResourceLocation texture, String chainId, float damage, ResourceKey<DamageType> damageType, SoundEvent sound) {
        return strikeA(attacker, preset.getColors(), mode, zigzagCount, verticalOffset, texture, chainId, damage, damageType, sound);
    }

    /**
     * Single-color chain with custom lateral offset and fade setting.
     */
    public static LightningChainEntity strikeB(LivingEntity attacker, int color, int zigzagCount, float verticalOffset, float lateralOffset, ResourceLocation texture, String chainId, float damage, ResourceKey<DamageType> damageType, SoundEvent sound, boolean naturalFade) {
        // Unlike strikeA, the lateral offset comes from the caller. The builder clamps it to at
        // least 0, so -1 becomes 0.
        return builder(attacker)
                .color(color)
                .zigzag(zigzagCount)
                .vertical(verticalOffset)
                .lateral(lateralOffset)
                .texture(texture)
                .chainId(chainId)
                .damage(damage)
                .damageType(damageType)
                .sound(sound)
                .naturalFade(naturalFade)
                .fire();
    }

    /**
     * Gradient chain with custom lateral offset and fade setting.
     */
    public static LightningChainEntity strikeB(LivingEntity attacker, int[] gradientColors, ChainFxMode mode, int zigzagCount, float verticalOffset, float lateralOffset, ResourceLocation texture, String chainId, float damage, ResourceKey<DamageType> damageType, SoundEvent sound, boolean naturalFade) {
        return builder(attacker)
                .gradient(gradientColors, mode)
                .zigzag(zigzagCount)
                .vertical(verticalOffset)
                .lateral(lateralOffset)
                .texture(texture)
                .chainId(chainId)
                .damage(damage)
                .damageType(damageType)
                .sound(sound)
                .naturalFade(naturalFade)
                .fire();
    }

    public static LightningChainEntity strikeB(LivingEntity attacker, ColorPreset preset, ChainFxMode mode, int zigzagCount, float verticalOffset, float lateralOffset, ResourceLocation texture, String chainId, float damage, ResourceKey<DamageType> damageType, SoundEvent sound, boolean naturalFade) {
        return strikeB(attacker, preset.getColors(), mode, zigzagCount, verticalOffset, lateralOffset, texture, chainId, damage, damageType, sound, naturalFade);
    }

    // ===== Builder =====

    public static Builder builder(LivingEntity attacker) {
        // A null attacker is accepted here. fire() then returns null, but only after the
        // damageType check.
        return new Builder(attacker);
    }

    public static final class Builder {
        private final LivingEntity attacker;
        /**
         * Always holds at least one entry, because gradient() ignores null or empty arrays. A
         * gradient array is stored by reference until toSettings clones it, so changes the caller
         * makes before fire() are still picked up.
         */
        private int[] colors = new int[]{0xFFFFFF};
        private ChainFxMode mode = ChainFxMode.SOLID;
        private int zigzag = 0;
        private float lateral = 0.5f;
        private float vertical = 0f;
        private ResourceLocation texture;
        private String chainId = "";
        private float damage = 10f;
        /**
         * Required. fire() throws IllegalStateException while this is null.
         */
        private ResourceKey<DamageType> damageType;
        /**
         * Optional and null by default. It is passed to the settings unchanged, alongside
         * damageType.
         */
        private DamageSource damageSource;
        private SoundEvent sound;
        private boolean naturalFade = false;
        private boolean rebound = false;
        private int maxHops = DEFAULT_MAX_HOPS;
        private float range = DEFAULT_RANGE;
        private Predicate<LivingEntity> targetFilter = t -> true;
        private int cid = 0;
        private boolean damageFalloff = false;
        private float falloffFactor = 0.75f;
        private ChainTopology topology = ChainTopology.SEQUENTIAL;
        private float coneAngle = 60f;
        private ChainTargetSelector selector = ChainTargetSelectors.RANDOM;
        private boolean requireLineOfSight = false;
        /**
         * Its setter does not clamp, so any negative value is kept exactly as given.
         */
        private double distanceBudget = -1.0;
        /**
         * fire() refuses to spawn when depth > maxDepth. With the default maxDepth of 8, depth 8
         * still fires and depth 9 returns null.
         */
        private int depth = 0;
        private int maxDepth = DEFAULT_MAX_DEPTH;
        /**
         * Null by default and only copied into the settings; the spawned entity itself is always
         * placed at the attacker.
         */
        private Vec3 startPos;

        private Builder(LivingEntity attacker) {
            this.attacker = attacker;
        }

        public Builder color(int rgb) {
            this.colors = new int[]{rgb};
            return this;
        }

        public Builder gradient(int[] gradientColors, ChainFxMode mode) {
            // A null or empty array leaves the previous colors in place, but the mode is replaced
            // either way.
            if (gradientColors != null && gradientColors.length > 0) {
                this.colors = gradientColors;
            }
            this.mode = mode;
            return this;
        }

        public Builder gradient(ColorPreset preset, ChainFxMode mode) {
            return gradient(preset.getColors(), mode);
        }

        public Builder mode(ChainFxMode mode) {
            this.mode = mode;
            return this;
        }

        public Builder zigzag(int n) {
            // Negative counts become 0.
            this.zigzag = Math.max(0, n);
            return this;
        }

        public Builder lateral(float blocks) {
            this.lateral = Math.max(0f, blocks);
            return this;
        }

        public Builder vertical(float blocks) {
            // Clamped like lateral: any negative offset becomes 0.
            this.vertical = Math.max(0f, blocks);
            return this;
        }

        public Builder texture(ResourceLocation texture) {
            this.texture = texture;
            return this;
        }

        public Builder chainId(String chainId) {
            this.chainId = chainId;
            return this;
        }

        public Builder damage(float damage) {
            // Negative damage is floored to 0, so 0 is the smallest damage a chain can carry.
            this.damage = Math.max(0f, damage);
            return this;
        }

        public Builder damageType(ResourceKey<DamageType> damageType) {
            this.damageType = damageType;
            return this;
        }

        public Builder damageSource(DamageSource damageSource) {
            this.damageSource = damageSource;
            return this;
        }

        public Builder sound(SoundEvent sound) {
            this.sound = sound;
            return this;
        }

        public Builder naturalFade(boolean naturalFade) {
            this.naturalFade = naturalFade;
            return this;
        }

        public Builder rebound(boolean rebound) {
            this.rebound = rebound;
            return this;
        }

        public Builder maxHops(int maxHops) {
            // At least one hop, so 0 or -3 becomes 1.
            this.maxHops = Math.max(1, maxHops);
            return this;
        }

        public Builder range(float range) {
            // Floored at 1 block, so a range of 0.2 becomes 1.
            this.range = Math.max(1f, range);
            return this;
        }

        public Builder targetFilter(Predicate<LivingEntity> filter) {
            // A null filter falls back to accepting every target rather than being stored as null.
            this.targetFilter = filter == null ? t -> true : filter;
            return this;
        }

        public Builder cid(int cid) {
            this.cid = cid;
            return this;
        }

        public Builder damageFalloff(boolean damageFalloff) {
            this.damageFalloff = damageFalloff;
            return this;
        }

        public Builder falloffFactor(float factor) {
            // Floored at 0 only, with no upper bound, so 1.5 is kept as given.
            this.falloffFactor = Math.max(0f, factor);
            return this;
        }

        public Builder topology(ChainTopology topology) {
            this.topology = topology == null ? ChainTopology.SEQUENTIAL : topology;
            return this;
        }

        public Builder centerLink(boolean centerLink) {
            // Overwrites any earlier topology() call, and vice versa; whichever is called last
            // wins. true gives RADIAL, false gives SEQUENTIAL.
            this.topology = centerLink ? ChainTopology.RADIAL : ChainTopology.SEQUENTIAL;
            return this;
        }

        /** Cone angle in degrees, clamped to [0, 180]. */
        public Builder coneAngle(float degrees) {
            this.coneAngle = Math.max(0f, Math.min(180f, degrees));
            return this;
        }

        /** Candidate selection strategy; null falls back to RANDOM. */
        public Builder targetSelector(ChainTargetSelector selector) {
            this.selector = selector == null ? ChainTargetSelectors.RANDOM : selector;
            return this;
        }

        public Builder requireLineOfSight(boolean requireLineOfSight) {
            this.requireLineOfSight = requireLineOfSight;
            return this;
        }

        /** Total travel distance budget; defaults to -1. */
        public Builder distanceBudget(double blocks) {
            // Stored without clamping.
            this.distanceBudget = blocks;
            return this;
        }

        public Builder depth(int depth) {
            this.depth = Math.max(0, depth);
            return this;
        }

        public Builder maxDepth(int maxDepth) {
            // With maxDepth 0, only a chain at depth 0 can fire.
            this.maxDepth = Math.max(0, maxDepth);
            return this;
        }

        public Builder startPos(Vec3 startPos) {
            this.startPos = startPos;
            return this;
        }

        public LightningChainEntity fire() {
            // This check comes before the attacker and client-side checks, so a missing damage
            // type throws even when nothing would be spawned.
            if (this.damageType == null)
                throw new IllegalStateException("LightningChainStrike.damageType is required");
            // No entity is spawned when there is no attacker or when the attacker's level reports
            // isClientSide() as true. The caller gets null.
            if (attacker == null || attacker.level().isClientSide()) return null;
            // getRegisteredType() yields null until an entity type has been bound, and in that
            // case fire() throws instead of returning null.
            EntityType<? extends LightningChainEntity> type = LightningChainEntity.getRegisteredType();
            if (type == null)
                throw new IllegalStateException("LightningChainEntity type not bound by host mod");

            // The same settings object goes to the event and later to configure(), so the depth
            // check and the entity both see whatever the object holds after listeners run.
            LightningChainSettings s = toSettings();
            LightningChainBornEvent bornEvent = new LightningChainBornEvent(s, attacker.level());
            NeoForge.EVENT_BUS.post(bornEvent);
            // The checks short-circuit in this order, so ChainBudget.tryAcquire runs last. It is
            // only attempted once the event is not canceled and the depth is within the limit.
            if (bornEvent.isCanceled() || s.depth > s.maxDepth || !ChainBudget.tryAcquire(attacker.level())) return null;

            LightningChainEntity entity = new LightningChainEntity(type, attacker.level());
            // The entity starts at the attacker's coordinates and facing.
            entity.moveTo(attacker.getX(), attacker.getY(), attacker.getZ(), attacker.getYRot(), attacker.getXRot());
            // The entity is configured before addFreshEntity, so it already holds its settings
            // when the level adds it.
            entity.configure(s);
            attacker.level().addFreshEntity(entity);
            return entity;
        }

        private LightningChainSettings toSettings() {
            LightningChainSettings s = new LightningChainSettings();
            // A null chainId is stored as "".
            s.chainId = chainId == null ? "" : chainId;
            s.cid = cid;
            s.depth = depth;
            s.maxDepth = maxDepth;
            // The first color doubles as the single color. Since colors is never empty, this reads
            // colors[0].
            s.color = colors.length > 0 ? colors[0] : 0xFFFFFF;
            // Cloned so that later edits to the builder's or the caller's array cannot reach a
            // chain that has already been spawned.
            s.gradientColors = colors.clone();
            s.fxMode = mode;
            s.texture = texture;
            s.zigzag = zigzag;
            s.lateral = lateral;
            s.vertical = vertical;
            s.naturalFade = naturalFade;
            s.damage = damage;
            s.damageType = damageType;
            s.damageSource = damageSource;
            s.sound = sound;
            s.maxHops = maxHops;
            s.rebound = rebound;
            s.range = range;
            s.coneAngle = coneAngle;
            s.topology = topology;
            s.selector = selector;
            s.targetFilter = targetFilter;
            s.requireLineOfSight = requireLineOfSight;
            s.distanceBudget = distanceBudget;
            s.damageFalloff = damageFalloff;
            s.falloffFactor = falloffFactor;
            s.startPos = startPos;
            s.attacker = attacker;
            return s;
        }
    }
}
