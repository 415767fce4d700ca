/*
 * A mutable chain configuration with every field public: identity and depth, colors and fx mode,
 * visual parameters, zigzag shape, damage, hop rules, target selection, and start point and
 * attacker. Depth, hop and range defaults come from LightningChainStrike constants. Target
 * selection defaults to random picks among all candidates. The texture, damageType, damageSource,
 * sound, startPos and attacker references start as null.
 */
package com.lormetia.legendreliclib.lib.util.chain;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * 闪电链视觉与游戏逻辑的总配置快照。
 */
public final class LightningChainSettings {
    // --- 标识 & 段深 ---
    public String chainId = "";
    public int cid = 0;
    public int depth = 0;
    public int maxDepth = LightningChainStrike.DEFAULT_MAX_DEPTH;

    // --- 颜色 & 渐变 ---
    public int color = 0xFFFFFF;
    /**
     * A single white entry, which ChainColors.resolve treats as one color and returns as opaque
     * white.
     */
    public int[] gradientColors = new int[]{0xFFFFFF};
    /**
     * SOLID uses the plain index mapping in ChainColors.resolve, with no time shift and full
     * alpha.
     */
    public ChainFxMode fxMode = ChainFxMode.SOLID;

    // --- 视觉参数 ---
    public float opacity = 1.0f;
    public float brightness = 1.0f;
    public float linkRadius = 0.32f;
    public float linkSpacing = 0.55f;
    public ResourceLocation texture;

    // --- 折线形状 ---
    public int zigzag = 0;
    public float lateral = 0.5f;
    public float vertical = 0.0f;
    public boolean naturalFade = false;

    // --- 伤害 ---
    public float damage = 10.0f;
    public ResourceKey<DamageType> damageType;
    public DamageSource damageSource;
    public SoundEvent sound;

    // --- 连跳 ---
    public int maxHops = LightningChainStrike.DEFAULT_MAX_HOPS;
    public boolean rebound = false;
    public float range = LightningChainStrike.DEFAULT_RANGE;
    public float coneAngle = 60.0f;

    public ChainTopology topology = ChainTopology.SEQUENTIAL;
    public ChainTargetSelector selector = ChainTargetSelectors.RANDOM;
    /**
     * The default accepts every LivingEntity.
     */
    public Predicate<LivingEntity> targetFilter = e -> true;

    public boolean requireLineOfSight = false;

    public double distanceBudget = -1;

    /** 逐跳伤害衰减 */
    public boolean damageFalloff = false;
    /**
     * Attack2 passes 0.75 for every sword except netherite, which uses 0.85.
     */
    public float falloffFactor = 0.75f;

    // --- 起点与攻击者 ---
    @Nullable
    public Vec3 startPos;
    @Nullable
    public Entity attacker;
}
