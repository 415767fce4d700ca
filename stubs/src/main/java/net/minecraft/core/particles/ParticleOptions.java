// Stand-in for Minecraft (particle options): only the members this mod calls.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
