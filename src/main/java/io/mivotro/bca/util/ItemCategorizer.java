/*
 * Sorts every item id in the game's item registry into named categories by keyword matching, and
 * writes a tab-separated report plus one chest loot-table JSON file per category. run() builds a
 * sorted, mutable list of all ids and passes that same list through dumpByKeywordList once per
 * category. Each pass removes the ids it matched, so categories run in a fixed order and earlier
 * ones claim ids first. Keywords are matched by matchesKeyword, and nested NamedList groups are
 * turned into flat keyword lists by flattenKeywords. Whatever no keyword matched is listed at the
 * end of the report.
 */
package io.mivotro.bca.util;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * A list declared as List<String> or as List<Object> works the same way here, because
 * flattenKeywords and dumpByKeywordList test each element's runtime type and not the list's
 * declared type.
 */
public class ItemCategorizer {

    /**
     * Relative to the process working directory. The logs folder must already exist, because
     * FileWriter does not create parent directories.
     */
    private static final String OUTPUT_PATH = "logs/itemCategories.txt";

    // ---- dynamic creation of inner categories ---- //
    record NamedList(String name, Collection<?> items) {
    }

    // ---- Inner-category lists ---- //
    private static final List<Object> ADMIN_ITEMS = List.of(
            "mine.*:air", "barrier",
            ":light|", "command_block",
            "jigsaw", "structure",
            "spawn_egg", "spawner",
            "bedrock", "debug"
    );
    /**
     * Keywords follow the rules in matchesKeyword. For example, "chest|" takes ids that end in
     * "chest", while "chest_" takes any id that contains "chest_" anywhere.
     */
    private static final List<String> BAD_DECOR = List.of(
            "gate", "_fence", "door",
            // Stairs, slabs & walls
            "brick", "slab", "stair", "sign", "pressure_plate", "corn_button", "mine.*button",
            "banner", "wall", "mine.*terracotta", "concrete", "candle", "shulker_box", "sleeping_bag", "mine.*glass",
            "portstone", "sharestone", "chest|", "chest_",
            "waxed", "exposed", "infested", "oxidized", "weathered", "chiseled", "mine.*cracked",
            "polished", "cobble.*smooth_b", "cobble.*smooth_s", "cobble.*smooth_t", "mine.*smooth",
            "stripped", "warped_f.*stick", "warped_n", "warped_r", "nylium", "crimson_roots", "cut_",
            "sherd", "cobble.*stone_block|", "mine.*block|", "sculk", "carpet", "budding", "cluster",
            "bars", "grate", "grass|", "slathered", "grain_bale", "saccharine_button"
    );
    private static final List<String> BAD_ITEMS = List.of(
            ":waystone", "_waystone", "coral", "minecart", "rail", "leaves", "turtle_egg", "turtle_scute",
            "horse_armor", "saddle", "_wood", "dye", "mint_seed", "warp_dust", "warp_plate", "warp_stone",
            "boat", "feather|", "mint|", "power_a", "power_b", "power_l", "power_w", "_bud",
            "xp_bucket", "vault", "wolf_armor", "purpur_pillar", "farmland", "netherrack", "suspicious_sand",
            "dirt_path", "deepslate_tiles", "cod_bucket", "salmon_bucket", "fish_bucket", "knowledge_book",
            "written_book", "beehive", "bee_nest", "bamboo_raft", "lava_bucket", "_bed",
            "reinforced_deepslate", "infinity_upgrade", "tatami"
    );
    /**
     * "t:stonecutter" has no wildcard and no anchor, so it is a plain substring and the colon is
     * literal. It matches an id whose namespace ends in "t" and whose path starts with
     * "stonecutter".
     */
    private static final List<Object> UTILITY_ITEMS = List.of(
            "anvil|", "furnace|", "smoker|", "_stand", "_table", "t:stonecutter", "grindstone", "loom",
            "lectern", "cauldron", "barrel", "analyzer"
    );
    private static final List<Object> DECORATIONS = List.of(
            "painting", "item_frame", "flower_pot", "t:bookshelf", "mine.*bell", "campfire"
    );
    private static final List<String> BUILDING_AND_UTILITY = List.of(
            "beacon", "mine.*jukebox", "composter", "conduit", "respawn_anchor",
            "end_portal_frame", "crafter", "monitor", "pc", "healing_machine",
            "restoration_tank", "pasture", "display_case", "suspicious_gravel",
            "o_lantern"
    );
    private static final List<String> MOB_DROPS_MISC = List.of(
            "ender_pearl", "ender_eye", "_skull", "_head", "sniffer_egg",
            "rabbit_hide", "mine.*e_rod", ":end_rod", "lightning", "rabbit_foot"
    );
    private static final List<String> OTHER = List.of(
            "pokemon_model", "bundle", "filled_map", "firework",
            "tnt", "frogspawn", "glow_lichen", "shroomlight", "soul_soil",
            "decorated_pot"
    );
    /**
     * run() applies this group first, with removal on and with no report or JSON output. Anything
     * matched here never reaches a later category. For example, "rabbit_foot" is taken by
     * MOB_DROPS_MISC before BREWING_AND_ALCHEMY runs, and "filled_map" is taken by OTHER before
     * SPECIAL_RARE_ITEMS runs.
     */
    private static final List<Object> FIRST_REMOVE = List.of(
            new NamedList("ADMIN_ITEMS", ADMIN_ITEMS),
            new NamedList("BAD_DECOR", BAD_DECOR),
            new NamedList("BAD_ITEMS", BAD_ITEMS),
            new NamedList("UTILITY_ITEMS", UTILITY_ITEMS),
            new NamedList("DECORATIONS", DECORATIONS),
            new NamedList("BUILDING_AND_UTILITY", BUILDING_AND_UTILITY),
            new NamedList("MOB_DROPS_MISC", MOB_DROPS_MISC),
            new NamedList("OTHER", OTHER)
    );

