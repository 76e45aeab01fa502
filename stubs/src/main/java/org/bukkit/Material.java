// Stand-in for the Bukkit API (Material): only the members this project calls.
package org.bukkit;

import java.util.Locale;
import org.bukkit.block.data.BlockData;
import standin.BlockDataImpl;

/** Flags: b block, s solid, f flammable, a air, 1 / x max stack 1 / 16; the int is the max durability. */
public enum Material {
    AIR("ba"), CAVE_AIR("ba"), VOID_AIR("ba"),
    STONE("bs"), GRANITE("bs"), DIORITE("bs"), ANDESITE("bs"), DEEPSLATE("bs"), GRASS_BLOCK("bs"), DIRT("bs"),
    COARSE_DIRT("bs"), PODZOL("bs"), COBBLESTONE("bs"), MOSSY_COBBLESTONE("bs"), BEDROCK("bs"), SAND("bs"), RED_SAND("bs"),
    GRAVEL("bs"), CLAY("bs"), SANDSTONE("bs"), GOLD_ORE("bs"), IRON_ORE("bs"), COAL_ORE("bs"), DIAMOND_ORE("bs"),
    EMERALD_ORE("bs"), NETHERRACK("bs"), SOUL_SAND("bs"), GLOWSTONE("bs"), OBSIDIAN("bs"), END_STONE("bs"), GLASS("bs"),
    GLASS_PANE("bs"), BRICKS("bs"), STONE_BRICKS("bs"), ICE("bs"), PACKED_ICE("bs"), SNOW_BLOCK("bs"), IRON_BLOCK("bs"),
    GOLD_BLOCK("bs"), DIAMOND_BLOCK("bs"), EMERALD_BLOCK("bs"), NETHERITE_BLOCK("bs"), WHITE_CONCRETE("bs"),
    BLACK_CONCRETE("bs"), WHITE_WOOL("bsf"), BLACK_WOOL("bsf"), OAK_LOG("bsf"), SPRUCE_LOG("bsf"), BIRCH_LOG("bsf"),
    OAK_PLANKS("bsf"), SPRUCE_PLANKS("bsf"), BIRCH_PLANKS("bsf"), OAK_LEAVES("bsf"), BOOKSHELF("bsf"), TNT("bsf"),
    CRAFTING_TABLE("bsf"), FURNACE("bs"), BLAST_FURNACE("bs"), SMOKER("bs"), CHEST("bsf"), BARREL("bsf"), JUKEBOX("bsf"),
    NOTE_BLOCK("bsf"), OBSERVER("bs"), PISTON("bs"), STICKY_PISTON("bs"), DISPENSER("bs"), DROPPER("bs"), HOPPER("bs"),
    STONECUTTER("bs"), SMITHING_TABLE("bsf"), GRINDSTONE("bs"), ANVIL("bs"), BEACON("bs"), ENCHANTING_TABLE("bs"),
    CAULDRON("bs"), BARRIER("bs"), SPAWNER("bs"), FARMLAND("bs"), MUSHROOM_STEM("bs"), BROWN_MUSHROOM_BLOCK("bs"),
    RED_MUSHROOM_BLOCK("bs"), CHORUS_PLANT("bs"), CHORUS_FLOWER("bs"), PUMPKIN("bs"), MELON("bs"), CACTUS("bs"),
    HAY_BLOCK("bsf"), SPONGE("bs"),
    WATER("b"), LAVA("b"), FIRE("b"), SOUL_FIRE("b"), TRIPWIRE("b"), TRIPWIRE_HOOK("b"), WHEAT("b"), CARROTS("b"),
    POTATOES("b"), BEETROOTS("b"), SWEET_BERRY_BUSH("bf"), NETHER_WART("b"), MELON_STEM("b"), PUMPKIN_STEM("b"),
    SUGAR_CANE("b"), KELP("b"), OAK_SAPLING("b"), SPRUCE_SAPLING("b"), BIRCH_SAPLING("b"), GRASS("bf"), TALL_GRASS("bf"),
    FERN("bf"), DEAD_BUSH("bf"), DANDELION("b"), POPPY("b"), BROWN_MUSHROOM("b"), RED_MUSHROOM("b"), VINE("bf"),
    LILY_PAD("b"), COBWEB("b"), TORCH("b"), WALL_TORCH("b"), REDSTONE_WIRE("b"), LIGHT("b"), SNOW("b"), LADDER("b"),
    LEVER("b"), STONE_BUTTON("b"), RAIL("b"), END_ROD("b"), WHITE_CARPET("bf"), PLAYER_HEAD("b"),
    STICK(""), PAPER(""), STRING(""), DIAMOND(""), EMERALD(""), IRON_INGOT(""), GOLD_INGOT(""), NETHERITE_INGOT(""),
    NETHERITE_SCRAP(""), COAL(""), CHARCOAL(""), REDSTONE(""), LAPIS_LAZULI(""), QUARTZ(""), GLOWSTONE_DUST(""),
    LEATHER(""), FEATHER(""), FLINT(""), BONE(""), BONE_MEAL(""), GUNPOWDER(""), SUGAR(""), CLAY_BALL(""), BRICK(""),
    SLIME_BALL(""), BLAZE_ROD(""), GHAST_TEAR(""), ENDER_EYE(""), NETHER_STAR(""), PRISMARINE_SHARD(""),
    HEART_OF_THE_SEA(""), NAUTILUS_SHELL(""), PHANTOM_MEMBRANE(""), SCUTE(""), BOOK(""), ENCHANTED_BOOK("1"),
    EXPERIENCE_BOTTLE(""), GLASS_BOTTLE(""), POTION("1"), SPLASH_POTION("1"), LINGERING_POTION("1"), BUCKET("x"),
    WATER_BUCKET("1"), LAVA_BUCKET("1"), MILK_BUCKET("1"), WHEAT_SEEDS(""), BEETROOT_SEEDS(""), MELON_SEEDS(""),
    PUMPKIN_SEEDS(""), CARROT(""), POTATO(""), BAKED_POTATO(""), BEETROOT(""), BREAD(""), APPLE(""), GOLDEN_APPLE(""),
    BEEF(""), COOKED_BEEF(""), PORKCHOP(""), COOKED_PORKCHOP(""), SWEET_BERRIES(""), CHORUS_FRUIT(""),
    POPPED_CHORUS_FRUIT(""), MUSIC_DISC_13("1"), MUSIC_DISC_CAT("1"), MUSIC_DISC_BLOCKS("1"), ARMOR_STAND("x"),
    ITEM_FRAME(""), GLOW_ITEM_FRAME(""), PAINTING(""), ZOMBIE_SPAWN_EGG(""), PIG_SPAWN_EGG(""), SKELETON_SPAWN_EGG(""),
    COW_SPAWN_EGG(""), CREEPER_SPAWN_EGG(""), ARROW(""), SPECTRAL_ARROW(""), TIPPED_ARROW(""), SNOWBALL("x"), EGG("x"),
    ENDER_PEARL("x"), TOTEM_OF_UNDYING("1"), NAME_TAG(""), SADDLE("1"), COMPASS(""), CLOCK(""), MAP(""),
    FIREWORK_ROCKET(""), LEATHER_HORSE_ARMOR("1"), IRON_HORSE_ARMOR("1"), GOLDEN_HORSE_ARMOR("1"),
    DIAMOND_HORSE_ARMOR("1"),
    WOODEN_SWORD("1", 59), WOODEN_SHOVEL("1", 59), WOODEN_PICKAXE("1", 59), WOODEN_AXE("1", 59), WOODEN_HOE("1", 59),
    STONE_SWORD("1", 131), STONE_SHOVEL("1", 131), STONE_PICKAXE("1", 131), STONE_AXE("1", 131), STONE_HOE("1", 131),
    IRON_SWORD("1", 250), IRON_SHOVEL("1", 250), IRON_PICKAXE("1", 250), IRON_AXE("1", 250), IRON_HOE("1", 250),
    GOLDEN_SWORD("1", 32), GOLDEN_SHOVEL("1", 32), GOLDEN_PICKAXE("1", 32), GOLDEN_AXE("1", 32), GOLDEN_HOE("1", 32),
    DIAMOND_SWORD("1", 1561), DIAMOND_SHOVEL("1", 1561), DIAMOND_PICKAXE("1", 1561), DIAMOND_AXE("1", 1561),
    DIAMOND_HOE("1", 1561), NETHERITE_SWORD("1", 2031), NETHERITE_SHOVEL("1", 2031), NETHERITE_PICKAXE("1", 2031),
    NETHERITE_AXE("1", 2031), NETHERITE_HOE("1", 2031), BOW("1", 384), CROSSBOW("1", 465), TRIDENT("1", 250),
    SHEARS("1", 238), FISHING_ROD("1", 64), FLINT_AND_STEEL("1", 64), CARROT_ON_A_STICK("1", 25),
    WARPED_FUNGUS_ON_A_STICK("1", 100), SHIELD("1", 336), ELYTRA("1", 432), TURTLE_HELMET("1", 275),
    LEATHER_HELMET("1", 55), LEATHER_CHESTPLATE("1", 80), LEATHER_LEGGINGS("1", 75), LEATHER_BOOTS("1", 65),
    CHAINMAIL_HELMET("1", 165), CHAINMAIL_CHESTPLATE("1", 240), CHAINMAIL_LEGGINGS("1", 225), CHAINMAIL_BOOTS("1", 195),
    IRON_HELMET("1", 165), IRON_CHESTPLATE("1", 240), IRON_LEGGINGS("1", 225), IRON_BOOTS("1", 195),
    GOLDEN_HELMET("1", 77), GOLDEN_CHESTPLATE("1", 112), GOLDEN_LEGGINGS("1", 105), GOLDEN_BOOTS("1", 91),
    DIAMOND_HELMET("1", 363), DIAMOND_CHESTPLATE("1", 528), DIAMOND_LEGGINGS("1", 495), DIAMOND_BOOTS("1", 429),
    NETHERITE_HELMET("1", 407), NETHERITE_CHESTPLATE("1", 592), NETHERITE_LEGGINGS("1", 555), NETHERITE_BOOTS("1", 481);

