// Stand-in for the game's start: loads the mods from their fabric.mod.json (main, then client
// entrypoints), starts the integrated server, runs a few ticks and stops.
package net.minecraft.client.main;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Main {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");

    private Main() {}

    public static void main(String[] args) throws IOException {
        MinecraftServer server = boot();
        // Runs exactly 100 server ticks and returns, whereas the real game keeps running until it
        // is closed.
        for (int i = 0; i < 100; i++) server.tickServer();
        LOGGER.info("Stopping server after {} ticks", server.overworld().getGameTime());
    }

    public static MinecraftServer boot() throws IOException {
        FabricLoader loader = FabricLoader.getInstance();
        Files.createDirectories(loader.getGameDir().resolve("logs"));
        LOGGER.info("Loading Minecraft 1.21.1 in {}", loader.getGameDir());
        Bootstrap.bootStrap();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        LOGGER.info("Starting integrated server");
        return MinecraftServer.start(0L);
    }
}