    /**
     * "mine.*boot" contains a wildcard and no anchor, so it uses find(). The id only needs "mine"
     * somewhere before a later "boot".
     */
    private static final List<Object> Armor = List.of(
            "mine.*boot", "chestplate", "mine.*helmet", "legging"
    );
    /**
     * Wrapping the list in a single NamedList makes dumpByKeywordList produce one report column
     * and one JSON file named "Armor", instead of one per keyword.
     */
    private static final List<Object> Armor_Set = List.of(
            new NamedList("Armor", Armor)
    );

    /**
     * "bow|" has a suffix anchor, so an id must end in "bow". "x:bow" and "x:crossbow" match, but
     * "x:bowl" does not.
     */
    private static final List<Object> Weapons = List.of(
            "sword", "bow|", "arrow", "trident", ":shield", "mace"
    );
    private static final List<Object> Weapon_Set = List.of(
            new NamedList("Weapons", Weapons)
    );

    /**
     * Plain keywords such as "map" and "chain" match anywhere in an id. Tool_Set runs early, so it
     * claims every id still left that contains these words before later categories see it.
     */
    private static final List<Object> Tools = List.of(
            "_axe", "hoe", "pickaxe", "shovel", "shears", "flint_and_steel", "brush", "chain",
            "clock", ":compass", "lead|", "map"
    );
    private static final List<Object> Tool_Set = List.of(
            new NamedList("Tools", Tools)
    );

    private static final List<Object> Poke_Gear = List.of(
            "fishingnav", "pokedex", "pokefinder", "pokenav", "pokestaff"
    );
    private static final List<Object> Poke_Gear_Set = List.of(
            new NamedList("Poke_Gear", Poke_Gear)
    );

