// Stand-in for Minecraft (GUI font): only the members this mod calls.
package net.minecraft.client.gui;

public class Font {
    public final int lineHeight = 9;
}
