// Stand-in for Minecraft (the server: its levels and the task queue run after each tick).
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class MinecraftServer {
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int tickCount;

    public MinecraftServer(RegistryAccess registryAccess) {
        for (ResourceKey<Level> dimension : new ResourceKey[] {Level.OVERWORLD, Level.NETHER, Level.END}) {
            levels.put(dimension, new ServerLevel(this, dimension, registryAccess));
        }
    }

    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }

    public ServerLevel getLevel(ResourceKey<Level> dimension) { return levels.get(dimension); }

    public int getTickCount() { return tickCount; }

    /**
     * This stub always queues the task until the end of the next tickServer; Minecraft runs it at
     * once when called on the server thread.
     */
    public void execute(Runnable task) { tasks.add(task); }

    public void tickServer() {
        tickCount++;
        levels.values().forEach(Level::tick);
        while (!tasks.isEmpty()) {
            tasks.poll().run();
        }
    }
}
