// Stand-in for Minecraft (GUI screen): only the members this mod calls.
package net.minecraft.client.gui.screens;

public class Screen {
}
