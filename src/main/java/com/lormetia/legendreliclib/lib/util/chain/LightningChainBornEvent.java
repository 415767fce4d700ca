/*
 * A cancellable event that holds the chain's settings object and level. Because the reference is
 * stored rather than copied, subscribers change the live settings. getAttacker reads
 * settings.attacker on each call.
 */
package com.lormetia.legendreliclib.lib.util.chain;

import javax.annotation.Nullable;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.ICancellableEvent;

/**
 * 闪电链生成事件，可取消。
 *
 * <p>订阅方可通过 {@link #getSettings()} 读取或修改 {@link LightningChainSettings} 上的字段。
 */
public class LightningChainBornEvent extends Event implements ICancellableEvent {
    private final LightningChainSettings settings;
    private final Level level;

    public LightningChainBornEvent(LightningChainSettings settings, Level level) {
        this.settings = settings;
        this.level = level;
    }

    public LightningChainSettings getSettings() { return settings; }
    public Level getLevel() { return level; }
    @Nullable
    public Entity getAttacker() { return settings.attacker; }
}
