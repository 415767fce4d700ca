package com.lormetia.legendreliclib.lib.util.chain;

/**
 * 特效模式（决定渐变色的解析方式）。
 */
public enum ChainFxMode {
    /** 静态渐变色段 */
    SOLID,
    /** 脉冲：渐变色段 + 呼吸透明度 */
    PULSE,
    /** 波动：渐变色随时间沿链循环流动 */
    WAVE
}
