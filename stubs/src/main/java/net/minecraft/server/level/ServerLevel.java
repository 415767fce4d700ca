// Stand-in for Minecraft (a server level): only the members this mod calls.
package net.minecraft.server.level;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    private final MinecraftServer server;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, RegistryAccess registryAccess) {
        super(dimension, false, registryAccess);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() { return server; }

    @Nullable
    public Entity getEntity(UUID uuid) {
        for (Entity e : getAllEntities()) {
            if (e.getUUID().equals(uuid)) {
                return e;
            }
        }
        return null;
    }

    /** Sends count particles around the point to the players; recorded here. */
    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        for (int i = 0; i < count; i++) {
            addParticle(type, x, y, z, dx, dy, dz);
        }
        // This stub returns the particle count; Minecraft returns how many players received the
        // packet, so it gives 0 when no player does.
        return count;
    }
}
