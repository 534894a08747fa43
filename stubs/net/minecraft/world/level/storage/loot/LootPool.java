// Stand-in for Minecraft's LootPool: rolls and entries. Mixin does not run here, so this class
// implements the mod's accessor (io.mivotro.bca.mixin.LootPoolAccessor) on its own field, as Mixin would.
package net.minecraft.world.level.storage.loot;

import com.google.common.collect.ImmutableList;

import io.mivotro.bca.mixin.LootPoolAccessor;

import java.util.List;

import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool implements LootPoolAccessor {
    final List<LootPoolEntryContainer> entries;
    final NumberProvider rolls;

    private LootPool(List<LootPoolEntryContainer> entries, NumberProvider rolls) {
        this.entries = entries;
        this.rolls = rolls;
    }

    public static Builder lootPool() {
        return new Builder();
    }

    @Override
    public List<LootPoolEntryContainer> getEntries() {
        return entries;
    }

    public static class Builder {
        private final ImmutableList.Builder<LootPoolEntryContainer> entries = ImmutableList.builder();
        private NumberProvider rolls = ConstantValue.exactly(1.0F);

        public Builder setRolls(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder add(LootPoolEntryContainer.Builder entry) {
            entries.add(entry.build());
            return this;
        }

        // Added to the builder by Fabric API
        public Builder with(LootPoolEntryContainer entry) {
            entries.add(entry);
            return this;
        }

        public LootPool build() {
            return new LootPool(entries.build(), rolls);
        }
    }
}
