/*
 * Rescales how many times the first pool of each "bca" loot table under "general/" is rolled, by
 * the configured percentage, when Fabric's loot modify event builds that table. The handler reads
 * the first pool's rolls provider and reduces it to a numeric min/max, first through typed checks
 * and then through reflection fallbacks. It scales both bounds and rebuilds that pool with a
 * uniform roll range plus the original entries, bonus rolls, conditions and functions. The table's
 * pool list is then swapped for one holding the rebuilt pool first and every other pool unchanged.
 */
package io.mivotro.bca.loot;

import com.google.common.collect.ImmutableList;

import io.mivotro.bca.CobblemonAdditions;
import io.mivotro.bca.config.Config;
import io.mivotro.bca.mixin.LootPoolAccessor;
import io.mivotro.bca.mixin.LootTableBuilderAccessor;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Optional;

import net.fabricmc.fabric.api.loot.v3.LootTableEvents;
import net.fabricmc.fabric.api.loot.v3.LootTableSource;
import net.minecraft.core.HolderLookup;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.level.storage.loot.entries.LootPoolEntryContainer;
import net.minecraft.world.level.storage.loot.providers.number.ConstantValue;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;
import net.minecraft.world.level.storage.loot.providers.number.UniformGenerator;

public final class LootRollScaler {
    private LootRollScaler() {}

    /**
     * Registers the handler on each call; calling this twice would scale a table twice, since the
     * second run reads the already rebuilt pool.
     */
    public static void init() {
        LootTableEvents.MODIFY.register(LootRollScaler::onModifyLootTable);
        CobblemonAdditions.LOGGER.info("LootRollScaler initialized");
    }

