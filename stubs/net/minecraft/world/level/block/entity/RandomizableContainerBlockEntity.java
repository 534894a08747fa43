// Stand-in for Minecraft's RandomizableContainerBlockEntity: a container that is filled from a loot table.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.loot.LootTable;

import org.jetbrains.annotations.Nullable;

public abstract class RandomizableContainerBlockEntity extends BlockEntity {
    @Nullable
    protected ResourceKey<LootTable> lootTable;

    protected RandomizableContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        // Only the LootTable key is read here; Minecraft also reads the LootTableSeed key, which
        // this stub ignores.
        if (tag.contains("LootTable"))
            lootTable = ResourceKey.create(Registries.LOOT_TABLE, ResourceLocation.parse(tag.getString("LootTable")));
    }

    @Nullable
    public ResourceKey<LootTable> getLootTable() {
        return lootTable;
    }
}
