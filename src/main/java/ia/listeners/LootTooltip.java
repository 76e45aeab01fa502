/*
 * Builds tooltip text showing where one custom item can be obtained. It scans each drop source
 * held by a CustomRegistry and its loot manager for entries whose item matches the filter. The
 * constructor fills every list at once through buildLines, so the public lists are ready after
 * construction, and calling buildLines again appends a second copy of each line. Each kind of
 * source writes into its own list, while world, chance and block entries share a single "worlds"
 * header. On servers with translatable components, the table and mob lines are finally turned into
 * component arrays whose translation keys the client resolves.
 */
package ia.listeners;

import dev.lone.itemsadder.Main;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.api.chat.TranslatableComponent;

import org.bukkit.ChatColor;

public class LootTooltip {
	
	/**
	 * owner supplies every source that is scanned and filter is the item being looked up; both are
	 * read only while buildLines runs.
	 */
	final CustomRegistry owner;
	final CustomItem filter;
	/**
	 * These lists hold String lines, except the two *TranslateLines lists, which receive
	 * BaseComponent arrays from convertToComponents.
	 */
	public final List worldLines;
	public final List chanceLines;
	public final List blockLines;
	public final List blockMetaLines;
	public final List mobLines;
    public final List mobTranslateLines;
    public final List tableLines;
    public final List tableTranslateLines;
    public final List fishingLines;
    public final List vehicleLines;
	
	/**
	 * The lists must exist before buildLines runs, since it only appends to them.
	 */
	public LootTooltip(CustomRegistry owner, CustomItem filter) {
		this.owner = owner;
		this.filter = filter;
		worldLines = new ArrayList();
		chanceLines = new ArrayList();
		blockLines = new ArrayList();
		blockMetaLines = new ArrayList();
		mobLines = new ArrayList();
	    mobTranslateLines = new ArrayList();
	    tableLines = new ArrayList();
	    tableTranslateLines = new ArrayList();
	    fishingLines = new ArrayList();
	    vehicleLines = new ArrayList();
		buildLines();
	}
	
	// Breaks the text into lines of at most max words
	private static String[] wrapText(String longString, int max)  {
		// The pattern takes max-1 word-plus-space pairs and then one final word, hence the
		// decrement. For max 3 it matches three words followed by a space and turns that space
		// into a newline, so "A B C D E F G" splits into "A B C", "D E F" and "G".
		max--;
        String regex = "((?:\\w+\\s){" + max + "}\\w+)(\\s)";
        return longString.replaceAll(regex, "$1\n").split("\n");
    }
	
	private String[] wrapBiomes(Set biomes, int max) {
		// Set.toString gives "[A, B, C, D]". Stripping the brackets and commas leaves
		// space-separated names, which are wrapped three to a line and then get their ", "
		// separators back, giving "A, B, C" and "D".
		String[] biomeStrings = wrapText(biomes.toString().replace("[", "").replace("]", "").replace(",", ""), max);
		int i = 0;
		for(String biomeString : biomeStrings) {
			biomeStrings[i] = biomeString.replace(" ", ", ");
			i++;
		}
		return biomeStrings;
	}
	
