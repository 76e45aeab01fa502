/*
 * Loads the content packs into custom items, keeps them in lookup tables, and routes Bukkit events
 * about custom stacks to registered callbacks. The constructor publishes itself through a static
 * field, which getInstance and the static helpers read, so it must run before any of them.
 * loadContent fills the tables in a fixed order: pack files, block entries and GUI textures,
 * liquids, items, behaviours and equip handlers, custom blocks, cave decoration, loot, HUDs and
 * enchantment flags. Three per-region stores hold block ids, block states and liquids.
 */
package ia.listeners;

import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import dev.lone.itemsadder.Main;
import ia.nms.biome.BiomeHelper;

/**
 * The plugin's registry: the custom items of the content packs, their behaviours, the event
 * callbacks that handle them and the per-block data stores.
 */
public class CustomRegistry implements CustomListener {
    static CustomRegistry instance;
    /**
     * The plugin's data folder, ending with a separator.
     */
    public static String dataFolder;
    public static final Gson gson = new Gson();

    /**
     * Keyed by "namespace:id" in registration order; a repeated namespaced id replaces the earlier
     * entry here while both stay in itemsById.
     */
    public final Map<String, CustomItem> customItems = new LinkedHashMap<>();
    /**
     * The index equals the registration number, because loadContent passes the current size as the
     * id just before adding; setItemId reads it back by index.
     */
    final List<CustomItem> itemsById = new ArrayList<>();
    public final Map<String, List<CustomItem>> behaviourItems = new HashMap<>();
    public final Map<String, List<String>> namespacedIds = new HashMap<>();
    public final Map<String, List<Integer>> ids = new HashMap<>();
    /**
     * Keyed by bare liquid id, so when two packs use the same id the later one is kept.
     */
    public final Map<String, LiquidData> liquids = new HashMap<>();
    public final Map<String, String> liquidOwners = new HashMap<>();
    public final GuiTextures guiTextures = new GuiTextures();
    public final List<EventCallback> eventCallbacks = new ArrayList<>();
    public final CachedChunkDataStore blockStore;
    public final CachedChunkDataStore stateStore;
    public final CachedChunkDataStore liquidStore;
    /**
     * Every content pack file, in load order.
     */
    public final List<ConfigFile> packFiles = new ArrayList<>();
    /**
     * The custom blocks: items with a "block" section.
     */
    public final List<ContentEntry> contents = new ArrayList<>();
    public final BlockPlacer blockPlacer = new BlockPlacer();
    public final BlockPlacer.Tracker chorusBlocks = new BlockPlacer.Tracker();
    public final BlockPlacer.Tracker noteTracker = new BlockPlacer.Tracker();
    public final RecipeIndex recipeIndex = new RecipeIndex();
    public SmithingRecipeManager smithingRecipes;
    public final List<BlockDropGroup> blockDropGroups = new ArrayList<>();
    public final List<ChanceGroup> chanceGroups = new ArrayList<>();
    public final List<BlockGroup> blockGroups = new ArrayList<>();
    public final LootManager lootManager = new LootManager();
    public final PlayerData playerData = new PlayerData();
    public final HudRegistry hudRegistry = new HudRegistry();
    public HudManager hudManager;
    public final HudCompat compat = new HudCompat();
    public final PackSender packSender = new PackSender();
    public FurnitureListener furnitureListener;
    public final PlayerSessions sessions = new PlayerSessions();
    final EntityTracker entityTracker = new EntityTracker();

    public CustomRegistry(Plugin plugin) {
        // Set before anything else, so getInstance and the static helpers see this object from
        // here on.
        instance = this;
        // An absolute path plus a separator, so callers can append file names directly.
        dataFolder = plugin.getDataFolder().getAbsolutePath() + File.separator;
        // Each store is handed its own folder name.
        this.blockStore = new CachedChunkDataStore(plugin, "region_custom_blocks");
        this.stateStore = new CachedChunkDataStore(plugin, "region_block_states");
        this.liquidStore = new CachedChunkDataStore(plugin, "region_custom_liquids");
        // Registers through EventRegistry directly, the same call CustomListener.register makes.
        EventRegistry.register(this, plugin);
    }

    public static CustomRegistry getInstance() {
        return instance;
    }

