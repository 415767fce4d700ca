// Stand-in for Minecraft (text style): only the members this mod calls.
package net.minecraft.network.chat;

import javax.annotation.Nullable;

public final class Style {
    public static final Style EMPTY = new Style(null);

    @Nullable
    private final TextColor color;

    private Style(@Nullable TextColor color) {
        this.color = color;
    }

    public Style withColor(int rgb) {
        return new Style(TextColor.fromRgb(rgb));
    }

    @Nullable
    public TextColor getColor() {
        return color;
    }
}
