/*
 * Turns the behaviours list in a custom item's config into behaviour objects and records them with
 * the registry. loadBehaviours walks each listed name and skips any whose enabled flag is false.
 * It builds the matching behaviour from that name's subsection into the behaviours map, and for
 * furniture or vehicles it also reads place and break sounds. It then calls registerBehaviours,
 * which files the item under each behaviour key in three registry lists. has, get and
 * getFurnitureEntities read the stored results afterwards, and copyBehavioursTo clones them onto
 * another item without replacing keys that item already has.
 */
package ia.listeners;

import dev.lone.LoneLibs.nbt.nbtapi.utils.MinecraftVersion;
import dev.lone.itemsadder.Main;
import ia.nms.entity.ArmorStandLocker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.entity.EntityType;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class BehaviourLoader
{
    /**
     * Keyed by behaviour name, so an item holds at most one behaviour per name; if a name appears
     * twice in the config list, the later entry overwrites the earlier one. The key set is also
     * what registerBehaviours files the item under.
     */
    public final HashMap<String, CustomBehaviour> behaviours = new HashMap<>();
    /**
     * The owning item supplies the config, the base config path and the IDs used in every log
     * message and registry entry.
     */
    final CustomItem item;
    
    public BehaviourLoader(final CustomItem item) {
        this.item = item;
    }
    
    /**
     * Each string in <item path>.behaviours is both a behaviour name and the key of its settings
     * subsection, for example <item path>.behaviours.fuel. If the list is absent, nothing is built
     * and nothing is registered with the manager.
     */
    public void loadBehaviours(final CustomRegistry manager) {
        final List list = this.item.getConfig().getList(this.item.getPath() + ".behaviours");
        if (list == null) {
            return;
        }
        for (final String name : (List<String>) list) {
            final String path = this.item.getPath() + ".behaviours." + name;
            // Enabled defaults to true, so a name that is listed but has no enabled key is still
            // loaded.
            if (!this.item.getConfig().get(path + ".enabled", Boolean.valueOf(true))) {
                continue;
            }
            switch (name) {
                case "gun": {
                    final String projectileId = this.item.getConfig().getString(path + ".projectile");
                    final CustomItem projectile = manager.getCustomItem(projectileId);
                    // Both branches log and continue, so a gun whose projectile cannot be resolved
                    // gets no behaviour at all, and the sound step is skipped. The two messages
                    // differ only in whether the projectile key was set.
                    if (projectile == null) {
                        if (projectileId == null) {
                            ConsoleLogger.error("Projectile item not found for gun '" + this.item.getNamespacedID() + "' in file '" + this.item.getConfig().getFileName() + "'");
                            continue;
                        }
                        ConsoleLogger.error("Projectile item '" + projectileId + "' not found for gun '" + this.item.getNamespacedID() + "' in file '" + this.item.getConfig().getFileName() + "'");
                        continue;
                    }
                    else {
                        final GunBehaviour gun = new GunBehaviour(this.item, projectile);
                        this.behaviours.put("gun", gun);
                        break;
                    }
                }
                case "hat": {
                    // A name that is listed without its own subsection is ignored silently, and no
                    // behaviour is stored.
                    if (!this.item.getConfig().hasSection(path)) {
                        break;
                    }
                    final HatBehaviour hat = new HatBehaviour(this.item);
                    this.behaviours.put("hat", hat);
                    break;
                }
                case "keep_on_death": {
                    if (!this.item.getConfig().hasSection(path)) {
                        break;
                    }
                    final KeepOnDeathBehaviour keepOnDeath = new KeepOnDeathBehaviour(this.item);
                    this.behaviours.put("keep_on_death", keepOnDeath);
                    break;
                }
                case "fuel": {
                    // Burn time falls back to 1600 ticks when burn_ticks is absent.
                    final FuelBehaviour fuel = new FuelBehaviour(this.item, this.item.getConfig().get(path + ".burn_ticks", 1600));
                    if (this.item.getConfig().contains(path + ".machines")) {
                        for (final String machine : (List<String>) this.item.getConfig().getStringList(path + ".machines")) {
                            // Machine names are matched against Material constants and upper-cased
                            // before valueOf. An unknown name is logged and skipped, so the fuel
                            // still loads with the remaining machines.
                            if (EnumUtils.contains(machine, Material.class)) {
                                fuel.machines.add(Material.valueOf(machine.toUpperCase()));
                            }
                            else {
                                ConsoleLogger.error("machine '" + machine + "' set for fuel '" + this.item.getNamespacedID() + "' is not a furnace machine. Please fix it.");
                            }
                        }
                    }
                    this.behaviours.put("fuel", fuel);
                    break;
                }
                case "music_disc": {
                    final MusicDiscData musicDisc = new MusicDiscData(this.item, this.item.getConfig().getString(path + ".song.description"), this.item.getConfig().getString(path + ".song.name"));
                    this.behaviours.put("music_disc", musicDisc);
                    break;
                }
                case "vehicle": {
                    // The small flag is read from small first, falls back to small_hitbox, and
                    // falls back to true. Fuel start and max default to -1 when unset.
                    final ArmorStandData vehicle = new ArmorStandData(this.item, this.item.getConfig().get(path + ".fixed_rotation", Boolean.valueOf(false)), this.item.getConfig().get(path + ".small", this.item.getConfig().get(path + ".small_hitbox", Boolean.valueOf(true))), this.item.getConfig().get(path + ".step_height", 0.3f), this.item.getConfig().get(path + ".sit_height", 1.0f), this.item.getConfig().get(path + ".speed.drive", 0.3f), this.item.getConfig().get(path + ".speed.jump", 0.3f), this.item.getConfig().get(path + ".speed.fly", 0.0f), this.item.getConfig().get(path + ".fuel.start", -1), this.item.getConfig().get(path + ".fuel.max", -1));
                    // Each axis prefers hitbox.* and falls back to the older size.x, size.y and
                    // size.z keys, then to 1.
                    final float length = this.item.getConfig().get(path + ".hitbox.length", this.item.getConfig().get(path + ".size.x", 1.0f));
                    final float width = this.item.getConfig().get(path + ".hitbox.width", this.item.getConfig().get(path + ".size.y", 1.0f));
                    final float height = this.item.getConfig().get(path + ".hitbox.height", this.item.getConfig().get(path + ".size.z", 1.0f));
                    // A single oversized axis rejects all three. For example, length 7 with width
                    // 2 logs the error, setHitbox is not called at all, and the width of 2 is
                    // dropped too.
                    if (length > 6.0f || width > 6.0f || height > 6.0f) {
                        ConsoleLogger.error("Hitbox too big (max 6) for item " + this.item.getNamespacedID() + "' in file '" + this.item.getConfig().getFileName() + "'");
                    }
                    else {
                        vehicle.setHitbox(length, width, height);
                    }
                    vehicle.setSmoke(this.item.getConfig().get(path + ".smoke.amount", 0), this.item.getConfig().get(path + ".smoke.offset.x", 0.0), this.item.getConfig().get(path + ".smoke.offset.y", 0.0), this.item.getConfig().get(path + ".smoke.offset.z", -0.8));
                    final String fuelItemsPath = path + ".fuel.items.";
                    // Each fuel entry is either a plain integer (fuel.items.<id>: 8 gives the pair
                    // stack, no return item, 8) or a subsection with an optional return_item and a
                    // fuel_amount that defaults to 1.
                    for (final String fuelItem : (List<String>) this.item.getConfig().getList(path + ".fuel.items")) {
                        final ItemStack itemStack = manager.getItemStack(fuelItem);
                        // An ID the manager cannot resolve is logged and left out, and the
                        // remaining fuel items still load.
                        if (itemStack == null) {
                            ConsoleLogger.error("Fuel item '" + fuelItem + "' not found for vehicle '" + this.item.getNamespacedID() + "' in file '" + this.item.getConfig().getFileName() + "'");
                        }
                        else if (this.item.getConfig().getYaml().isInt(fuelItemsPath + fuelItem)) {
                            vehicle.addFuelItem(new ItemStackPair(itemStack, null, this.item.getConfig().getInt(fuelItemsPath + fuelItem)));
                        }
                        else {
                            final String returnItemId = this.item.getConfig().getString(fuelItemsPath + fuelItem + ".return_item", (String)null);
                            ItemStack returnItem = null;
                            // The return item is looked up only when return_item is set, and it
                            // stays null if the lookup fails.
                            if (returnItemId != null) {
                                returnItem = manager.getItemStack(returnItemId);
                            }
                            vehicle.addFuelItem(new ItemStackPair(itemStack, returnItem, this.item.getConfig().get(fuelItemsPath + fuelItem + ".fuel_amount", 1)));
                        }
                    }
                    this.behaviours.put("vehicle", vehicle);
                    break;
                }
                case "furniture": {
                    // Here the precedence is reversed from vehicles: small_hitbox is read first
                    // and small is the fallback, defaulting to false.
                    boolean small = this.item.getConfig().get(path + ".small_hitbox", this.item.getConfig().get(path + ".small", Boolean.valueOf(false)));
                    // Entity type defaults to ARMOR_STAND when unset. An unparseable value
                    // triggers the logging callback and yields null, which ends the case with no
                    // furniture stored.
                    EntityType entityType = this.item.getConfig().get(path + ".entity", EntityType.ARMOR_STAND, entity -> ConsoleLogger.error("Entity type '" + entity + "' not valid for item '" + this.item.getNamespacedID() + "' in file '" + this.item.getConfig().getFullFilePath() + "'"));
                    if (entityType == null) {
                        break;
                    }
                    // Any type other than ARMOR_STAND must pass ArmorStandLocker.isAllowed,
                    // otherwise the furniture is dropped.
                    if (entityType != EntityType.ARMOR_STAND && !ArmorStandLocker.isAllowed(entityType)) {
                        ConsoleLogger.error("Entity type '" + entityType.toString() + "' not allowed (only ARMOR_STAND, ITEM_FRAME or GLOW_ITEM_FRAME) for item '" + this.item.getNamespacedID() + "' in file '" + this.item.getConfig().getFullFilePath() + "'");
                        break;
                    }
                    // Below MC 1.16 an allowed non-armor-stand type is replaced with ARMOR_STAND
                    // and small is forced to true, so the item still loads as a small armor stand.
                    if (ArmorStandLocker.isAllowed(entityType) && MinecraftVersion.getVersion().getVersionId() < MinecraftVersion.MC1_16_R1.getVersionId()) {
                        ConsoleLogger.warn("Entity type '" + entityType + "' is available only on MC 1.16+. Using ARMOR_STAND instead. Item: " + this.item.getNamespacedID() + "' in file '" + this.item.getConfig().getFullFilePath() + "'");
                        entityType = EntityType.ARMOR_STAND;
                        small = true;
                    }
                    final FurnitureData furniture = new FurnitureData(this.item, entityType, this.item.getConfig().get(path + ".gravity", Boolean.valueOf(false)), this.item.getConfig().get(path + ".fixed_rotation", Boolean.valueOf(false)), small, this.item.getConfig().get(path + ".light_level", -1), this.item.getConfig().get(path + ".solid", Boolean.valueOf(false)), this.item.getConfig().get(path + ".opposite_direction", Boolean.valueOf(false)), this.item.getConfig().get(path + ".cancel_drop", Boolean.valueOf(false)), this.item.getConfig().get(path + ".shift_interact_rotate", Boolean.valueOf(true)));
                    final float length = this.item.getConfig().get(path + ".hitbox.length", 1.0f);
                    final float width = this.item.getConfig().get(path + ".hitbox.width", 1.0f);
                    final float height = this.item.getConfig().get(path + ".hitbox.height", 1.0f);
                    // The size error is logged only for solid furniture, but the clamp below
                    // applies to every furniture. For example, length 4.5, width 2 and height
                    // unset give setHitbox(3, 2, 1).
                    if (furniture.isSolid() && (length > 3.0f || width > 3.0f || height > 3.0f)) {
                        ConsoleLogger.error("Solid hitbox too big (max 3) for item " + this.item.getNamespacedID() + "' in file '" + this.item.getConfig().getFullFilePath() + "'");
                    }
                    furniture.setHitbox(Math.min(length, 3.0f), Math.min(width, 3.0f), Math.min(height, 3.0f));
                    final float lengthOffset = this.item.getConfig().get(path + ".hitbox.length_offset", 0.0f);
                    final float widthOffset = this.item.getConfig().get(path + ".hitbox.width_offset", 0.0f);
                    final float heightOffset = this.item.getConfig().get(path + ".hitbox.height_offset", 0.0f);
                    // Offsets above 5 only produce a log line; the values are still passed on
                    // unchanged.
                    if (lengthOffset > 5.0f || widthOffset > 5.0f || heightOffset > 5.0f) {
                        ConsoleLogger.error("Hitbox offsets too big (max 5) for item " + this.item.getNamespacedID() + "' in file '" + this.item.getConfig().getFullFilePath() + "'");
                    }
                    furniture.setHitboxOffsets(lengthOffset, widthOffset, heightOffset);
                    // Walls, ceiling and floor each default to true, so furniture with no
                    // placeable_on section can be placed anywhere.
                    furniture.setPlaceable(this.item.getConfig().get(path + ".placeable_on.walls", Boolean.valueOf(true)), this.item.getConfig().get(path + ".placeable_on.ceiling", Boolean.valueOf(true)), this.item.getConfig().get(path + ".placeable_on.floor", Boolean.valueOf(true)));
                    this.behaviours.put("furniture", furniture);
                    break;
                }
                case "furniture_sit": {
                    final FurnitureSitBehaviour sit = new FurnitureSitBehaviour(this.item, this.item.getConfig().get(path + ".sit_height", 0.0), this.item.getConfig().get(path + ".opposite_direction", Boolean.valueOf(true)), this.item.getConfig().get(path + ".sit_all_solid_blocks", Boolean.valueOf(true)));
                    this.behaviours.put("furniture_sit", sit);
                    break;
                }
                // Both names share one body. The name picks the subclass and the map key, and
                // every later setting applies to either.
                case "block_trade_machine":
                case "furniture_trade_machine": {
                    TradeMachineBehaviour tradeMachine;
                    if (name.equals("furniture_trade_machine")) {
                        tradeMachine = new FurnitureTradeMachineBehaviour(this.item, this.item.getConfig().getString(path + ".title", "Trades"));
                        this.behaviours.put("furniture_trade_machine", tradeMachine);
                    }
                    else {
                        tradeMachine = new BlockTradeMachineBehaviour(this.item, this.item.getConfig().getString(path + ".title", "Trades"));
                        this.behaviours.put("block_trade_machine", tradeMachine);
                    }
                    if (this.item.getConfig().contains(path + ".permission")) {
                        tradeMachine.setPermission(this.item.getConfig().getString(path + ".permission"));
                    }
                    // Textures are applied, and build is called, only when both left and right are
                    // present. The title offset defaults to -97.
                    if (this.item.getConfig().contains(path + ".gui_texture")) {
                        if (this.item.getConfig().contains(path + ".gui_texture.left") && this.item.getConfig().contains(path + ".gui_texture.right")) {
                            tradeMachine.setLeftTexture(CustomRegistry.getInstance().guiTextures.getTexture(this.item.getConfig().getString(path + ".gui_texture.left")));
                            tradeMachine.setRightTexture(CustomRegistry.getInstance().guiTextures.getTexture(this.item.getConfig().getString(path + ".gui_texture.right")));
                            tradeMachine.setTitleOffset(this.item.getConfig().get(path + ".gui_texture.title_offset", -97));
                            tradeMachine.build();
                        }
                        else {
                            ConsoleLogger.error("Missing texture for furniture_trade_machine " + this.item.getNamespacedID() + ". Please check if left and right texture exist.");
                        }
                    }
                    final String tradesPath = path + ".trades_list";
                    // The machine is already stored in the map by this point, so a missing
                    // trades_list leaves a machine with no trades. The continue also skips the
                    // sound step.
                    if (!this.item.getConfig().contains(path + ".trades_list")) {
                        ConsoleLogger.error("No trades_list found for item '" + this.item.getNamespacedID() + "'");
                        continue;
                    }
                    // A trade whose result or first ingredient cannot be resolved is dropped
                    // without a message. The amounts default to 1.
                    for (final String tradeId : (List<String>) this.item.getConfig().getList(path + ".trades_list")) {
                        final ItemStack result = manager.getItemStackFrom(this.item.getConfig().getString(tradesPath + "." + tradeId + ".result.item"), this.item.getConfig().getFullFilePath());
                        if (result != null) {
                            result.setAmount(this.item.getConfig().get(tradesPath + "." + tradeId + ".result.amount", 1));
                            final ItemStack ingredient1 = manager.getItemStackFrom(this.item.getConfig().getString(tradesPath + "." + tradeId + ".ingredients.slot1.item"), this.item.getConfig().getFullFilePath());
                            if (ingredient1 != null) {
                                ingredient1.setAmount(this.item.getConfig().get(tradesPath + "." + tradeId + ".ingredients.slot1.amount", 1));
                                ItemStack ingredient2 = null;
                                // The second ingredient is optional. When it is set but
                                // unresolvable, the continue moves on to the next trade, so the
                                // trade is not added.
                                if (this.item.getConfig().contains(tradesPath + "." + tradeId + ".ingredients.slot2.item")) {
                                    ingredient2 = manager.getItemStackFrom(this.item.getConfig().getString(tradesPath + "." + tradeId + ".ingredients.slot2.item"), this.item.getConfig().getFullFilePath());
                                    if (ingredient2 == null) {
                                        continue;
                                    }
                                    ingredient2.setAmount(this.item.getConfig().get(tradesPath + "." + tradeId + ".ingredients.slot2.amount", 1));
                                }
                                tradeMachine.addTrade(tradeId, result, ingredient1, ingredient2);
                            }
                        }
                    }
                    break;
                }
                case "mob": {
                    // Mobs need both the debug switch and LibsDisguises; if either is off, only a
                    // console line is written and no mob behaviour is stored.
                    if (!DebugConfig.mobsEnabled) {
                        ConsoleLogger.info(ChatColor.YELLOW + "Didn't load " + ChatColor.AQUA + this.item.getNamespacedID() + ChatColor.GRAY + " in file " + this.item.getConfig().getFullFilePath().replace("\\data\\items_packs\\", "") + ChatColor.YELLOW + " mobs are disabled in config.yml");
                        break;
                    }
                    if (!Main.libsDisguisesEnabled) {
                        ConsoleLogger.error("Failed loading " + ChatColor.YELLOW + this.item.getNamespacedID() + ChatColor.GRAY + " in file " + this.item.getConfig().getFullFilePath().replace("\\data\\items_packs\\", "") + ChatColor.RED + " Download LibsDisguises: " + ChatColor.AQUA + "ci.md-5.net/job/LibsDisguises/");
                        break;
                    }
                    final String walkAnimation = this.item.getConfig().getString(path + ".animation.walk", (String)null);
                    final String attackAnimation = this.item.getConfig().getString(path + ".animation.attack", (String)null);
                    // The AI and visual types default to ZOMBIE, and invisible defaults to true.
                    // Walk and attack animations are resolved to custom items only when their keys
                    // are set; otherwise null is passed.
                    final MobBehaviour mob = new MobBehaviour(this.item, this.item.getConfig().getString(path + ".ai", "ZOMBIE"), this.item.getConfig().getString(path + ".visual", "ZOMBIE"), this.item.getConfig().get(path + ".invisible", Boolean.valueOf(true)), this.item.getConfig().get(path + ".boss_bar.enabled", Boolean.valueOf(false)), this.item.getConfig().get(path + ".baby", Boolean.valueOf(false)), this.item.getConfig().getString(path + ".hit_color", (String)null), (walkAnimation != null) ? manager.getCustomItem(walkAnimation) : null, (attackAnimation != null) ? manager.getCustomItem(attackAnimation) : null);
                    mob.setClearInventory(this.item.getConfig().get(path + ".clear_inventory", Boolean.valueOf(true)));
                    mob.setJumpOnAttack(this.item.getConfig().get(path + ".jump_on_attack", Boolean.valueOf(false)));
                    mob.setSwimming(this.item.getConfig().get(path + ".swimming", Boolean.valueOf(false)));
                    // Where a key is absent, the fallback numbers in the following calls go
                    // straight to the setters; this loader gives them no further meaning.
                    mob.setLockHeadY(this.item.getConfig().get(path + ".lock_head_rotation.y", -999.0f));
                    mob.setLockHeadX(this.item.getConfig().get(path + ".lock_head_rotation.x", -999.0f));
                    mob.setYOffset(this.item.getConfig().get(path + ".y_offset", 0.0f));
                    mob.setUpsideDown(this.item.getConfig().get(path + ".upside_down", Boolean.valueOf(false)));
                    mob.setSize(this.item.getConfig().get(path + ".size", -999));
                    mob.setMaxHealth(this.item.getConfig().get(path + ".max_health", -999.0));
                    mob.setBossBarStyle(this.item.getConfig().getString(path + ".boss_bar.style", (String)null));
                    mob.setBossBarColor(this.item.getConfig().getString(path + ".boss_bar.color", (String)null));
                    mob.setSpeedMovement(this.item.getConfig().get(path + ".speed.movement", -1.0));
                    mob.setSpeedFlying(this.item.getConfig().get(path + ".speed.flying", -1.0));
                    mob.setSpecialProjectile(EntityType.valueOf(this.item.getConfig().getString(path + ".special.wither_projectile", "WITHER_SKULL")));
                    // Each child key of potion_effects supplies type, duration and amplifier. The
                    // two false arguments make each PotionEffect non-ambient and without
                    // particles.
                    final ConfigurationSection section = this.item.getConfig().getSection(path + ".potion_effects");
                    if (section != null) {
                        for (final String effectId : section.getKeys(false)) {
                            mob.addPotionEffect(new PotionEffect(PotionEffectType.getByName(section.getString(effectId + ".type")), section.getInt(effectId + ".duration"), section.getInt(effectId + ".amplifier"), false, false));
                        }
                    }
                    this.behaviours.put("mob", mob);
                    break;
                }
                case "mob_animation": {
                    final MobAnimationBehaviour animation = new MobAnimationBehaviour(this.item);
                    this.behaviours.put("mob_animation", animation);
                    break;
                }
                case "spawn_egg": {
                    final String type = this.item.getConfig().getString(path + ".type", (String)null);
                    SpawnEggBehaviour spawnEgg = null;
                    // A vanilla mob name is tried first and a registered custom mob second. If
                    // neither matches, spawnEgg stays null and the error below is logged.
                    if (MobNames.isValid(type)) {
                        spawnEgg = new SpawnEggBehaviour(this.item, EntityType.valueOf(type));
                    }
                    else if (manager.isCustomMob(type)) {
                        spawnEgg = new SpawnEggBehaviour(this.item, manager.getCustomMob(type, true));
                    }
                    if (spawnEgg != null) {
                        this.behaviours.put("spawn_egg", spawnEgg);
                        break;
                    }
                    ConsoleLogger.error("Cannot add spawn_egg behaviour  to  '" + this.item.getNamespacedID() + "' failed to load. Please check file: " + this.item.getConfig().getFileName());
                    break;
                }
                case "liquid_bucket": {
                    // The bucket requires MC 1.16 R2 or later and liquids.enabled, which defaults
                    // to true. On a new enough server with liquids disabled, the case ends
                    // silently; only older servers get the version error.
                    if (MinecraftVersion.getVersion().getVersionId() >= MinecraftVersion.MC1_16_R2.getVersionId() && Main.config.get("liquids.enabled", Boolean.valueOf(true))) {
                        // The liquid name selects a LiquidData from the registry. A bucket whose
                        // getResource is null is rejected with an error.
                        final CustomLiquid bucket = new CustomLiquid(this.item, (LiquidData)CustomRegistry.getInstance().liquids.get(this.item.getConfig().getString(path + ".name", (String)null)));
                        if (bucket.getResource() != null) {
                            this.behaviours.put("liquid_bucket", bucket);
                            // Records which item owns the bucket, mapping the bucket item's
                            // namespaced ID to this item's namespaced ID.
                            CustomRegistry.getInstance().liquidOwners.put(bucket.getItem().getNamespacedID(), this.item.getNamespacedID());
                            break;
                        }
                        ConsoleLogger.error("Cannot add liquid_bucket behaviour  to  '" + this.item.getNamespacedID() + "' failed to load. Please check file: " + this.item.getConfig().getFileName());
                        break;
                    }
                    else {
                        if (MinecraftVersion.getVersion().getVersionId() >= MinecraftVersion.MC1_16_R2.getVersionId()) {
                            break;
                        }
                        ConsoleLogger.error("Cannot add liquid_bucket behaviour  to '" + this.item.getNamespacedID() + "' THIS FEATURE IS ONLY FOR MINECRAFT 1.16.3 AND UP!. File: " + this.item.getConfig().getFileName());
                        break;
                    }
                }
                case "liquid_analyzer": {
                    // As with hat, a listed name without its own subsection is ignored silently.
                    if (!this.item.getConfig().hasSection(path)) {
                        break;
                    }
                    // This uses the same version and liquids.enabled gate as liquid_bucket, with
                    // the same silent skip when liquids are disabled on a new enough server.
                    if (MinecraftVersion.getVersion().getVersionId() >= MinecraftVersion.MC1_16_R2.getVersionId() && Main.config.get("liquids.enabled", Boolean.valueOf(true))) {
                        final AnalyzerBehaviour analyzer = new AnalyzerBehaviour(this.item);
                        if (analyzer != null) {
                            this.behaviours.put("liquid_analyzer", analyzer);
                            break;
                        }
                        ConsoleLogger.error("Cannot add liquid_analyzer behaviour  to  '" + this.item.getNamespacedID() + "' failed to load. Please check file: " + this.item.getConfig().getFileName());
                        break;
                    }
                    else {
                        if (MinecraftVersion.getVersion().getVersionId() >= MinecraftVersion.MC1_16_R2.getVersionId()) {
                            break;
                        }
                        ConsoleLogger.error("Cannot add liquid_analyzer behaviour  to '" + this.item.getNamespacedID() + "' THIS FEATURE IS ONLY FOR MINECRAFT 1.16.3 AND UP!. File: " + this.item.getConfig().getFileName());
                        break;
                    }
                }
                case "sapling": {
                    // The sapling needs a tree_populator whose name is a key of
                    // BlockEntry.entries. A missing key and an unknown name each log their own
                    // error and store nothing.
                    final String populatorName = this.item.getConfig().getString(path + ".tree_populator", (String)null);
                    if (populatorName == null) {
                        ConsoleLogger.error("Cannot create sapling '" + this.item.getNamespacedID() + ". You didn't set tree_populator in sapling behaviour.");
                        break;
                    }
                    final BlockEntry populator = (BlockEntry)BlockEntry.entries.get(populatorName);
                    if (populator == null) {
                        ConsoleLogger.error("Cannot create sapling '" + this.item.getNamespacedID() + "'. tree_populator '" + populatorName + "' doesn't exist.");
                        break;
                    }
                    else {
                        final SaplingPlanter sapling = new SaplingPlanter(this.item, populator);
                        this.behaviours.put("sapling", sapling);
                        break;
                    }
                }
            }
            // Furniture and vehicles read their break/place sounds from the current behaviour section
            final FurnitureEntities placementBehaviour = this.getFurnitureEntities();
            // Skipping also happens on every continue in the switch (missing gun projectile,
            // missing trades_list), so those names never reach the sound step.
            // Only the furniture or vehicle section itself sets the sounds, so a later name in the
            // list, such as furniture_sit, keeps them.
            if (placementBehaviour == null || placementBehaviour != this.behaviours.get(name)) {
                continue;
            }
            // Sound names default to the armor stand break and place sounds, and volume and pitch
            // default to 1.
            placementBehaviour.sounds.setBreakSound(this.item.getConfig().getString(path + ".sound.break.name", "minecraft:entity.armor_stand.break"), this.item.getConfig().get(path + ".sound.break.volume", 1.0f), this.item.getConfig().get(path + ".sound.break.pitch", 1.0f));
            placementBehaviour.sounds.setPlaceSound(this.item.getConfig().getString(path + ".sound.place.name", "minecraft:entity.armor_stand.place"), this.item.getConfig().get(path + ".sound.place.volume", 1.0f), this.item.getConfig().get(path + ".sound.place.pitch", 1.0f));
        }
        // Registration runs once, after every listed name has been handled. Calling loadBehaviours
        // again on the same loader would append the item to the registry lists a second time.
        this.registerBehaviours(manager);
    }
    
    /**
     * For each stored behaviour key, appends this item, its namespaced ID and its ID to the
     * manager's per-key lists, creating a list the first time a key is seen. Duplicates are not
     * checked.
     */
    private void registerBehaviours(final CustomRegistry manager) {
        for (final Map.Entry<String, CustomBehaviour> entry : this.behaviours.entrySet()) {
            ((List) manager.behaviourItems.computeIfAbsent(entry.getKey(), key -> new ArrayList())).add(this.item);
            ((List) manager.namespacedIds.computeIfAbsent(entry.getKey(), key -> new ArrayList())).add(this.item.getNamespacedID());
            ((List) manager.ids.computeIfAbsent(entry.getKey(), key -> new ArrayList())).add(this.item.getId());
        }
    }
    
    /**
     * Reports only what is in this loader's map, so it is meaningful only after loadBehaviours or
     * a copy has filled it.
     */
    public boolean has(final String key) {
        return this.behaviours.containsKey(key);
    }
    
    public CustomBehaviour get(final String key) {
        return this.behaviours.get(key);
    }
    
    /**
     * Looks the behaviours up through the item's properties rather than this map directly.
     * Furniture wins over vehicle when an item has both, and the result is null when it has
     * neither.
     */
    public FurnitureEntities getFurnitureEntities() {
        FurnitureEntities placementBehaviour = (FurnitureEntities)this.item.properties.get("furniture");
        if (placementBehaviour == null) {
            placementBehaviour = (FurnitureEntities)this.item.properties.get("vehicle");
        }
        return placementBehaviour;
    }
    
    /**
     * Keys the target already owns are kept and not overwritten. Every other behaviour is cloned
     * with copyTo, bound to the target, and stored under the same key.
     */
    public void copyBehavioursTo(final CustomRegistry manager, final CustomItem target) {
        for (final Map.Entry<String, CustomBehaviour> entry : this.behaviours.entrySet()) {
            if (target.properties.behaviours.containsKey(entry.getKey())) {
                continue;
            }
            final CustomBehaviour copy = entry.getValue().copyTo(target);
            target.properties.behaviours.put(entry.getKey(), copy);
        }
        // This registers every entry in the target's map, including the ones it held before the
        // copy, under the target's own IDs.
        target.properties.registerBehaviours(manager);
    }
}