    /**
     * Reads every data/items_packs/&lt;namespace&gt;/*.yml file, registers all items, then loads each
     * item's behaviours (mob items first, since spawn eggs name them).
     */
    public void loadContent(File packsFolder) {
        File[] namespaces = packsFolder.listFiles(File::isDirectory);
        // listFiles gives null when packsFolder is not a readable directory; then nothing is
        // loaded and the tables stay empty.
        if (namespaces == null) return;
        // Sorting makes the load order, and so the registration numbers, depend only on folder and
        // file names: pack folder a loads before pack folder b.
        Arrays.sort(namespaces);
        for (File folder : namespaces) {
            File[] files = folder.listFiles((dir, name) -> name.endsWith(".yml"));
            Arrays.sort(files);
            for (File file : files) {
                this.packFiles.add(new ConfigFile(file));
            }
        }
        // Block entries and GUI textures read the complete file list before any item exists.
        BlockEntry.load(this.packFiles);
        this.guiTextures.load(this.packFiles);
        // Liquids: "liquids: {<id>: {water_color, foliage_color, grass_color}}", keyed by id for the
        // liquid_bucket behaviour's name; each writes its biome, which the server registers at its next start.
        for (ConfigFile file : this.packFiles) {
            String namespace = file.getNamespace();
            for (String id : file.getList("liquids")) {
                // With liquids.enabled false, each file's loop stops at its first id, so no liquid
                // is registered.
                if (!Main.config.get("liquids.enabled", true)) break;
                this.liquids.put(id, new LiquidData(namespace, id));
                String path = "liquids." + id + ".";
                // A missing color key is passed as -1.
                BiomeHelper.createBiomeDatapack(namespace, id, file.get(path + "water_color", -1), file.get(path + "foliage_color", -1), file.get(path + "grass_color", -1));
            }
        }
        for (ConfigFile file : this.packFiles) {
            String namespace = file.getNamespace();
            for (String id : file.getList("items")) {
                // Items without a material default to PAPER; an unknown name is logged and the
                // item is skipped without taking a number.
                String material = file.getString("items." + id + ".material", "PAPER");
                if (!EnumUtils.contains(material, Material.class)) {
                    ConsoleLogger.error("Material '" + material + "' of item '" + namespace + ":" + id + "' not found in file '" + file.getFileName() + "'");
                    continue;
                }
                CustomItem item;
                try {
                    // The id is the list size before adding: the first item gets 0, the third gets
                    // 2.
                    item = CustomItemWithDrops.create(namespace, id, this.itemsById.size(), file, Material.valueOf(material.toUpperCase()));
                } catch (IllegalArgumentException e) {
                    ConsoleLogger.error("Block of item '" + namespace + ":" + id + "' is not valid in file '" + file.getFileName() + "': " + e.getMessage());
                    continue;
                }
                this.customItems.put(item.getNamespacedID(), item);
                this.itemsById.add(item);
            }
        }
        // The split is by the presence of behaviours.mob, and the second loop loads exactly the
        // items this one skipped.
        for (CustomItem item : this.itemsById) {
            if (item.getConfig().contains(item.getPath() + ".behaviours.mob")) item.properties.loadBehaviours(this);
        }
        for (CustomItem item : this.itemsById) {
            if (!item.getConfig().contains(item.getPath() + ".behaviours.mob")) item.properties.loadBehaviours(this);
            // Each key under equip names an action; it is kept only when it is an EquipAction name
            // and replace_with resolves to a registered item.
            for (String action : item.getConfig().getList(item.getPath() + ".equip")) {
                String path = item.getPath() + ".equip." + action;
                CustomItem replacement = this.getCustomItem(item.getConfig().getString(path + ".replace_with"));
                if (replacement == null || !EnumUtils.contains(action, EquipAction.class)) {
                    ConsoleLogger.error("Equip action '" + action + "' of item '" + item.getNamespacedID() + "' is not valid in file '" + item.getConfig().getFileName() + "'");
                    continue;
                }
                // replace_existing defaults to false when it is absent or not a boolean.
                item.addEquipHandler(EquipAction.valueOf(action.toUpperCase()), new ItemActionHandler(replacement, item.getConfig().get(path + ".replace_existing", Boolean.FALSE)));
            }
        }
        // Filled after all items exist, in registration order, so it is complete before
        // CaveDecorator and the loot and HUD loaders run.
        for (CustomItem item : this.itemsById) {
            if (item instanceof ContentEntry) this.contents.add((ContentEntry) item);
        }
        CaveDecorator.load(this);
        this.lootManager.load(this);
        for (ConfigFile file : this.packFiles) {
            this.hudRegistry.load(file);
        }
        for (CustomItem item : this.itemsById) {
            item.keepsEnchantments = item.getConfig().get(item.getPath() + ".keeps_enchantments", Boolean.FALSE);
        }
        // Counts distinct namespaced ids, so a repeated id is counted once.
        ConsoleLogger.info("Loaded " + this.customItems.size() + " items from " + this.packFiles.size() + " files");
    }

    /**
     * Looks an item up by "namespace:id", or by id alone. Null for null or an unknown id.
     */
    public CustomItem getCustomItem(String id) {
        if (id == null) return null;
        if (id.contains(":")) return this.customItems.get(id);
        // Without a colon the first item in registration order wins: with a:ruby registered before
        // b:ruby, "ruby" gives a:ruby.
        for (CustomItem item : this.itemsById) {
            if (item.id.equals(id)) return item;
        }
        return null;
    }

    /**
     * The custom item a stack is, or null for null, air, plain stacks and ids no longer registered.
     */
    public CustomItem getCustomItem(ItemStack item) {
        String namespacedId = CustomItem.getNamespacedID(item);
        return namespacedId == null ? null : this.customItems.get(namespacedId);
    }

