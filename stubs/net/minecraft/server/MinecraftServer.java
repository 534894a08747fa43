// Stand-in for Minecraft's integrated server: loads the data packs, fires SERVER_STARTED, runs tasks
// and ticks its one level.
package net.minecraft.server;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Queue;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.minecraft.core.RegistryAccess;
import net.minecraft.server.level.ServerLevel;

public class MinecraftServer {
    private final RegistryAccess registryAccess = new RegistryAccess();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final ReloadableServerRegistries.Holder reloadableRegistries;
    private final ServerLevel overworld;

    private MinecraftServer(long seed) throws IOException {
        reloadableRegistries = ReloadableServerRegistries.load(registryAccess);
        overworld = new ServerLevel(this, seed);
    }

    public static MinecraftServer start(long seed) throws IOException {
        MinecraftServer server = new MinecraftServer(seed);
        ServerLifecycleEvents.SERVER_STARTED.invoker().onServerStarted(server);
        return server;
    }

    // Runs the tasks handed over since the last tick, then ticks the level
    public void tickServer() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
        overworld.tick();
    }

    public void execute(Runnable task) {
        // Always queues the task for the next tick, unlike vanilla, which runs it at once when
        // called on the server thread.
        tasks.add(task);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public ReloadableServerRegistries.Holder reloadableRegistries() {
        return reloadableRegistries;
    }
}