    /**
     * "n:iron|" matches only ids that end with "n:iron", that is, whose path is exactly "iron" and
     * whose namespace ends in "n".
     */
    private static final List<Object> STAT_BOOSTERS = List.of(
            "hp_up", "protein", "n:iron|", "calcium", "zinc", "carbos", "pp_"
    );
    private static final List<Object> HELD_ITEMS = List.of(
            "ability_shield", "absorb_bulb", "air_balloon", "assault_vest", "big_root", "binding_band",
            "black_sludge", "blunder_policy", "bright_powder", "cell_battery", "choice_band",
            "choice_scarf", "choice_specs", "cleanse_tag", "covert_cloak", "damp_rock",
            "destiny_knot", "eject_button", "eject_pack", "everstone", "eviolite", "expert_belt",
            "exp_share", "flame_orb", "float_stone", "focus_band", "focus_sash", "heat_rock",
            "heavy_duty_boots", "icy_rock", "iron_ball", "leftovers", "life_orb", "light_ball",
            "light_clay", "loaded_dice", "lucky_egg", "medicinal_leek", "mental_herb", "metal_powder",
            "metronome", "mirror_herb", "muscle_band", "power_herb", "protective_pads", "punching_glove",
            "quick_claw", "quick_powder", "red_card", "ring_target", "rocky_helmet", "room_service",
            "safety_goggles", "scope_lens", "shed_shell", "shell_bell", "smoke_ball", "smooth_rock",
            "soothe_bell", "sticky_barb", "terrain_extender", "throat_spray", "toxic_orb",
            "utility_umbrella", "weakness_policy", "white_herb", "wide_lens", "wise_glasses", "zoom_lens"
    );
    private static final List<Object> TYPE_BOOSTING_ITEMS = List.of(
            "black_belt", "black_glasses", "charcoal_stick", "dragon_fang", "hard_stone",
            "magnet|", "miracle_seed", "mystic_water", "never_melt_ice", "poison_barb",
            "sharp_beak", "silk_scarf", "silver_powder", "soft_sand", "spell_tag", "twisted_spoon"
    );
    /**
     * With both a wildcard and an anchor, the regex must match the whole id. "cobble.*ether|"
     * therefore needs an id that starts with "cobble" and ends with "ether".
     */
    private static final List<Object> BATTLE_CONSUMABLES = List.of(
            "elixir", "cobble.*ether|", ":x_", "dire_hit", "guard_spec"
    );
    /**
     * Four NamedLists give four columns in one report table and four separate JSON files, one per
     * inner list name.
     */
    private static final List<Object> Combat = List.of(
            new NamedList("STAT_BOOSTERS", STAT_BOOSTERS),
            new NamedList("HELD_ITEMS", HELD_ITEMS),
            new NamedList("TYPE_BOOSTING_ITEMS", TYPE_BOOSTING_ITEMS),
            new NamedList("BATTLE_CONSUMABLES", BATTLE_CONSUMABLES)
    );

    /**
     * As with the other wildcard-plus-anchor keywords, "cobble.*ball|" is tested against the whole
     * id, so it needs an id that both starts with "cobble" and ends with "ball".
     */
    private static final List<Object> Poke_Balls = List.of(
            "ancient.*ball", "cobble.*ball|"
    );
    private static final List<Object> Poke_Balls_Set = List.of(
            new NamedList("Poke_Balls", Poke_Balls)
    );

    private static final List<Object> Poke_Rods = List.of(
            "ancient.*rod", "cobble.*rod|", "fishing.*rod"
    );
    private static final List<Object> Poke_Rods_Set = List.of(
            new NamedList("Poke_Rods", Poke_Rods)
    );

    private static final List<Object> Upgrades = List.of(
            "travel.*upgrade", "pack.*upgrade", "pack.*downgrade"
    );
    private static final List<Object> Upgrades_Set = List.of(
            new NamedList("Upgrades", Upgrades)
    );

    private static final List<Object> Backpacks = List.of(
            "travelersbackpack", "soph.*backpack"
    );
    private static final List<Object> Backpacks_Set = List.of(
            new NamedList("Backpacks", Backpacks)
    );

    private static final List<Object> NORMAL_BERRIES = List.of(
            "oran_berry", "cheri_berry", "chesto_berry", "pecha_berry",
            "rawst_berry", "aspear_berry", "persim_berry", "razz_berry",
            "bluk_berry", "nanab_berry", "wepear_berry", "pinap_berry",
            "occa_berry", "passho_berry", "wacan_berry", "rindo_berry",
            "yache_berry", "chople_berry", "kebia_berry", "shuca_berry",
            "coba_berry", "payapa_berry", "tanga_berry", "charti_berry",
            "kasib_berry", "haban_berry", "colbur_berry", "babiri_berry",
            "chilan_berry", "roseli_berry"
    );
    private static final List<Object> MUTATED_BERRIES = List.of(
            "leppa_berry", "lum_berry", "hopo_berry", "figy_berry",
            "iapapa_berry", "wiki_berry", "aguav_berry", "mago_berry",
            "sitrus_berry", "touga_berry", "cornn_berry", "magost_berry",
            "rabuta_berry", "nomel_berry", "spelon_berry", "pamtre_berry",
            "watmel_berry", "durin_berry", "belue_berry", "enigma_berry",
            "kee_berry", "maranga_berry", "pomeg_berry", "kelpsy_berry",
            "qualot_berry", "hondew_berry", "grepa_berry", "tamato_berry",
            "liechi_berry", "ganlon_berry", "petaya_berry", "apicot_berry",
            "salac_berry", "starf_berry", "lansat_berry", "micle_berry",
            "custap_berry", "jaboca_berry", "rowap_berry"
    );
    private static final List<Object> Berries = List.of(
            new NamedList("NORMAL_BERRIES", NORMAL_BERRIES),
            new NamedList("MUTATED_BERRIES", MUTATED_BERRIES)
    );

