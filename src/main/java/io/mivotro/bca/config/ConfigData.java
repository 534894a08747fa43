/*
 * Holds the built-in defaults that Config falls back on: the mod ids seeded into the compatibility
 * section, the two scan switches, the roll multiplier and a table of weighted item lists per loot
 * group. The lists are built as Gson trees through entry and arrayOf, so Config can put them
 * straight into its lootWeights map. defaultLootWeights builds a fresh tree on each call, so
 * changing what one call returned does not alter the next.
 */
package io.mivotro.bca.config;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

public final class ConfigData {

    /**
     * Config.ensureDefaults adds each of these seven ids that is missing from modCompatibility,
     * with an empty string. Gson keeps insertion order, so new ids are written after the keys
     * already in the file, in this order.
     */
    public static final String[] DEFAULT_MODS = {
        "cobbledollars",
        "sophisticatedbackpacks",
        "cobblenav",
        "travelersbackpack",
        "waystones",
        "fightorflight",
        "cobblepedia"
    };

    /**
     * Both scans start off; Datagen runs one only when the file sets its flag to true.
     */
    public static final boolean DEFAULT_ENABLE_LOOT_SCAN  = false;
    public static final boolean DEFAULT_ENABLE_ITEM_SCAN  = false;

    /**
     * Used when lootRollMultiplierPercent is absent or not a number. Config raises values below
     * 0.0 to 0.0 and sets no upper bound.
     */
    public static final double DEFAULT_LOOT_ROLL_MULTIPLIER_PERCENT = 100.0;

