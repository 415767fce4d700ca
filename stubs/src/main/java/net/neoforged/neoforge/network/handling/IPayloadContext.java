// Stand-in for NeoForge (payload handling context): only the members this mod calls.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    /** The player the payload came from (on the server: the sending player). */
    Player player();
}