    /**
     * Runs after Combat, so ids that both start with "ability" and match a held-item keyword (for
     * example "x:ability_shield") are already gone. The broad keywords "ability", "candy" and
     * "gem" then only see what is left.
     */
    private static final List<String> SPECIAL_RARE_ITEMS = List.of(
            "elytra", "totem_of_undying", "trial_key", "wind_charge", "heavy_core", "name_tag",
            "recovery_compass", "filled_map", "experience_bottle", "nether_star", "end_crystal", "bulb",
            "armadillo_scute", "goat_horn", "shulker_shell", "ability", "candy",
            "gem", "fossil|", "fossilized", "disc_", "mine.*dragon", "nautilus_shell",
            "heart_of_the_sea", "axolotl_bucket", "tadpole_bucket"
    );
    private static final List<Object> Special = List.of(
            new NamedList("SPECIAL_RARE_ITEMS", SPECIAL_RARE_ITEMS)
    );

    private static final List<Object> HEALING_HERBS = List.of(
            "energy_root", "heal_powder", "revival_herb", "mint_leaf"
    );
    private static final List<Object> MEDICINAL_ITEMS = List.of(
            "remedy", "fine_remedy", "superb_remedy", "medicinal_brew",
            "pep_up_flower", "cobble.*potion", "antidote", "awakening",
            "_heal", "full_restore", "revive"
    );
    private static final List<Object> Medicinal = List.of(
            new NamedList("HEALING_HERBS", HEALING_HERBS),
            new NamedList("MEDICINAL_ITEMS", MEDICINAL_ITEMS)
    );

    private static final List<Object> EVOLUTION_ITEMS = List.of(
            "auspicious_armor", "black_augurite", "chipped_pot", "cracked_pot",
            "deep_sea_scale", "deep_sea_tooth", "dragon_scale", "dubious_disc",
            "electirizer", "galarica_cuff", "galarica_wreath", "kings_rock",
            "link_cable", "magmarizer", "malicious_armor", "masterpiece_teacup",
            "metal_coat", "oval_stone", "peat_block", "prism_scale",
            "protector", "razor_claw", "razor_fang", "reaper_cloth", "sachet",
            "shell_helmet", "sweet", "tart_apple", "unremarkable_teacup",
            ":upgrade|", "whipped_dream"
    );
    /**
     * Wildcard plus anchor again: the id must start with "cobble" and end with "_stone".
     */
    private static final List<Object> Evolution_Stones = List.of(
            "cobble.*_stone|"
    );
    private static final List<Object> Evolution = List.of(
            new NamedList("EVOLUTION_ITEMS", EVOLUTION_ITEMS),
            new NamedList("Evolution_Stones", Evolution_Stones)
    );

    private static final List<Object> Relic = List.of(
            "relic"
    );
    private static final List<Object> Poke_Currency = List.of(
            new NamedList("Relic", Relic)
    );

    /**
     * "_apricorn_seed" comes first, so seeds are collected before "_apricorn|". The anchored
     * keyword then only takes ids that end exactly in "_apricorn".
     */
    private static final List<Object> Apricorn = List.of(
            "_apricorn_seed", "_apricorn|"
    );
    private static final List<Object> Apricorn_Set = List.of(
            new NamedList("Apricorn", Apricorn)
    );

    /**
     * ":bucket" is a plain substring with a leading colon, so it matches ids whose path starts
     * with "bucket", such as "x:bucket", but not "x:water_bucket".
     */
    private static final List<Object> Workshop = List.of(
            "smithing_template", "plank", "ladder", "scaffolding", "froglight",
            "sponge", "log", "shard", "prismarine", ":bucket", "leather"
    );
    private static final List<Object> Workshop_Set = List.of(
            new NamedList("Workshop", Workshop)
    );

