// Stand-in for Minecraft (the server's tracker of one entity; no entity is tracked): only the members this mod calls.
package net.minecraft.server.level;

public class ServerEntity {
}
