/*
 * Sends a named stick's use from the simulated client, ticks the server, and checks the looked-at
 * chest's loot table and the chat replies. The client side is driven by setting Minecraft's player
 * and hit result, and the server handles what was sent on the next tick. Two tables are written
 * into the test data pack before boot, so the long-summary formats can be reached. Each test
 * starts with a new chest two blocks from a creative player.
 */
package io.mivotro.bca;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import io.mivotro.bca.block.entity.PokemonSpawnerBlockEntity;
import io.mivotro.bca.registry.CobblemonAdditionsBlocks;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.phys.BlockHitResult;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class RaycastTest {
    private static final BlockPos CHEST = new BlockPos(0, 64, 0);
    private static MinecraftServer server;
    private static ServerLevel level;
    private ServerPlayer player;

    /**
     * Writes large.json, one pool of 80 entries, and many_pools.json, 13 pools of 5 apples each
     * rolled twice. The files go into the test classes' data directory before booting, so the
     * server loads them as bca:test tables.
     */
    @BeforeAll
    static void boot() throws Exception {
        // a large table (80 entries) and one of 13 pools of 5, in the test mod's data pack
        Path dir = Path.of(RaycastTest.class.getProtectionDomain().getCodeSource().getLocation().toURI())
                .resolve("data/bca/loot_table/test");
        Files.createDirectories(dir);
        StringBuilder entries = new StringBuilder();
        // Builds item_0 to item_79, with a comma before every entry but the first.
        for (int i = 0; i < 80; i++) entries.append(i == 0 ? "" : ",").append("{\"type\":\"minecraft:item\",\"name\":\"minecraft:item_").append(i).append("\"}");
        Files.writeString(dir.resolve("large.json"), "{\"pools\":[{\"rolls\":1,\"entries\":[" + entries + "]}]}");
        String pool = "{\"rolls\":2,\"entries\":[" + "{\"type\":\"minecraft:item\",\"name\":\"minecraft:apple\"},".repeat(4)
                + "{\"type\":\"minecraft:item\",\"name\":\"minecraft:apple\"}]}";
        // Twelve pools, each followed by a comma, then one more pool, make 13.
        Files.writeString(dir.resolve("many_pools.json"), "{\"pools\":[" + (pool + ",").repeat(12) + pool + "]}");
        server = TestGame.boot(null);
        level = server.overworld();
    }

    @BeforeEach
    void lookAtAChest() {
        // Placing stone first replaces any chest an earlier test left there, so the chest that
        // follows starts with no loot table.
        level.setBlock(CHEST, Blocks.STONE.defaultBlockState(), Block.UPDATE_ALL);
        level.setBlock(CHEST, Blocks.CHEST.defaultBlockState(), Block.UPDATE_ALL);
        player = TestGame.join(level, 0, 65, 2, GameType.CREATIVE);
        Minecraft.getInstance().player = player;
        Minecraft.getInstance().hitResult = new BlockHitResult(CHEST.getCenter(), CHEST);
    }

    /**
     * A null name leaves the stack unnamed. The returned list holds every chat message the player
     * has received so far, not only the replies to this use.
     */
    private List<String> useStick(Item item, String name) {
        ItemStack stack = new ItemStack(item);
        if (name != null) stack.set(DataComponents.CUSTOM_NAME, Component.literal(name));
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        Minecraft.getInstance().useItem(InteractionHand.MAIN_HAND);
        // One server tick lets the server handle what the client sent before the chat is read.
        server.tickServer();
        return player.chat.stream().map(Component::getString).toList();
    }

    private String chestTable() {
        var table = ((ChestBlockEntity) level.getBlockEntity(CHEST)).getLootTable();
        return table == null ? null : table.location().toString();
    }

    /**
     * Percentages are each weight's share of the pool's total weight of 44: bread 20/44 gives
     * 45.45%, pokenav 3/44 gives 6.82%, and diamond 2/44 gives 4.55%.
     */
    @Test
    void namedStickSetsTheChestsLootTableAndSummarisesIt() {
        List<String> messages = useStick(Items.STICK, "bca:general/chest");
        assertEquals("bca:general/chest", chestTable());
        assertEquals(List.of("Loot table set: bca:general/chest", """
                Total Pools: 1
                  Pool 1 Rolled 1 - 3 Times:
                  - 45.45% chance to spawn 1 Bread
                  - 22.73% chance to spawn 1 Iron Ingot
                  - 11.36% chance to spawn 1 Scrolls
                  - 9.09% chance to spawn 1 Sophisticated Backpacks
                  - 6.82% chance to spawn 1 Pokenav
                  - 4.55% chance to spawn 1 Diamond
                """), messages);
    }

    /**
     * Chat is cleared once and then accumulates, so the unknown-table reply is read by its
     * position in the combined list.
     */
    @Test
    void invalidOrUnknownIdsAreAnsweredAndKeepTheTable() {
        useStick(Items.STICK, "bca:general/chest");
        player.chat.clear();
        assertEquals("Invalid loot table id: Not A Table", useStick(Items.STICK, "Not A Table").get(0));
        assertEquals("Unknown loot table: bca:general/nothing", useStick(Items.STICK, "bca:general/nothing").get(2));
        assertEquals("bca:general/chest", chestTable());
    }

    /**
     * Each use here should change nothing: an unnamed stick, a named air stack, a missed hit, a
     * survival player, a spawner block, and a player moved 20 blocks away. The chat stays empty
     * and the fresh chest keeps no table.
     */
    @Test
    void survivalOrFarPlayersUnnamedSticksOtherItemsOtherBlocksAndMissesChangeNothing() {
        useStick(Items.STICK, null);
        useStick(Items.AIR, "bca:general/chest");
        Minecraft.getInstance().hitResult = BlockHitResult.miss(CHEST.getCenter(), CHEST);
        useStick(Items.STICK, "bca:general/chest");
        Minecraft.getInstance().hitResult = new BlockHitResult(CHEST.getCenter(), CHEST);
        player.setGameMode(GameType.SURVIVAL);
        useStick(Items.STICK, "bca:general/chest");
        // a block entity that holds no loot keeps its data
        BlockPos spawner = new BlockPos(0, 64, -2);
        TestGame.place(level, spawner, CobblemonAdditionsBlocks.POKEMON_SPAWNER, TestGame.spawnerData("default"));
        player.setGameMode(GameType.CREATIVE);
        Minecraft.getInstance().hitResult = new BlockHitResult(spawner.getCenter(), spawner);
        useStick(Items.STICK, "bca:general/chest");
        assertEquals("default", ((PokemonSpawnerBlockEntity) level.getBlockEntity(spawner)).spawnerFile);
        // a creative player out of reach, whose client still names the chest
        Minecraft.getInstance().hitResult = new BlockHitResult(CHEST.getCenter(), CHEST);
        // The client's hit result still names the chest, so this use needs a distance check on the
        // server to be refused.
        player.setPosRaw(0, 65, 20);
        useStick(Items.STICK, "bca:general/chest");
        assertTrue(player.chat.isEmpty());
        assertEquals(null, chestTable());
    }

    /**
     * An 80-entry pool gets the bracketed compact list, with each entry at 1/80 = 1.25%. Thirteen
     * pools get the one-line form, with each apple at 1/5 = 20.00%. The indices skip over the
     * "Loot table set" replies that precede each summary.
     */
    @Test
    void largeTablesGetTheCompactAndOneLineSummaries() {
        String compact = useStick(Items.STICK, "bca:test/large").get(1);
        assertTrue(compact.startsWith("Total Pools: 1\n  Pool 1 Rolled 1-1 Times:\n    [1 Item 0: 1.25%, 1 Item 1: 1.25%,"), compact);
        String oneLine = useStick(Items.STICK, "bca:test/many_pools").get(3);
        assertTrue(oneLine.startsWith("13 Total Pools: {Pool 1 Rolled 2-2 Times: [1 Apple: 20.00%, 1 Apple: 20.00%,"), oneLine);
    }
}