    private final String flags;
    private final short durability;

    Material(String flags) { this(flags, 0); }

    Material(String flags, int durability) {
        this.flags = flags;
        this.durability = (short) durability;
    }

    public boolean isBlock() { return flags.indexOf('b') >= 0; }
    public boolean isSolid() { return flags.indexOf('s') >= 0; }
    public boolean isFlammable() { return flags.indexOf('f') >= 0; }
    public boolean isAir() { return flags.indexOf('a') >= 0; }
    public short getMaxDurability() { return durability; }
    public int getMaxStackSize() { return flags.indexOf('1') >= 0 ? 1 : flags.indexOf('x') >= 0 ? 16 : 64; }
    public BlockData createBlockData() { return BlockDataImpl.of(this); }
    public NamespacedKey getKey() { return NamespacedKey.minecraft(name().toLowerCase(Locale.ROOT)); }

    public static Material getMaterial(String name) {
        try {
            // A null name throws NullPointerException from valueOf here, since only
            // IllegalArgumentException is caught; Bukkit's name-map lookup returns null.
            return valueOf(name);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    public static Material matchMaterial(String name) {
        String n = name.toUpperCase(Locale.ROOT);
        // Only single spaces become underscores here, so "oak  log" with two spaces gives
        // "OAK__LOG" and null; Bukkit turns each whitespace run into one underscore and drops
        // other non-word characters, giving OAK_LOG.
        return getMaterial((n.startsWith("MINECRAFT:") ? n.substring(10) : n).replace(' ', '_'));
    }
}