    /**
     * Adds eleven groups keyed "item_groups/" plus a name. Adding a key twice would replace the
     * earlier array, so group names have to stay distinct. Every value is an array, so Config
     * keeps all eleven.
     */
    public static JsonObject defaultLootWeights(){
        JsonObject lootWeightsObj = new JsonObject();

        // Twenty entries summing to 206: base carries 30, gholdengo 5, wanderer 1, and each of the
        // seventeen other variants 10.
        lootWeightsObj.add("item_groups/pokenav", arrayOf(
                entry("cobblenav", "cobblenav:pokenav_item_base", 30),
                entry("cobblenav", "cobblenav:pokenav_item_black", 10),
                entry("cobblenav", "cobblenav:pokenav_item_blue", 10),
                entry("cobblenav", "cobblenav:pokenav_item_brown", 10),
                entry("cobblenav", "cobblenav:pokenav_item_cyan", 10),
                entry("cobblenav", "cobblenav:pokenav_item_gholdengo", 5),
                entry("cobblenav", "cobblenav:pokenav_item_gray", 10),
                entry("cobblenav", "cobblenav:pokenav_item_green", 10),
                entry("cobblenav", "cobblenav:pokenav_item_light_blue", 10),
                entry("cobblenav", "cobblenav:pokenav_item_light_gray", 10),
                entry("cobblenav", "cobblenav:pokenav_item_lime", 10),
                entry("cobblenav", "cobblenav:pokenav_item_magenta", 10),
                entry("cobblenav", "cobblenav:pokenav_item_old", 10),
                entry("cobblenav", "cobblenav:pokenav_item_orange", 10),
                entry("cobblenav", "cobblenav:pokenav_item_pink", 10),
                entry("cobblenav", "cobblenav:pokenav_item_purple", 10),
                entry("cobblenav", "cobblenav:pokenav_item_red", 10),
                entry("cobblenav", "cobblenav:pokenav_item_white", 10),
                entry("cobblenav", "cobblenav:pokenav_item_yellow", 10),
                entry("cobblenav", "cobblenav:pokenav_item_wanderer", 1)
        ));

        // Seven variants at weight 1 each, total 7, so none outweighs another.
        lootWeightsObj.add("item_groups/pokefinder", arrayOf(
                entry("cobblenav", "cobblenav:pokefinder_item_black", 1),
                entry("cobblenav", "cobblenav:pokefinder_item_blue", 1),
                entry("cobblenav", "cobblenav:pokefinder_item_green", 1),
                entry("cobblenav", "cobblenav:pokefinder_item_pink", 1),
                entry("cobblenav", "cobblenav:pokefinder_item_red", 1),
                entry("cobblenav", "cobblenav:pokefinder_item_white", 1),
                entry("cobblenav", "cobblenav:pokefinder_item_yellow", 1)
        ));

        // A single entry, so the group's total equals its own weight of 1.
        lootWeightsObj.add("item_groups/pokestaff", arrayOf(
                entry("fightorflight", "fightorflight:pokestaff", 1)
        ));

        // Four scrolls totalling 151, with blank at 120, return at 20, bound at 10 and warp at 1.
        lootWeightsObj.add("item_groups/scrolls", arrayOf(
                entry("waystones", "waystones:blank_scroll", 120),
                entry("waystones", "waystones:bound_scroll", 10),
                entry("waystones", "waystones:return_scroll", 20),
                entry("waystones", "waystones:warp_scroll", 1)
        ));

        // Six backpacks whose weights total exactly 1000, from 312 for the plain backpack and 249
        // for copper down to 21 for diamond and 2 for netherite.
        lootWeightsObj.add("item_groups/sophisticated_backpacks", arrayOf(
                entry("sophisticatedbackpacks", "sophisticatedbackpacks:backpack", 312),
                entry("sophisticatedbackpacks", "sophisticatedbackpacks:copper_backpack", 249),
                entry("sophisticatedbackpacks", "sophisticatedbackpacks:diamond_backpack", 21),
                entry("sophisticatedbackpacks", "sophisticatedbackpacks:gold_backpack", 229),
                entry("sophisticatedbackpacks", "sophisticatedbackpacks:iron_backpack", 187),
                entry("sophisticatedbackpacks", "sophisticatedbackpacks:netherite_backpack", 2)
        ));

        // Three tiers at 5, 3 and 1, total 9. The mod string differs from the item namespace and
        // from every DEFAULT_MODS id, and entry stores it as given.
        lootWeightsObj.add("item_groups/sophisticated_downgrades", arrayOf(
                entry("sophisticateddowngrades", "sophisticatedbackpacks:stack_downgrade_tier_1", 5),
                entry("sophisticateddowngrades", "sophisticatedbackpacks:stack_downgrade_tier_2", 3),
                entry("sophisticateddowngrades", "sophisticatedbackpacks:stack_downgrade_tier_3", 1)
        ));

        // Forty-six entries totalling 6088. upgrade_base (1404), stack_upgrade_starter_tier
        // (1121), stack_upgrade_tier_2 (1030) and stack_upgrade_tier_1 (842) make up 4397 of that,
        // while everlasting (2) and omega tier (1) are the smallest. As with the downgrades, the
        // mod string is not the item namespace.
        lootWeightsObj.add("item_groups/sophisticated_upgrades", arrayOf(
                entry("sophisticatedupgrades", "sophisticatedbackpacks:advanced_compacting_upgrade", 30),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:advanced_deposit_upgrade", 30),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:advanced_feeding_upgrade", 15),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:advanced_filter_upgrade", 30),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:advanced_jukebox_upgrade", 30),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:advanced_magnet_upgrade", 15),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:advanced_pickup_upgrade", 30),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:advanced_pump_upgrade", 30),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:advanced_refill_upgrade", 15),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:advanced_restock_upgrade", 30),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:advanced_tool_swapper_upgrade", 30),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:advanced_void_upgrade", 15),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:anvil_upgrade", 30),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:auto_blasting_upgrade", 60),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:auto_smelting_upgrade", 60),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:auto_smoking_upgrade", 60),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:battery_upgrade", 30),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:blasting_upgrade", 60),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:compacting_upgrade", 60),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:crafting_upgrade", 60),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:deposit_upgrade", 60),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:everlasting_upgrade", 2),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:feeding_upgrade", 30),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:filter_upgrade", 60),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:inception_upgrade", 10),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:jukebox_upgrade", 60),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:magnet_upgrade", 30),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:pickup_upgrade", 60),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:pump_upgrade", 60),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:refill_upgrade", 30),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:restock_upgrade", 60),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:smelting_upgrade", 60),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:smithing_upgrade", 60),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:smoking_upgrade", 60),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:stack_upgrade_omega_tier", 1),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:stack_upgrade_starter_tier", 1121),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:stack_upgrade_tier_1", 842),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:stack_upgrade_tier_2", 1030),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:stack_upgrade_tier_3", 94),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:stack_upgrade_tier_4", 9),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:stonecutter_upgrade", 60),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:tank_upgrade", 60),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:tool_swapper_upgrade", 60),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:upgrade_base", 1404),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:void_upgrade", 30),
                entry("sophisticatedupgrades", "sophisticatedbackpacks:xp_pump_upgrade", 15)
        ));

        // Fifteen entries totalling 2080, led by blank_upgrade at 561. The diamond, gold, iron and
        // netherite tier weights (21, 229, 187, 2) repeat the matching backpack weights in the
        // sophisticated_backpacks group. The mod string again differs from the item namespace.
        lootWeightsObj.add("item_groups/traveler_upgrades", arrayOf(
                entry("travelerupgrades", "travelersbackpack:blank_upgrade", 561),
                entry("travelerupgrades", "travelersbackpack:blast_furnace_upgrade", 120),
                entry("travelerupgrades", "travelersbackpack:crafting_upgrade", 120),
                entry("travelerupgrades", "travelersbackpack:diamond_tier_upgrade", 21),
                entry("travelerupgrades", "travelersbackpack:feeding_upgrade", 60),
                entry("travelerupgrades", "travelersbackpack:furnace_upgrade", 120),
                entry("travelerupgrades", "travelersbackpack:gold_tier_upgrade", 229),
                entry("travelerupgrades", "travelersbackpack:iron_tier_upgrade", 187),
                entry("travelerupgrades", "travelersbackpack:jukebox_upgrade", 120),
                entry("travelerupgrades", "travelersbackpack:magnet_upgrade", 60),
                entry("travelerupgrades", "travelersbackpack:netherite_tier_upgrade", 2),
                entry("travelerupgrades", "travelersbackpack:pickup_upgrade", 120),
                entry("travelerupgrades", "travelersbackpack:smoker_upgrade", 120),
                entry("travelerupgrades", "travelersbackpack:tanks_upgrade", 120),
                entry("travelerupgrades", "travelersbackpack:void_upgrade", 120)
        ));

        // Forty-seven entries totalling 11979. Twenty of them use 788, 394 or 197, each half of
        // the one before, and the other twenty-seven are set one by one between 13 (wither) and
        // 263 (villager). Here the mod string ends in "backpacks" while the namespace is
        // "travelersbackpack".
        lootWeightsObj.add("item_groups/travelers_backpacks", arrayOf(
                entry("travelersbackpacks", "travelersbackpack:backpack_tank", 394),
                entry("travelersbackpacks", "travelersbackpack:bat", 40),
                entry("travelersbackpacks", "travelersbackpack:bee", 44),
                entry("travelersbackpacks", "travelersbackpack:blaze", 24),
                entry("travelersbackpacks", "travelersbackpack:bookshelf", 394),
                entry("travelersbackpacks", "travelersbackpack:cactus", 394),
                entry("travelersbackpacks", "travelersbackpack:cake", 57),
                entry("travelersbackpacks", "travelersbackpack:chicken", 158),
                entry("travelersbackpacks", "travelersbackpack:coal", 788),
                entry("travelersbackpacks", "travelersbackpack:cow", 57),
                entry("travelersbackpacks", "travelersbackpack:creeper", 15),
                entry("travelersbackpacks", "travelersbackpack:diamond", 31),
                entry("travelersbackpacks", "travelersbackpack:dragon", 17),
                entry("travelersbackpacks", "travelersbackpack:emerald", 87),
                entry("travelersbackpacks", "travelersbackpack:end", 113),
                entry("travelersbackpacks", "travelersbackpack:enderman", 65),
                entry("travelersbackpacks", "travelersbackpack:fox", 158),
                entry("travelersbackpacks", "travelersbackpack:ghast", 26),
                entry("travelersbackpacks", "travelersbackpack:gold", 50),
                entry("travelersbackpacks", "travelersbackpack:hay", 113),
                entry("travelersbackpacks", "travelersbackpack:horse", 788),
                entry("travelersbackpacks", "travelersbackpack:hose", 394),
                entry("travelersbackpacks", "travelersbackpack:hose_nozzle", 394),
                entry("travelersbackpacks", "travelersbackpack:iron", 99),
                entry("travelersbackpacks", "travelersbackpack:iron_golem", 197),
                entry("travelersbackpacks", "travelersbackpack:lapis", 66),
                entry("travelersbackpacks", "travelersbackpack:magma_cube", 49),
                entry("travelersbackpacks", "travelersbackpack:melon", 197),
                entry("travelersbackpacks", "travelersbackpack:nether", 197),
                entry("travelersbackpacks", "travelersbackpack:netherite", 18),
                entry("travelersbackpacks", "travelersbackpack:ocelot", 197),
                entry("travelersbackpacks", "travelersbackpack:pig", 788),
                entry("travelersbackpacks", "travelersbackpack:pumpkin", 197),
                entry("travelersbackpacks", "travelersbackpack:quartz", 50),
                entry("travelersbackpacks", "travelersbackpack:redstone", 394),
                entry("travelersbackpacks", "travelersbackpack:sandstone", 788),
                entry("travelersbackpacks", "travelersbackpack:sheep", 788),
                entry("travelersbackpacks", "travelersbackpack:skeleton", 788),
                entry("travelersbackpacks", "travelersbackpack:snow", 394),
                entry("travelersbackpacks", "travelersbackpack:spider", 158),
                entry("travelersbackpacks", "travelersbackpack:sponge", 66),
                entry("travelersbackpacks", "travelersbackpack:squid", 79),
                entry("travelersbackpacks", "travelersbackpack:standard", 788),
                entry("travelersbackpacks", "travelersbackpack:villager", 263),
                entry("travelersbackpacks", "travelersbackpack:warden", 16),
                entry("travelersbackpacks", "travelersbackpack:wither", 13),
                entry("travelersbackpacks", "travelersbackpack:wolf", 788)
        ));

        // Four shards totalling 31, dormant at 1 against 10 for each other kind.
        lootWeightsObj.add("item_groups/shards", arrayOf(
                entry("waystones", "waystones:attuned_shard", 10),
                entry("waystones", "waystones:crumbling_attuned_shard", 10),
                entry("waystones", "waystones:deepslate_shard", 10),
                entry("waystones", "waystones:dormant_shard", 1)
        ));

        // Another single entry, so its weight of 1 is the whole group total.
        lootWeightsObj.add("item_groups/held_items", arrayOf(
                entry("fightorflight", "fightorflight:oran_lucky_egg", 1)
        ));

        return lootWeightsObj;
    }

    /**
     * Adds the objects to a new array in argument order; with no arguments it returns an empty
     * array.
     */
    public static JsonArray arrayOf(JsonObject... objs) {
        JsonArray arr = new JsonArray();
        for (JsonObject o : objs)
            arr.add(o);
        return arr;
    }

    /**
     * Produces an object with three properties, mod, item and weight, in that order. Nothing
     * checks that the weight is positive or that the item's namespace matches mod.
     */
    public static JsonObject entry(String mod, String item, int weight) {
        JsonObject obj = new JsonObject();
        obj.addProperty("mod", mod);
        obj.addProperty("item", item);
        obj.addProperty("weight", weight);
        return obj;
    }

    /**
     * The object has no mod or item properties, only air set to true and a weight, so it has a
     * different shape from what entry produces.
     */
    public static JsonObject air(int weight) {
        JsonObject obj = new JsonObject();
        obj.addProperty("air", true);
        obj.addProperty("weight", weight);
        return obj;
    }

    private ConfigData() {}
}