	public void buildLines() {
		
		//worlds
		// the "worlds" header is added only once, to the first list that gets an entry
		boolean dropFound = false;
		for(BlockDropGroup dropGroup : owner.blockDropGroups) {
			for(BlockDropEntry dropEntry : dropGroup.entries) {
				if(filter.matches(dropEntry.item)) {
					if(dropFound == false) {
						worldLines.add(Main.lang.get("worlds"));
					}
					dropFound = true;
					worldLines.add(ChatColor.AQUA + dropGroup.world.getName());
					worldLines.add(Main.lang.get("chance").replace("{value}", dropEntry.chance+""));
					worldLines.add(Main.lang.get("amount").replace("{value}", dropEntry.amount + ""));
					worldLines.add(Main.lang.get("min-height").replace("{value}", dropEntry.minHeight + ""));
					worldLines.add(Main.lang.get("max-height").replace("{value}", dropEntry.maxHeight + ""));
					// An entry with an empty biome set gets neither the biome header nor any biome
					// lines.
					if(dropEntry.biomes.size() > 0) {
						worldLines.add(Main.lang.get("biome"));
						for(String biomeString : wrapBiomes(dropEntry.biomes, 3)) {
							worldLines.add(ChatColor.GRAY +"     "+biomeString);
						}
					}
				
				}
			}
		}
		
		// Same layout as the block drop groups but written to chanceLines; the header lands here
		// only when no block drop entry matched.
		for(ChanceGroup dropGroup : owner.chanceGroups) {
			for(ChanceEntry dropEntry : dropGroup.entries) {
				if(filter.matches(dropEntry.item)) {
					if(dropFound == false) {
						chanceLines.add(Main.lang.get("worlds"));
					}
					dropFound = true;
					chanceLines.add(ChatColor.AQUA + dropGroup.world.getName());
					chanceLines.add(Main.lang.get("chance").replace("{value}", dropEntry.chance+""));
					chanceLines.add(Main.lang.get("amount").replace("{value}", dropEntry.amount + ""));
					chanceLines.add(Main.lang.get("min-height").replace("{value}", dropEntry.minHeight + ""));
					chanceLines.add(Main.lang.get("max-height").replace("{value}", dropEntry.maxHeight + ""));
					if(dropEntry.biomes.size() > 0) {
						chanceLines.add(Main.lang.get("biome"));
						for(String biomeString : wrapBiomes(dropEntry.biomes, 3)) {
							chanceLines.add(ChatColor.GRAY +"     "+biomeString);
						}
					}
				
				}
			}
		}
		
		for(BlockGroup blockGroup : owner.blockGroups) {
			for(BlockEntry blockEntry : blockGroup.entries) {
				// An entry matches through either its item or its secondary item, and a double
				// match still adds the block only once.
				if(filter.matches(blockEntry.item) || filter.matches(blockEntry.secondaryItem)) {
					if(dropFound == false) {
						blockLines.add(Main.lang.get("worlds"));
					}
					dropFound = true;
					blockLines.add(ChatColor.AQUA + blockGroup.world.getName());
					blockLines.add(Main.lang.get("chance").replace("{value}", blockEntry.chance+""));
					blockLines.add(Main.lang.get("amount").replace("{value}", blockEntry.amount + ""));
					blockLines.add(Main.lang.get("min-height").replace("{value}", blockEntry.minHeight + ""));
					blockLines.add(Main.lang.get("max-height").replace("{value}", blockEntry.maxHeight + ""));
					if(blockEntry.biomes.size() > 0) {
						blockLines.add(Main.lang.get("biome"));
						for(String biomeString : wrapBiomes(blockEntry.biomes, 3)) {
							blockLines.add(ChatColor.GRAY +"     "+biomeString);
						}
					}
				}
			}
		}
		
		//custom item drops
		for(CustomItem customItem : owner.customItems.values()) {
			// Only items that carry their own drop list count as sources; the line names the
			// dropping item by its display name.
			if(customItem instanceof CustomItemWithDrops == false) {
				continue;
			}
			CustomItemWithDrops customCrop = (CustomItemWithDrops) customItem;
			for(DropChance dropChance : customCrop.drops) {
				if(dropChance.isValid()) {
					if(filter.matches(dropChance.getItem())) {
						blockMetaLines.add(ChatColor.AQUA+"" + customItem.getItemMeta().getDisplayName());
						blockMetaLines.add(Main.lang.get("chance").replace("{value}", dropChance.getChance() + ""));
						// Equal bounds print one number and unequal bounds a range, e.g. min 1 and
						// max 3 give "1-3".
						if(dropChance.getMinAmount() == dropChance.getMaxAmount()) {
							blockMetaLines.add(Main.lang.get("amount").replace("{value}", dropChance.getMinAmount() + ""));
						}
						else {
							blockMetaLines.add(Main.lang.get("amount").replace("{value}", dropChance.getMinAmount() + "-" + dropChance.getMaxAmount()));
						}
					}
				}
			}	
		}
		
		//loot tables
		for(Map.Entry<String, List<LootTable>> lootTableList : owner.lootManager.lootTables.entrySet()) {
			for(LootTable lootTable : lootTableList.getValue()) {
				for(DropChance dropChance : lootTable.getDrops()) {
					if(dropChance.isValid()) {
						if(filter.matches(dropChance.getItem())) {
							// With translatable components, the source is written as a
							// "TRANSLATE_" marker followed by its key, which convertToComponents
							// later replaces with a translatable component. Otherwise the
							// server-side name is written directly.
							if(ia.nms.version.ServerFeatures.translatableComponents) {
								tableLines.add(ChatColor.AQUA + "TRANSLATE_" + ItemUtils.getTranslationKey(lootTable.getSource()));
							}
							else {
								tableLines.add(ChatColor.AQUA+"" + ItemUtils.getName(lootTable.getSource()));
							}
							// In the loot sections the biomes come before the chance line, unlike
							// the world sections.
							if(lootTable.getBiomes().size() > 0) {
								tableLines.add(Main.lang.get("biome"));
								for(String biomeString : wrapBiomes(lootTable.getBiomes(), 3)) {
									tableLines.add(ChatColor.GRAY +"     "+biomeString);
								}
							}
							tableLines.add(Main.lang.get("chance").replace("{value}", dropChance.getChance() + ""));
							if(dropChance.getMinAmount() == dropChance.getMaxAmount()) {
								tableLines.add(Main.lang.get("amount").replace("{value}", dropChance.getMinAmount() + ""));
							}
							else {
								tableLines.add(Main.lang.get("amount").replace("{value}", dropChance.getMinAmount() + "-" + dropChance.getMaxAmount()));
							}
						}
					}
				}
			}	
		}
		
		//loot table item
		for(Map.Entry<String, List<LootGroup>> lootTableList : owner.lootManager.lootGroups.entrySet()) {
			for(LootGroup lootGroup : lootTableList.getValue()) {
				for(DropChance dropChance : lootGroup.getDrops()) {
					if(dropChance.isValid()) {
						if(filter.matches(dropChance.getItem())) {
							// Loot groups share tableLines with loot tables but are named by their
							// item's display name, so these lines never carry a translation
							// marker.
							tableLines.add(ChatColor.AQUA + "" + lootGroup.getItem().getItemMeta().getDisplayName());
							if(lootGroup.getBiomes().size() > 0) {
								tableLines.add(Main.lang.get("biome"));
								for(String biomeString : wrapBiomes(lootGroup.getBiomes(), 3)) {
									tableLines.add(ChatColor.GRAY +"     "+biomeString);
								}
							}
							tableLines.add(Main.lang.get("chance").replace("{value}", dropChance.getChance() + ""));
							if(dropChance.getMinAmount() == dropChance.getMaxAmount()) {
								tableLines.add(Main.lang.get("amount").replace("{value}", dropChance.getMinAmount() + ""));
							}
							else {
								tableLines.add(Main.lang.get("amount").replace("{value}", dropChance.getMinAmount() + "-" + dropChance.getMaxAmount()));
							}
						}
					}
				}
			}	
		}
		
		//fishing
		for(FishingLoot fishingLoot : owner.lootManager.fishingLoots) {
			for(DropChance dropChance : fishingLoot.getDrops()) {
				if(dropChance.isValid()) {
					if(filter.matches(dropChance.getItem())) {
						// Fishing entries get no source name line, only the optional biomes and
						// the chance.
						if(fishingLoot.getBiomes().size() > 0) {
							fishingLines.add(Main.lang.get("biome"));
							for(String biomeString : wrapBiomes(fishingLoot.getBiomes(), 3)) {
								fishingLines.add(ChatColor.GRAY +"     "+biomeString);
							}
						}
						fishingLines.add(Main.lang.get("chance").replace("{value}", dropChance.getChance() + ""));
					}
				}
			}	
		}
		
		
		
		//mob drops
		for(Map.Entry<String, List<MobEntry>> mobList : owner.lootManager.mobEntries.entrySet()) {
			for(MobEntry mobEntry : mobList.getValue()) {
				
				for(DropChance dropChance : mobEntry.getDrops()) {
					if(dropChance.isValid()) {
						if(filter.matches(dropChance.getItem())) {
							boolean foundModel = false;
							
							// An ItemsAdderMob tag names the mob after a custom item. An
							// ItemsAdderEntity tag is tried only when that tag is absent and
							// EntityBridge is enabled. If a tag is present but its lookup returns
							// null, the vanilla name from addMobName is used instead.
							final Optional nbt = mobEntry.getNbt("ItemsAdderMob");
							final Optional nbt2 = mobEntry.getNbt("ItemsAdderEntity");
							if(nbt.isPresent()) {
								final CustomItem ci = CustomRegistry.getInstance().getCustomItem((String)((NbtValue)nbt.get()).getValue());
								if(ci != null) {
									// Colour codes in the display name are stripped so that the
									// whole name shows in aqua.
									mobLines.add(ChatColor.AQUA + "" + ChatColor.stripColor(ci.getDisplayName()));
									foundModel = true;
								}
							} else if(nbt2.isPresent() && (EntityBridge.isEnabled())) {
								final CustomEntityType entityType = EntityBridge.getInstance().getEntity((String)((NbtValue)nbt2.get()).getValue());
								if(entityType != null) {
                                   mobLines.add(ChatColor.AQUA + "" + ChatColor.stripColor(entityType.getDisplayName()));
								   foundModel = true;
								}
							}
							if(!foundModel) {
								this.addMobName(mobEntry);
							}
							if(mobEntry.getBiomes().size() > 0) {
								mobLines.add(Main.lang.get("biome"));
								for(String biomeString : wrapBiomes(mobEntry.getBiomes(), 3)) {
									mobLines.add(ChatColor.GRAY +"     "+biomeString);
								}
							}
							mobLines.add(Main.lang.get("chance").replace("{value}", dropChance.getChance() + ""));
							// Each NBT rule of the mob entry follows the chance line, with {rule}
							// and {value} filled in.
							for(NbtRule nbtRule : mobEntry.getNbtRules()) {
								mobLines.add(Main.lang.get("nbt-rule")
								.replace("{rule}", nbtRule.getRule() + "")
								.replace("{value}", nbtRule.getValue() + ""));
							}
						}
					}
				}
			
			}	
		}
		
		//vehicle fuel
		if(filter.properties.has("vehicle")) {
			// Fuel lines come from the filtered item's own "vehicle" property rather than from the
			// registry; that property is cast to ArmorStandData.
			final ArmorStandData vehicleData = (ArmorStandData) filter.properties.get("vehicle");
			for(ItemStackPair item : vehicleData.fuelItems) {
				// Items with a display name show it without colours. Other items fall back to a
				// grey generic name.
				if(item.itemStack.hasItemMeta() && item.itemStack.getItemMeta().hasDisplayName()) {
					vehicleLines.add(Main.lang.get("fuel-item")
							.replace("{type}", ChatColor.stripColor(item.itemStack.getItemMeta().getDisplayName()))
							.replace("{amount}", item.amount + ""));
				}
				else {
					vehicleLines.add(Main.lang.get("fuel-item")
							.replace("{type}", ItemUtils.getColoredName(item.itemStack, ChatColor.GRAY))
							.replace("{amount}", item.amount + ""));
				}
			}
		}
		
		// Runs only after all lines exist, so both lists are converted in full; the other lists
		// keep their plain strings.
		if(ia.nms.version.ServerFeatures.translatableComponents) {
			convertToComponents(tableLines, tableTranslateLines);
			convertToComponents(mobLines, mobTranslateLines);
        }
		
	}
	