    private static void onModifyLootTable(
            ResourceKey<LootTable> key,
            LootTable.Builder tableBuilder,
            LootTableSource source,
            HolderLookup.Provider registries
    ) {
        ResourceLocation tableId = key.location();
        // Only ids such as bca:general/<name> pass; any other namespace or path leaves the table
        // as built.
        boolean applyRollMultiplier = "bca".equals(tableId.getNamespace()) && tableId.getPath().startsWith("general/");
        if (!applyRollMultiplier) return;

        // A setting of 150 gives a factor of 1.5 and 50 gives 0.5; exactly 100 yields 1.0 and
        // skips all work.
        double factor = Config.lootRollMultiplierPercent / 100.0;
        if (factor == 1.0d) return;

        // The list is built from the builder's current pools, so it reflects any earlier changes
        // made to this builder.
        List<LootPool> existingPools = getExistingPools(tableBuilder);
        if (existingPools == null || existingPools.isEmpty()) return;

        // Only the first pool is scaled; in a table with several pools the others keep their roll
        // counts.
        LootPool firstPool = existingPools.get(0);
        LootPool.Builder rescaled = LootPool.lootPool();

        Object originalRolls = readRollsField(firstPool);
        // Empty when the provider is null or no min/max can be recovered from it, in which case
        // the table is left alone.
        Optional<float[]> maybeMinMax = extractMinMaxFromProvider(originalRolls);
        if (maybeMinMax.isEmpty()) {
            CobblemonAdditions.LOGGER.warn("Could not extract numeric min/max for {}; skipping roll scaling", tableId);
            return;
        }

        float origMin = maybeMinMax.get()[0];
        float origMax = maybeMinMax.get()[1];

        // Scaled roll counts never drop below one
        int scaledMin = Math.max(1, Math.round(origMin * (float) factor));
        // With min 2, max 5 and factor 1.5 the bounds become round(3.0)=3 and round(7.5)=8; with
        // factor 0.2 they are round(0.4)=0 and round(1.0)=1, both lifted to 1.
        int scaledMax = Math.max(1, Math.round(origMax * (float) factor));
        // Inverted source bounds stay inverted after scaling, e.g. min 4 and max 2 at factor 1.5
        // give 6 and 3, so the maximum is raised to equal the minimum.
        if (scaledMax < scaledMin) scaledMax = scaledMin;

        // Held as Object so the code below can either set it directly or look for a matching rolls
        // method by reflection.
        Object scaledProvider = UniformGenerator.between(scaledMin, scaledMax);
        boolean setProvider = false;
        try {
            if (scaledProvider instanceof NumberProvider) {
                rescaled.setRolls((NumberProvider) scaledProvider);
                setProvider = true;
            } else {
                // Searches the builder's public methods for a one-argument method named rolls
                // whose parameter type accepts the provider, and calls the first match.
                for (Method m : LootPool.Builder.class.getMethods()) {
                    if (m.getName().equals("rolls") && m.getParameterCount() == 1) {
                        Class<?> param = m.getParameterTypes()[0];
                        if (param.isAssignableFrom(scaledProvider.getClass())) {
                            m.invoke(rescaled, scaledProvider);
                            setProvider = true;
                            break;
                        }
                    }
                }
            }
        } catch (Throwable t) {
            // Any failure in either path counts as not set, so the constant fallback below still
            // gives the pool a roll count.
            setProvider = false;
        }

        if (!setProvider) {
            // The fallback uses the scaled minimum as a fixed count, so a 3-to-8 range becomes
            // exactly 3 rolls.
            rescaled.setRolls(ConstantValue.exactly(scaledMin));
            CobblemonAdditions.LOGGER.warn("Falling back to constant rolls={} for {} because scaled provider could not be applied", scaledMin, tableId);
        } else {
            CobblemonAdditions.LOGGER.debug("Applied scaled rolls to {} -> min={} max={}", tableId, scaledMin, scaledMax);
        }

        try {
            // Entries are read through the mixin accessor and added in their original order; a
            // failure here is ignored and the rebuilt pool keeps whatever entries were added
            // before it.
            List<LootPoolEntryContainer> existingEntries = ((LootPoolAccessor) firstPool).getEntries();
            if (existingEntries != null) {
                for (LootPoolEntryContainer e : existingEntries) {
                    rescaled.with(e);
                }
            }
        } catch (Throwable ignored) {
        }

        // Without this the rebuilt pool would lose the original pool's bonus rolls, conditions and
        // functions.
        copyPoolExtras(firstPool, rescaled);

        // Replace the first pool with the rescaled copy and keep the remaining pools unchanged
        ImmutableList.Builder<LootPool> newPoolsBuilder = ImmutableList.builder();
        // The rebuilt pool goes in at index 0, the same position as the pool it replaces.
        newPoolsBuilder.add(rescaled.build());
        for (int i = 1; i < existingPools.size(); i++) {
            newPoolsBuilder.add(existingPools.get(i));
        }

        // If the swap fails, the table keeps its original pools, so no scaling takes effect and
        // only a warning is logged.
        try {
            ((LootTableBuilderAccessor) tableBuilder).setPoolsBuilder(newPoolsBuilder);
        } catch (Throwable t) {
            CobblemonAdditions.LOGGER.warn("Failed to replace pools builder while applying scaled rolls for {}: {}", tableId, t.getMessage());
        }
    }

    /**
     * Returns {min, max} by trying, in order, a constant value used for both bounds, a uniform
     * generator whose own bounds are each reduced to one number, and the reflection heuristic for
     * any other provider type.
     */
    private static Optional<float[]> extractMinMaxFromProvider(Object provider) {
        if (provider == null) return Optional.empty();

        if (provider instanceof ConstantValue) {
            try {
                float v = ((ConstantValue) provider).value();
                return Optional.of(new float[]{v, v});
            } catch (Throwable ignored) {
            }
        }

        // A uniform generator whose bounds cannot both be reduced returns empty here without
        // trying the heuristic.
        if (provider instanceof UniformGenerator) {
            try {
                // The record's own accessors, as method and field names differ once remapped
                Object minInner = ((UniformGenerator) provider).min();
                Object maxInner = ((UniformGenerator) provider).max();

                Float minVal = extractNumericFromProvider(minInner);
                Float maxVal = extractNumericFromProvider(maxInner);
                if (minVal != null && maxVal != null) {
                    return Optional.of(new float[]{minVal, maxVal});
                }
                return Optional.empty();
            } catch (Throwable ignored) {
                return Optional.empty();
            }
        }

        Float[] heur = heuristicNumericExtraction(provider);
        if (heur != null) return Optional.of(new float[]{heur[0], heur[1]});
        return Optional.empty();
    }

