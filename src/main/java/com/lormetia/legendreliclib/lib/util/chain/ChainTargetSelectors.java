/*
 * Supplies ready-made ChainTargetSelector strategies as constants and small factories. Every
 * strategy returns null when the candidate list is empty. The rng argument is used only by RANDOM,
 * and roundRobin is the only one that reads the hop number.
 */
package com.lormetia.legendreliclib.lib.util.chain;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.world.entity.LivingEntity;

/**
 * 工厂：常用目标挑选策略。
 */
public final class ChainTargetSelectors {

    private ChainTargetSelectors() {}

    /** 在候选中均匀随机一只 */
    public static final ChainTargetSelector RANDOM = (cand, from, hop, rng) -> {
        if (cand.isEmpty()) return null;
        return cand.get(rng.nextInt(cand.size()));
    };

    /** 永远挑当前链尾最近的那只 */
    public static final ChainTargetSelector NEAREST = (cand, from, hop, rng) ->
            cand.stream().min(Comparator.comparingDouble(e -> e.distanceToSqr(from))).orElse(null);

    /** 永远挑最远的 */
    public static final ChainTargetSelector FARTHEST = (cand, from, hop, rng) ->
            cand.stream().max(Comparator.comparingDouble(e -> e.distanceToSqr(from))).orElse(null);

    /** 永远挑最低血量 */
    public static final ChainTargetSelector LOWEST_HEALTH = (cand, from, hop, rng) ->
            cand.stream().min(Comparator.comparingDouble(LivingEntity::getHealth)).orElse(null);

    /** 永远挑最高血量 */
    public static final ChainTargetSelector HIGHEST_HEALTH = (cand, from, hop, rng) ->
            cand.stream().max(Comparator.comparingDouble(LivingEntity::getHealth)).orElse(null);

    /** 自定义 Comparator 包装：挑最小的那只 */
    public static ChainTargetSelector byComparator(Comparator<LivingEntity> cmp) {
        // Picks the smallest candidate according to the given comparator and ignores position, hop
        // and rng.
        return (cand, from, hop, rng) -> cand.stream().min(cmp).orElse(null);
    }

    /**
     * 轮转：每次挑候选数组中按 hop 编号循环下标的那只。
     * 注意：当候选列表为空时返回 null。
     */
    public static ChainTargetSelector roundRobin() {
        return (cand, from, hop, rng) -> {
            if (cand.isEmpty()) return null;
            // Hop 1 maps to index 0, and with three candidates hop 5 maps to index 1. floorMod
            // keeps the index non-negative, so hop 0 picks the last candidate.
            int idx = Math.floorMod(hop - 1, cand.size());
            return cand.get(idx);
        };
    }

    /** 辅助：生成候选列表的可变副本 */
    public static List<LivingEntity> copy(List<LivingEntity> cand) {
        // The returned list can be reordered or trimmed without changing cand.
        return new ArrayList<>(cand);
    }
}