    private static final List<Object> Sittingroom = List.of(
            "wool", "scroll", "string", "paper", "book"
    );
    private static final List<Object> Sittingroom_Set = List.of(
            new NamedList("Sittingroom", Sittingroom)
    );

    private static final List<String> BREWING_AND_ALCHEMY = List.of(
            "blaze_powder", "ghast_tear", "phantom_membrane", "rabbit_foot",
            "spider_eye", "magma_cream", "nether_wart", "glass_bottle", "ominous_bottle",
            "mine.*potion"
    );
    private static final List<Object> Potions = List.of(
            new NamedList("BREWING_AND_ALCHEMY", BREWING_AND_ALCHEMY)
    );

    /**
     * ":potato|" needs an id that ends with ":potato", so only a path of exactly "potato" matches,
     * not "baked_potato".
     */
    private static final List<String> FOOD_AND_CROPS = List.of(
            "apple", "poisonous", ":potato|", "carrot", "beetroot|", "melon|",
            "melon_slice", "pumpkin|", "pumpkin_pie", "wheat|", "bread", "cookie",
            "cake", "glow_berries", ":chorus_fruit", "dried_kelp",
            ":vivichoke|"
    );
    private static final List<Object> FOOD_ITEMS = List.of(
            "berry_juice", "roasted_leek", "cooked", "braised", "dip", "_stew",
            "_soup", "baked_", "popped", "rotten_flesh", "bowl",
            "water_bucket", "milk_bucket"
    );
    private static final List<Object> Fridge = List.of(
            new NamedList("FOOD_AND_CROPS", FOOD_AND_CROPS),
            new NamedList("FOOD_ITEMS", FOOD_ITEMS)
    );

    /**
     * "mine.*ice" uses find(), so an id containing "mine" followed later by "ice" matches.
     */
    private static final List<Object> Ice_Chest = List.of(
            "rabbit", ":mutton", ":porkchop", ":chicken", ":beef", ":egg", "mine.*ice", "snow"
    );
    private static final List<Object> Fish = List.of(
            "cod", "salmon", "pufferfish", "tropical_fish"
    );
    private static final List<Object> Freezer = List.of(
            new NamedList("Ice_Chest", Ice_Chest),
            new NamedList("Fish", Fish)
    );

    /**
     * "mine.*:stick|" is matched against the whole id: it must start with "mine" and end with
     * ":stick".
     */
    private static final List<Object> Scraps = List.of(
            "cobweb", "mine.*:stick|"
    );
    private static final List<Object> Scrap_Set = List.of(
            new NamedList("Scraps", Scraps)
    );

    private static final List<Object> REDSTONE_TECH = List.of(
            "comparator", "repeater", "observer", "piston", ":lever", "tripwire_hook",
            "target", "daylight_detector", "redstone|",
            "lodestone", "hopper", "dispenser", "dropper", "lamp",
            "lantern", "torch|", "fire_charge", "gunpowder", "slime_ball"
    );
    private static final List<Object> Redstone = List.of(
            new NamedList("REDSTONE_TECH", REDSTONE_TECH)
    );

    /**
     * Very broad keywords such as "stone" and "ancient" are safe to place here because this
     * category runs late. Ids taken earlier, such as those matched by "ancient.*ball" in
     * Poke_Balls, are no longer in the list.
     */
    private static final List<Object> TERRAIN = List.of(
            "ingot", "_ore", "nugget", "diamond", "netherite", "quartz", "ancient",
            "coal", "emerald|", "lapis_lazuli", "flint", "andesite", "diorite",
            "granite", "stone", "sand|", "dirt", "podzol", "mycelium", "deepslate",
            "tuff", "basalt", "calcite", "obsidian", "clay", "mud|", "gravel", "raw_"
    );
    private static final List<Object> Miner = List.of(
            new NamedList("TERRAIN", TERRAIN)
    );

