package com.lormetia.legendreliclib.lib.util.chain;

import net.minecraft.world.level.Level;

/**
 * 按 tick 限流的全局 hop 预算。
 *
 * <p>默认 64 hop / tick，可通过 {@link #setLimit(int)} 修改；limit ≤ 0 表示不限流。先到先得。
 */
public final class ChainBudget {

    private ChainBudget() {}

    /**
     * One counter for all levels: any call whose tick differs from the last one resets used to 0.
     */
    private static long lastTick = Long.MIN_VALUE;
    private static int used = 0;
    private static int limit = 64;

    public static void setLimit(int newLimit) { limit = newLimit; }

    public static int getLimit() { return limit; }

    /** 尝试占用一次 hop 名额；满额返回 false。每个新 tick 自动刷新。 */
    public static boolean tryAcquire(Level level) {
        // A limit of 0 or less disables throttling entirely.
        if (limit <= 0) return true;
        long tick = level.getGameTime();
        if (tick != lastTick) {
            lastTick = tick;
            used = 0;
        }
        // Example: with limit 64, the 65th call within one tick returns false.
        if (used >= limit) return false;
        used++;
        return true;
    }
}
