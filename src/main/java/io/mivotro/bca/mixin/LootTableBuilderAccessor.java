/*
 * Mixin accessor for the list builder that holds a loot table builder's pools: one method reads
 * it, and a setter replaces it with another list builder.
 */
package io.mivotro.bca.mixin;

import com.google.common.collect.ImmutableList;

import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Mutable;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LootTable.Builder.class)
public interface LootTableBuilderAccessor {
    @Accessor("pools")
    ImmutableList.Builder<LootPool> getPoolsBuilder();

    @Mutable
    @Accessor("pools")
    void setPoolsBuilder(ImmutableList.Builder<LootPool> pools);
}