    /**
     * By this point Apricorn_Set has already removed the apricorn seeds, so "_seed" only gets the
     * seed ids that are left.
     */
    private static final List<Object> PLANT_ITEMS = List.of(
            "allium", "bluet", "orchid", "cornflower", "daisy", "poppy",
            "_rose|", ":rose_", "sunflower", "lilac", "peony", "petals",
            "torchflower", "tulip", "_seed"
    );
    private static final List<String> PLANT_NATURE_BLOCKS = List.of(
            "azalea", "dandelion", "lily_of_the_valley", "fern", "vine", "sea_pickle",
            "spore_blossom", "mangrove", "nether_sprouts", "crimson", "warped_f", "warped_h", "warped_s",
            "chorus", "mushroom", "pitcher", "cactus", "dead_bush",
            "dripleaf", "bamboo", "crimson_stem", "crimson_hyphae", "mushroom_stem"
    );
    private static final List<String> NATURAL_MATERIALS_MISC = List.of(
            "cocoa_beans", "hanging_roots", "kelp", "lily_pad", "sapling",
            "mulch", "bone", "honeycomb", "honey_bottle", "ink_sac", "sugar"
    );
    /**
     * This is the last category run. Any id it does not match ends up in the "Remaining Items"
     * section.
     */
    private static final List<Object> Gardening = List.of(
            new NamedList("PLANT_ITEMS", PLANT_ITEMS),
            new NamedList("PLANT_NATURE_BLOCKS", PLANT_NATURE_BLOCKS),
            new NamedList("NATURAL_MATERIALS_MISC", NATURAL_MATERIALS_MISC)
    );

    // ---- Main entry point ---- //
    public static void run() {
        // If the logs directory is missing, this constructor throws. The catch below then prints
        // the trace, and no report or JSON files are produced.
        try (BufferedWriter writer = new BufferedWriter(new FileWriter(OUTPUT_PATH))) {
            // gather & sort all registry items
            List<String> allItems = BuiltInRegistries.ITEM.keySet().stream()
                    .map(ResourceLocation::toString)
                    .sorted()
                    .collect(Collectors.toCollection(ArrayList::new));

            // full lists without auto-print
            dumpAllItems(allItems, writer, "All Items", false);
            // Removal is on but printing and tables are off, so this call only shrinks allItems
            // and writes nothing to the report.
            dumpByKeywordList("First Removal", FIRST_REMOVE, allItems, writer, true, false, false);

            // build & print each category
            dumpByKeywordList("Armor_Set", Armor_Set, allItems, writer, true, true, true);
            // The order of the calls below matters. Each call removes what it matched from
            // allItems, so a keyword only sees ids that no earlier category took.
            dumpByKeywordList("Weapon_Set", Weapon_Set, allItems, writer, true, true, true);
            dumpByKeywordList("Tool_Set", Tool_Set, allItems, writer, true, true, true);
            dumpByKeywordList("Poke_Gear_Set", Poke_Gear_Set, allItems, writer, true, true, true);
            dumpByKeywordList("Combat", Combat, allItems, writer, true, true, true);
            dumpByKeywordList("Poke_Balls_Set", Poke_Balls_Set, allItems, writer, true, true, true);
            dumpByKeywordList("Poke_Rods_Set", Poke_Rods_Set, allItems, writer, true, true, true);
            dumpByKeywordList("Upgrades_Set", Upgrades_Set, allItems, writer, true, true, true);
            dumpByKeywordList("Backpacks_Set", Backpacks_Set, allItems, writer, true, true, true);
            dumpByKeywordList("Berries", Berries, allItems, writer, true, true, true);
            dumpByKeywordList("Special", Special, allItems, writer, true, true, true);
            dumpByKeywordList("Medicinal", Medicinal, allItems, writer, true, true, true);
            dumpByKeywordList("Evolution", Evolution, allItems, writer, true, true, true);
            dumpByKeywordList("Poke_Currency", Poke_Currency, allItems, writer, true, true, true);
            dumpByKeywordList("Apricorn_Set", Apricorn_Set, allItems, writer, true, true, true);
            dumpByKeywordList("Workshop_Set", Workshop_Set, allItems, writer, true, true, true);
            dumpByKeywordList("Sittingroom_Set", Sittingroom_Set, allItems, writer, true, true, true);
            dumpByKeywordList("Potions", Potions, allItems, writer, true, true, true);
            dumpByKeywordList("Fridge", Fridge, allItems, writer, true, true, true);
            dumpByKeywordList("Freezer", Freezer, allItems, writer, true, true, true);
            dumpByKeywordList("Scrap_Set", Scrap_Set, allItems, writer, true, true, true);
            dumpByKeywordList("Redstone", Redstone, allItems, writer, true, true, true);
            dumpByKeywordList("Miner", Miner, allItems, writer, true, true, true);
            dumpByKeywordList("Gardening", Gardening, allItems, writer, true, true, true);

            // leftovers: anything not matched by any category above
            dumpAllItems(allItems, writer, "Remaining Items", true);

            // This is only reached when every earlier write succeeded. Closing the writer through
            // try-with-resources flushes the buffered text.
            writer.write("=== End of categorized dump ===\n");
        } catch (IOException e) {
            // Output written before the failure stays in the report, because the resource is
            // closed and flushed on the way out. JSON files already written are also kept.
            e.printStackTrace();
        }
    }

