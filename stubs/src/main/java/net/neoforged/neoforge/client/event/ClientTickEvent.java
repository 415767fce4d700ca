// Stand-in for NeoForge (client tick event, game bus): only the members this mod calls.
package net.neoforged.neoforge.client.event;

import net.neoforged.bus.api.Event;

public abstract class ClientTickEvent extends Event {
    /** Posted at the end of every client tick. */
    public static class Post extends ClientTickEvent {
    }
}
