/*
 * Mixin accessor that exposes five private fields of LootPool as getters: entries, conditions,
 * functions, rolls and bonus rolls. A LootPool is cast to this interface to read how the pool
 * draws, without reflection.
 */
package io.mivotro.bca.mixin;

import java.util.List;

import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(LootPool.class)
public interface LootPoolAccessor {
    /**
     * Each string must name the field in the target LootPool, or the mixin fails to apply at
     * startup.
     */
    @Accessor("entries")
    List<LootPoolEntryContainer> getEntries();

    @Accessor("conditions")
    List<LootItemCondition> getConditions();

    @Accessor("functions")
    List<LootItemFunction> getFunctions();

    @Accessor("rolls")
    NumberProvider getRolls();

    @Accessor("bonusRolls")
    NumberProvider getBonusRolls();
}
