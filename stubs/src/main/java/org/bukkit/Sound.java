// Stand-in for the Bukkit API (Sound): only the members this project calls.
package org.bukkit;

public enum Sound implements Keyed {
    AMBIENT_CAVE("ambient.cave"), BLOCK_ANVIL_USE("block.anvil.use"), BLOCK_BEACON_ACTIVATE("block.beacon.activate"),
    BLOCK_CHEST_OPEN("block.chest.open"), BLOCK_FIRE_AMBIENT("block.fire.ambient"), BLOCK_FIRE_EXTINGUISH("block.fire.extinguish"),
    BLOCK_GRASS_BREAK("block.grass.break"), BLOCK_GRASS_PLACE("block.grass.place"), BLOCK_NOTE_BLOCK_HARP("block.note_block.harp"),
    BLOCK_SMITHING_TABLE_USE("block.smithing_table.use"), BLOCK_STONE_BREAK("block.stone.break"),
    BLOCK_STONE_PLACE("block.stone.place"), BLOCK_WOOD_BREAK("block.wood.break"), BLOCK_WOOD_PLACE("block.wood.place"),
    ENTITY_ARMOR_STAND_BREAK("entity.armor_stand.break"), ENTITY_ARMOR_STAND_PLACE("entity.armor_stand.place"),
    ENTITY_EXPERIENCE_ORB_PICKUP("entity.experience_orb.pickup"), ENTITY_ITEM_BREAK("entity.item.break"),
    ENTITY_ITEM_PICKUP("entity.item.pickup"), ENTITY_PLAYER_LEVELUP("entity.player.levelup"),
    ENTITY_VILLAGER_NO("entity.villager.no"), ENTITY_VILLAGER_TRADE("entity.villager.trade"),
    ENTITY_VILLAGER_YES("entity.villager.yes"), ITEM_ARMOR_EQUIP_GENERIC("item.armor.equip_generic"),
    ITEM_BUCKET_EMPTY("item.bucket.empty"), ITEM_BUCKET_EMPTY_LAVA("item.bucket.empty_lava"),
    ITEM_BUCKET_FILL("item.bucket.fill"), ITEM_BUCKET_FILL_LAVA("item.bucket.fill_lava"),
    MUSIC_DISC_13("music_disc.13"), MUSIC_DISC_CAT("music_disc.cat"), UI_BUTTON_CLICK("ui.button.click");

    private final NamespacedKey key;

    Sound(String key) { this.key = NamespacedKey.minecraft(key); }

    @Override public NamespacedKey getKey() { return key; }
}
