package com.lormetia.legendreliclib.lib.util.chain;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

/**
 * 闪电链每跳的目标选择策略。
 * 此接口为函数式，可用 lambda 实现。
 */
@FunctionalInterface
public interface ChainTargetSelector {

    /**
     * 从候选列表挑一个目标。返回 null 表示"本跳没有合法目标"。
     *
     * @param candidates 候选目标
     * @param fromPos 当前链尾坐标
     * @param hopIndex 当前跳数
     * @param rng 随机源
     */
    @Nullable
    LivingEntity select(List<LivingEntity> candidates, Vec3 fromPos, int hopIndex, RandomSource rng);

}