	private void addMobName(MobEntry mobEntry) {
		// Same marker scheme as the loot table names, so the vanilla mob name is resolved by the
		// client through its translation key.
		if(ia.nms.version.ServerFeatures.translatableComponents) {
			mobLines.add(ChatColor.AQUA + "TRANSLATE_" + MobNames.getTranslationKey(mobEntry.getType()));
        }
		else {
			mobLines.add(ChatColor.AQUA+"" + MobNames.getName(mobEntry.getType()));
		}
	}
	
	// Turns "TRANSLATE_" lines into translatable components; the source list is left with a placeholder
	private void convertToComponents(final List sourceLines, final List targetLines) {
        for (final Object entry : sourceLines){
            final String line = (String)entry;
            if (line.contains("TRANSLATE_")) {
                // The key is the line with its colour codes and the marker removed, e.g. AQUA
                // followed by "TRANSLATE_" and a key yields just the key.
                final String translationKey = ChatColor.stripColor(line).replace("TRANSLATE_", "");
                final BaseComponent[] components = TextComponent.fromLegacyText(line);
                // fromLegacyText splits the line at colour codes, and the first component carries
                // the leading aqua code, so its colour is copied onto the translatable
                // replacement. Italic is set to false explicitly so that no inherited italic style
                // applies.
                final net.md_5.bungee.api.ChatColor originalColor = components[0].getColor();
                components[0] = new TranslatableComponent(translationKey, new Object[0]);
                components[0].setColor(originalColor);
                components[0].setItalic(false);
                targetLines.add(components);
            }
            else {
                final BaseComponent[] plainComponents = TextComponent.fromLegacyText(line);
                for (int i = 0; i < plainComponents.length; ++i) {
                    plainComponents[i].setItalic(false);
                }
                targetLines.add(plainComponents);
            }
        }
        // A non-empty source is left with one placeholder entry, so its emptiness still shows
        // whether anything matched while the real content lives in targetLines; an empty source
        // stays empty.
        if (sourceLines.size() > 0) {
            sourceLines.clear();
            sourceLines.add("dummy");
        }
    }
}
