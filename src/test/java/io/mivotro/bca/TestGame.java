/*
 * Sets up a fresh game for a test class and gives tests helpers for its level. boot clears what
 * earlier runs left in the config and logs folders, writes the mod's config file when JSON is
 * given, and starts the game through Main.boot. place, spawnerData and join need a level from that
 * server, so boot must run first. place and spawnerData together put a block with data naming a
 * spawner file, and join adds a player.
 */
package io.mivotro.bca;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;

// Boots the stand-in game with the mod, once per test class (each class runs in its own JVM),
// in a clean game directory (the working directory, under target/) with the given config.
public final class TestGame {
    public static final Path CONFIG = Path.of("config/cobblemon-additions/cobblemon-additions.json");

    private TestGame() {}

    public static MinecraftServer boot(String configJson) throws IOException {
        for (String dir : new String[]{"config", "logs"}) {
            if (!Files.exists(Path.of(dir))) continue;
            try (Stream<Path> files = Files.walk(Path.of(dir))) {
                // Reverse order puts each path after its contents, so files go before their
                // folders; File.delete fails on a folder that is not yet empty.
                files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            }
        }
        // With null, no config file exists, because the whole config folder was deleted above.
        if (configJson != null) {
            Files.createDirectories(CONFIG.getParent());
            Files.writeString(CONFIG, configJson);
        }
        return Main.boot();
    }

    // As /setblock with block entity data does
    public static void place(ServerLevel level, BlockPos pos, Block block, CompoundTag data) {
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        // Relies on setBlock having made a block entity at pos; for a block without one this is
        // null and the call throws.
        level.getBlockEntity(pos).loadWithComponents(data, level.registryAccess());
    }

    public static CompoundTag spawnerData(String file) {
        CompoundTag tag = new CompoundTag();
        tag.putString("spawner", file);
        return tag;
    }

    public static ServerPlayer join(ServerLevel level, double x, double y, double z, GameType mode) {
        ServerPlayer player = new ServerPlayer(level);
        player.setPosRaw(x, y, z);
        player.setGameMode(mode);
        level.addNewPlayer(player);
        return player;
    }
}
