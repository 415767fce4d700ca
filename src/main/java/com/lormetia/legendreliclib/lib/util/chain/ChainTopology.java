/*
 * Spread layouts for a chain; LightningChainSettings defaults to SEQUENTIAL.
 */
package com.lormetia.legendreliclib.lib.util.chain;

/**
 * 链的扩散拓扑模式。
 */
public enum ChainTopology {
    SEQUENTIAL,
    RADIAL,
    CONE,
    RING
}