    /**
     * A new stack of a custom item or of a vanilla material, or null.
     */
    public ItemStack getItemStack(String id) {
        CustomItem item = this.getCustomItem(id);
        // Custom items are tried first, so a bare id that matches both a custom item and a
        // material gives the custom item; the copy leaves the template untouched.
        if (item != null) return new ItemStack(item);
        if (id != null && EnumUtils.contains(id, Material.class)) return new ItemStack(Material.valueOf(id.toUpperCase()));
        return null;
    }

    public ItemStack getItemStackFrom(String id, String filePath) {
        ItemStack item = this.getItemStack(id);
        if (item == null) {
            // Only logs; the caller still gets null and must handle it.
            ConsoleLogger.error("Item '" + id + "' not found, file: " + filePath);
        }
        return item;
    }

    public List<CustomItem> getItemsWithBehaviour(String key) {
        // Null, not an empty list, for a behaviour that no item has.
        return this.behaviourItems.get(key);
    }

    public boolean isCustomMob(String id) {
        CustomItem item = this.getCustomItem(id);
        return item != null && item.properties.has("mob");
    }

    public MobBehaviour getCustomMob(String id, boolean loaded) {
        return (MobBehaviour) this.getCustomItem(id).properties.get("mob");
    }

    public ChunkBlockData getChunkData(Block block) {
        return this.blockStore.getChunkData(block);
    }

    public ChunkBlockData getChunkData(Location location) {
        // Uses the location's block, so fractional coordinates fall into the block that contains
        // them.
        return this.blockStore.getChunkData(location.getBlock());
    }

    public ChunkBlockData getChunkData(Chunk chunk) {
        return this.blockStore.getChunkDataAt(chunk.getWorld(), chunk.getX(), chunk.getZ());
    }

    public ChunkBlockData getStateStore(Block block) {
        return this.stateStore.getChunkData(block);
    }

    public static boolean isCustomBlock(Block block) {
        // Needs the registry to be constructed; true for any position with data in the block
        // store, not only those with an id.
        return instance.getChunkData(block).hasCustomBlock(block);
    }

    /**
     * The location is one a note block handler took over for this tick.
     */
    public static boolean isLocationClaimed(Location location) {
        // Matches by Location equality, so the world, the coordinates, yaw and pitch must all
        // agree.
        return instance.noteTracker.locations.contains(location);
    }

    /**
     * The custom block of that id, or null for other ids.
     */
    public ContentEntry getContentEntry(String id) {
        CustomItem item = this.getCustomItem(id);
        return item instanceof ContentEntry ? (ContentEntry) item : null;
    }

    public CustomItem getItemOfType(Class<? extends CustomItem> type, String id) {
        CustomItem item = this.getCustomItem(id);
        return type.isInstance(item) ? item : null;
    }

    public boolean isCropSeed(ItemStack item) {
        return this.getCustomItem(item) instanceof CustomCrop;
    }

    /**
     * Fire is handled while some custom block is a fire.
     */
    public boolean isFireHandlingEnabled() {
        // Scans all custom blocks on each call; the answer changes only when contents changes.
        return this.contents.stream().anyMatch(entry -> entry.blockSettings.data.getMaterial() == Material.FIRE);
    }

    public ChunkBlockData getLiquidStore(Location location) {
        return this.liquidStore.getChunkData(location.getBlock());
    }

    public ChunkBlockData getLiquidStore(Chunk chunk) {
        return this.liquidStore.getChunkDataAt(chunk.getWorld(), chunk.getX(), chunk.getZ());
    }

    @EventHandler
    void onInteract(PlayerInteractEvent event) {
        // A null or plain item in the event dispatches nothing.
        this.dispatchCustom(event, event.getItem());
    }

    /**
     * Clicks reach the callbacks even when the clicked stack is not custom: a handler may act on
     * the cursor.
     */
    @EventHandler
    void onInventoryClick(InventoryClickEvent event) {
        // The current item may be null; callbacks then get null for both the stack and the custom
        // item.
        this.dispatch(event, this.getCustomItem(event.getCurrentItem()), event.getCurrentItem());
    }

    @EventHandler
    void onConsume(PlayerItemConsumeEvent event) {
        this.dispatchCustom(event, event.getItem());
    }

    @EventHandler
    void onBlockPlace(BlockPlaceEvent event) {
        this.dispatchCustom(event, event.getItemInHand());
    }

    void dispatchCustom(Event event, ItemStack itemStack) {
        CustomItem customItem = this.getCustomItem(itemStack);
        if (customItem != null) {
            this.dispatch(event, customItem, itemStack);
        }
    }

    /**
     * The plugin's own probe events (EventRegistry.fire) reach no callback.
     */
    void dispatch(Event event, CustomItem customItem, ItemStack itemStack) {
        if (EventRegistry.isIgnored(event)) return;
        // Iterates over a copy, so a callback that adds or removes callbacks does not break the
        // loop; such changes apply from the next event.
        for (EventCallback callback : new ArrayList<>(this.eventCallbacks)) {
            // isInstance also matches subclasses: a callback for BlockPlaceEvent receives any
            // subclass event that is not ignored.
            if (callback.eventClass.isInstance(event)) {
                callback.handler.handle(event, customItem, itemStack);
            }
        }
    }
}
