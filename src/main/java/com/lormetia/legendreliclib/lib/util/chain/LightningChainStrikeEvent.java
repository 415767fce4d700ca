/*
 * Carries the data for one chain hop striking one target to event-bus listeners. Every field is
 * final except the damage amount, which listeners may replace through setDamageAmount. As an
 * ICancellableEvent, the strike can also be canceled. The two shorter constructors fill in cid 0,
 * depth 0 and LightningChainStrike.DEFAULT_MAX_DEPTH, then delegate to the full constructor.
 */
package com.lormetia.legendreliclib.lib.util.chain;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.damagesource.DamageType;
import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * Event for a single chain hop striking a target; cancelable, and the damage amount can be changed.
 */
public class LightningChainStrikeEvent extends Event implements ICancellableEvent {

    private final String chainId;
    /** Numeric chain id. */
    private final int cid;
    /** Recursion depth of the emitting chain. */
    private final int depth;
    /**
     * The depth ceiling of the emitting chain, defaulting to
     * LightningChainStrike.DEFAULT_MAX_DEPTH in the shorter constructors.
     */
    private final int maxDepth;
    private final LivingEntity attacker;
    private final LivingEntity target;
    private final int hop;
    /**
     * The only mutable field. It starts at the amount given to the constructor and holds whatever
     * the last listener set.
     */
    private float damageAmount;
    private final ResourceKey<DamageType> damageType;

    public LightningChainStrikeEvent(String chainId, LivingEntity attacker, LivingEntity target, int hop, float damageAmount, ResourceKey<DamageType> damageType) {
        // Used when the caller has no numeric id or depth: cid 0, depth 0, max depth 8.
        this(chainId, 0, 0, LightningChainStrike.DEFAULT_MAX_DEPTH, attacker, target, hop, damageAmount, damageType);
    }

    public LightningChainStrikeEvent(String chainId, int cid, LivingEntity attacker, LivingEntity target, int hop, float damageAmount, ResourceKey<DamageType> damageType) {
        // Same as the shortest constructor, but keeps the given cid.
        this(chainId, cid, 0, LightningChainStrike.DEFAULT_MAX_DEPTH, attacker, target, hop, damageAmount, damageType);
    }

    public LightningChainStrikeEvent(String chainId, int cid, int depth, int maxDepth, LivingEntity attacker, LivingEntity target, int hop, float damageAmount, ResourceKey<DamageType> damageType) {
        this.chainId = chainId;
        this.cid = cid;
        this.depth = depth;
        this.maxDepth = maxDepth;
        this.attacker = attacker;
        this.target = target;
        this.hop = hop;
        this.damageAmount = damageAmount;
        this.damageType = damageType;
    }

    public String getChainId() {
        return chainId;
    }

    public int getCid() {
        return cid;
    }

    public int getDepth() {
        return depth;
    }

    public int getMaxDepth() {
        return maxDepth;
    }

    public LivingEntity getAttacker() {
        return attacker;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public int getHop() {
        return hop;
    }

    public float getDamageAmount() {
        return damageAmount;
    }

    public void setDamageAmount(float amount) {
        // Stored without clamping, so negative or zero amounts are kept as given.
        this.damageAmount = amount;
    }

    public ResourceKey<DamageType> getDamageType() {
        return damageType;
    }
}