    /**
     * Reduces a bound provider to one float: a constant's value, else a public no-arg value()
     * method, else a field named value, else the first numeric field declared on the class; null
     * if none yields a Number.
     */
    private static Float extractNumericFromProvider(Object provider) {
        if (provider == null) return null;
        if (provider instanceof ConstantValue) {
            try {
                return ((ConstantValue) provider).value();
            } catch (Throwable ignored) {}
        }
        Class<?> cls = provider.getClass();

        try {
            // getMethod finds only public methods, inherited ones included; a non-numeric result
            // falls through to the field lookups.
            Method valueMethod = cls.getMethod("value");
            Object r = valueMethod.invoke(provider);
            if (r instanceof Number) return ((Number) r).floatValue();
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {}

        try {
            // getDeclaredField looks only at the provider's own class, not its superclasses.
            Field f = cls.getDeclaredField("value");
            f.setAccessible(true);
            Object vobj = f.get(provider);
            if (vobj instanceof Number) return ((Number) vobj).floatValue();
        } catch (NoSuchFieldException | IllegalAccessException ignored) {}

        // Last resort: first numeric field declared on the provider
        try {
            Field[] fields = cls.getDeclaredFields();
            // Fields are tried in the order reflection lists them; one that cannot be read is
            // skipped rather than ending the search.
            for (Field f : fields) {
                try {
                    f.setAccessible(true);
                    Object val = f.get(provider);
                    if (val instanceof Number) return ((Number) val).floatValue();
                } catch (Throwable ignored) {}
            }
        } catch (Throwable ignored) {}

        return null;
    }

    // Takes the first two numeric fields (or else no-arg method results) as a min/max pair
    private static Float[] heuristicNumericExtraction(Object provider) {
        // Returns null when fewer than two numbers are found; the pair is sorted, so fields
        // holding 5 and 2 give {2, 5}.
        if (provider == null) return null;
        Class<?> cls = provider.getClass();
        try {
            Field[] fields = cls.getDeclaredFields();
            Float a = null, b = null;
            for (Field f : fields) {
                try {
                    f.setAccessible(true);
                    Object val = f.get(provider);
                    if (val instanceof Number) {
                        if (a == null) a = ((Number) val).floatValue();
                        else if (b == null) { b = ((Number) val).floatValue(); break; }
                    }
                } catch (Throwable ignored) {}
            }
            if (a != null && b != null) {
                float min = Math.min(a, b);
                float max = Math.max(a, b);
                return new Float[]{min, max};
            }
        } catch (Throwable ignored) {}

        try {
            // Reached only when the fields gave fewer than two numbers; only zero-argument
            // declared methods are invoked, and one that throws or returns a non-number is
            // skipped.
            Method[] methods = cls.getDeclaredMethods();
            Float a = null, b = null;
            for (Method m : methods) {
                if (m.getParameterCount() == 0) {
                    try {
                        m.setAccessible(true);
                        Object ret = m.invoke(provider);
                        if (ret instanceof Number) {
                            if (a == null) a = ((Number) ret).floatValue();
                            else if (b == null) { b = ((Number) ret).floatValue(); break; }
                        }
                    } catch (Throwable ignored) {}
                }
            }
            if (a != null && b != null) {
                float min = Math.min(a, b);
                float max = Math.max(a, b);
                return new Float[]{min, max};
            }
        } catch (Throwable ignored) {}

        return null;
    }

    // Reads the pool's rolls provider through the mixin accessor, as field names differ once remapped
    static Object readRollsField(LootPool pool) {
        // Callers check the returned type themselves; mergeIntoFirstPool copies it only when it is
        // a NumberProvider.
        return ((LootPoolAccessor) pool).getRolls();
    }

    // Carries over a pool's bonus rolls, conditions and functions to the pool that replaces it
    static void copyPoolExtras(LootPool from, LootPool.Builder to) {
        to.setBonusRolls(((LootPoolAccessor) from).getBonusRolls());
        to.conditionally(((LootPoolAccessor) from).getConditions());
        to.apply(((LootPoolAccessor) from).getFunctions());
    }

    private static List<LootPool> getExistingPools(LootTable.Builder tableBuilder) {
        LootTableBuilderAccessor accessor = (LootTableBuilderAccessor) tableBuilder;
        ImmutableList.Builder<LootPool> poolsBuilder = accessor.getPoolsBuilder();
        // A Guava builder stays usable after build(), so reading the pools this way leaves the
        // table's pools in place.
        return poolsBuilder.build();
    }
}
