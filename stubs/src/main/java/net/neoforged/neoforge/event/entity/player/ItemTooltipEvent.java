// Stand-in for NeoForge (an item's tooltip being built, game bus): only the members this mod calls.
package net.neoforged.neoforge.event.entity.player;

import javax.annotation.Nullable;

import net.minecraft.world.entity.player.Player;
import net.neoforged.bus.api.Event;

public class ItemTooltipEvent extends Event {
    @Nullable
    private final Player entity;

    public ItemTooltipEvent(@Nullable Player entity) {
        this.entity = entity;
    }

    /** The player viewing the tooltip; null when there is none (e.g. at start-up). */
    @Nullable
    public Player getEntity() { return entity; }
}
