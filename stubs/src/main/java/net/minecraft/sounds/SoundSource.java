// Stand-in for Minecraft (SoundSource): only the members this mod calls.
package net.minecraft.sounds;

public enum SoundSource {
    PLAYERS
}
