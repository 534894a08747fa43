// Stand-in for Minecraft's LootPool: rolls, bonus rolls, entries, conditions and functions. Mixin does not
// run here, so this class and its builder implement the mod's accessors (io.mivotro.bca.mixin.LootPoolAccessor
// and LootPoolBuilderAccessor) on their own fields, as Mixin would.
package net.minecraft.world.level.storage.loot;

import com.google.common.collect.ImmutableList;

import io.mivotro.bca.mixin.LootPoolAccessor;
import io.mivotro.bca.mixin.LootPoolBuilderAccessor;

import java.util.Collection;
import java.util.List;

import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool implements LootPoolAccessor {
    final List<LootPoolEntryContainer> entries;
    final List<LootItemCondition> conditions;
    final List<LootItemFunction> functions;
    final NumberProvider rolls;
    final NumberProvider bonusRolls;

    private LootPool(Builder builder) {
        entries = builder.entries.build();
        conditions = builder.conditions.build();
        functions = builder.functions.build();
        rolls = builder.rolls;
        bonusRolls = builder.bonusRolls;
    }

    public static Builder lootPool() {
        return new Builder();
    }

    @Override
    public List<LootPoolEntryContainer> getEntries() {
        return entries;
    }

    @Override
    public List<LootItemCondition> getConditions() {
        return conditions;
    }

    @Override
    public List<LootItemFunction> getFunctions() {
        return functions;
    }

    @Override
    public NumberProvider getRolls() {
        return rolls;
    }

    @Override
    public NumberProvider getBonusRolls() {
        return bonusRolls;
    }

    public static class Builder implements LootPoolBuilderAccessor {
        private final ImmutableList.Builder<LootPoolEntryContainer> entries = ImmutableList.builder();
        private final ImmutableList.Builder<LootItemCondition> conditions = ImmutableList.builder();
        private final ImmutableList.Builder<LootItemFunction> functions = ImmutableList.builder();
        private NumberProvider rolls = ConstantValue.exactly(1.0F);
        private NumberProvider bonusRolls = ConstantValue.exactly(0.0F);

        public Builder setRolls(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder setBonusRolls(NumberProvider bonusRolls) {
            this.bonusRolls = bonusRolls;
            return this;
        }

        public Builder add(LootPoolEntryContainer.Builder entry) {
            entries.add(entry.build());
            return this;
        }

        // Added to the builder by Fabric API, as are the two below
        public Builder with(LootPoolEntryContainer entry) {
            entries.add(entry);
            return this;
        }

        public Builder conditionally(Collection<? extends LootItemCondition> conditions) {
            this.conditions.addAll(conditions);
            return this;
        }

        public Builder apply(Collection<? extends LootItemFunction> functions) {
            this.functions.addAll(functions);
            return this;
        }

        @Override
        public NumberProvider getRolls() {
            return rolls;
        }

        /**
         * Builds without checking rolls, so after setRolls(null) the pool holds null rolls;
         * Minecraft's builder throws an IllegalArgumentException when rolls are not set.
         */
        public LootPool build() {
            return new LootPool(this);
        }
    }
}
