/*
 * Mixin accessor that reads the rolls number provider stored in a loot pool builder's rolls field.
 */
package io.mivotro.bca.mixin;

import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LootPool.Builder.class)
public interface LootPoolBuilderAccessor {
    @Accessor("rolls")
    NumberProvider getRolls();
}