    /**
     * Builds a chest loot table with one pool. The pool makes one roll, and each id is an entry of
     * weight 1, so every listed item has an equal chance. The table is saved under
     * logs/support_tables.
     */
    private static void writeLootTableJson(String categoryName, List<String> items) {
        JsonObject root = new JsonObject();
        root.addProperty("type", "minecraft:chest");

        JsonObject pool = new JsonObject();
        pool.addProperty("rolls", 1);

        JsonArray entries = new JsonArray();
        for (String item : items) {
            JsonObject entry = new JsonObject();
            entry.addProperty("type", "item");
            entry.addProperty("name", item);
            entry.addProperty("weight", 1);
            entries.add(entry);
        }

        pool.add("entries", entries);
        JsonArray pools = new JsonArray();
        pools.add(pool);
        root.add("pools", pools);

        try {
            Path dir = Path.of("logs/support_tables");
            // Succeeds silently when the directory already exists. It also creates logs itself if
            // that is missing.
            Files.createDirectories(dir);
            // The file name is the lowercased name with every character outside a-z, 0-9, '.', '_'
            // and '-' replaced by '_'. For example, "Poke_Balls" becomes "poke_balls.json", and a
            // keyword "cobble.*ball|" becomes "cobble.__ball_.json".
            Path file = dir.resolve(categoryName.toLowerCase().replaceAll("[^a-z0-9._-]", "_") + ".json");

            // FileWriter truncates any existing file, so a later call with the same sanitized name
            // replaces the earlier table.
            try (FileWriter fw = new FileWriter(file.toFile())) {
                new GsonBuilder().setPrettyPrinting().create().toJson(root, fw);
            }

            System.out.println("Wrote loot table: " + file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ---- Helper methods ---- //
    private static boolean matchesKeyword(String id, String keyword) {
        // Keyword rules. A keyword with no ".*" and no trailing "|" is a plain substring test. A
        // trailing "|" without a wildcard means "ends with", and the core text is quoted so dots
        // are literal. A keyword with ".*" is used as a raw regex: without "|" it is found
        // anywhere in the id; with "|" it must match the whole id from its first character,
        // because no ".*" is added in front. The regex is compiled again on every call.
        boolean hasWildcard = keyword.contains(".*");
        boolean hasSuffixAnchor = keyword.endsWith("|");

        // strip the trailing '|' if present
        String core = hasSuffixAnchor
                ? keyword.substring(0, keyword.length() - 1)
                : keyword;

        // if no wildcard or anchor, simple contains
        if (!hasWildcard && !hasSuffixAnchor) {
            // Example: "hoe" matches "x:iron_hoe" and any other id with "hoe" inside it.
            return id.contains(keyword);
        }

        // build regex: if no explicit .*, implicitly prepend .*
        String regex = hasWildcard
                ? core
                : ".*" + Pattern.quote(core);

        // if suffix anchor, require full match + end
        if (hasSuffixAnchor) {
            // Example without a wildcard: "anvil|" becomes ".*\Qanvil\E$". Because matches()
            // covers the whole id, both "x:anvil" and "x:chipped_anvil" match.
            regex = regex + "$";
            // Example with a wildcard: "cobble.*ball|" becomes "cobble.*ball$", and
            // "x:cobble_ball" does not match, because the id must start with "cobble".
            return Pattern.compile(regex).matcher(id).matches();
        }

        // otherwise treat like a find()
        return Pattern.compile(regex).matcher(id).find();
    }

    /**
     * Walks the elements depth-first, keeping their order. NamedLists and plain collections are
     * expanded recursively, so nested groups become one ordered keyword list.
     */
    private static List<String> flattenKeywords(Collection<?> keywords) {
        List<String> flat = new ArrayList<>();
        for (Object obj : keywords) {
            if (obj instanceof String s) {
                flat.add(s);
            } else if (obj instanceof NamedList nl) {
                flat.addAll(flattenKeywords(nl.items()));
            } else if (obj instanceof Collection<?> nested) {
                flat.addAll(flattenKeywords(nested));
            }
        }
        // Elements that are not a String, a NamedList or a Collection are dropped without notice.
        return flat;
    }

    /**
     * Matches each top-level element against remaining. A top-level String keyword gets its own
     * column and JSON file; a NamedList gets one column and one JSON file under its name.
     * removeAfter shrinks the caller's list in place. printItems controls the JSON files, and
     * writeTables controls the report text. Other top-level element types are skipped.
     */
    private static void dumpByKeywordList(
            String header,
            Collection<?> keywords,
            List<String> remaining,
            BufferedWriter writer,
            boolean removeAfter,
            boolean printItems,
            boolean writeTables
    ) throws IOException {
        if (writeTables) {
            writer.write("=== " + header + " ===\n");
        }

        // Insertion order sets the column order. A repeated keyword or list name overwrites the
        // earlier column's items but keeps its first position.
        LinkedHashMap<String, List<String>> table = new LinkedHashMap<>();

        for (Object obj : keywords) {
            if (obj instanceof String keyword) {
                // toList() finishes the stream before removeAll runs, so remaining is never
                // changed while it is being iterated.
                List<String> matches = remaining.stream()
                        .filter(id -> matchesKeyword(id, keyword))
                        .toList();
                // Registry ids are unique, so removeAll takes out exactly the matched ids. Later
                // keywords in this same call no longer see them.
                if (removeAfter) remaining.removeAll(matches);
                table.put(keyword, matches);
                if (printItems && !matches.isEmpty()) {
                    writeLootTableJson(keyword, matches);
                }
            } else if (obj instanceof NamedList nl) {
                List<String> flat = flattenKeywords(nl.items());
                List<String> allMatches = new ArrayList<>();
                // With removal on, an id that matches two keywords in the list is counted only
                // once, under the first keyword. With removal off, it would appear in allMatches
                // twice.
                for (String keyword : flat) {
                    List<String> matches = remaining.stream()
                            .filter(id -> matchesKeyword(id, keyword))
                            .toList();
                    if (removeAfter) remaining.removeAll(matches);
                    allMatches.addAll(matches);
                }
                // one loot table per named list, holding every keyword's matches
                if (printItems && !allMatches.isEmpty()) {
                    writeLootTableJson(nl.name(), allMatches);
                }
                table.put(nl.name(), allMatches);
            }
        }

        if (writeTables) {
            List<String> headers = new ArrayList<>(table.keySet());
            writer.write(String.join("\t", headers) + "\n");
            // The number of rows equals the longest column. It is 0 when there are no columns, so
            // only the header line (possibly empty) is written.
            int max = table.values().stream()
                    .mapToInt(List::size)
                    .max()
                    .orElse(0);
            for (int i = 0; i < max; i++) {
                List<String> cells = new ArrayList<>(headers.size());
                for (String col : headers) {
                    List<String> list = table.get(col);
                    // Shorter columns are padded with empty cells. For example, with columns of 3
                    // and 1 items, rows 2 and 3 have an empty second cell.
                    cells.add(i < list.size() ? list.get(i) : "");
                }
                writer.write(String.join("\t", cells) + "\n");
            }
            writer.write("=== End of " + header + " ===\n\n");
        }
    }

    /**
     * Writes a section header with the list's size and an end marker. The ids themselves are
     * written only when printItems is true.
     */
    private static void dumpAllItems(
            List<String> items,
            BufferedWriter writer,
            String header,
            boolean printItems
    ) throws IOException {
        // In run(), "All Items" is dumped before any removal and reports the full registry count.
        // "Remaining Items" reports what is left after every category has run.
        writer.write("=== " + header + " (" + items.size() + " total) ===\n");
        if (printItems) {
            for (String item : items) {
                writer.write(item + "\n");
            }
        }
        writer.write("=== End of " + header + " ===\n\n");
    }
}
