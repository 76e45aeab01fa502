/*
 * Holds one item's furniture settings, set by the constructor and the three setters, and acts on
 * placed entities. restore reapplies gravity and size to a loaded entity and adds it to the
 * EntityTracker, while removeLinkedEntities clears the barrier hitbox. isFurniture and restore
 * find the item through the entity's hidden custom name, so restore expects an entity for which
 * isFurniture is true.
 */
package ia.listeners;

import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;

/**
 * The "furniture" behaviour: an item placed as an armor stand or item frame.
 */
public class FurnitureData extends FurnitureEntities {
    public final EntityType entityType;
    public final boolean gravity;
    public final boolean fixedRotation;
    public final boolean small;
    public final int lightLevel;
    final boolean solid;
    public final boolean oppositeDirection;
    public final boolean cancelDrop;
    public final boolean shiftInteractRotate;
    /**
     * Hitbox size in blocks, one block each by default. Each side is rounded up when barriers are
     * cleared.
     */
    public float hitboxLength = 1.0f;
    public float hitboxWidth = 1.0f;
    public float hitboxHeight = 1.0f;
    /**
     * These offsets move the hitbox's starting block and are rounded to whole blocks. Length is x,
     * height is y and width is z.
     */
    public float hitboxLengthOffset;
    public float hitboxWidthOffset;
    public float hitboxHeightOffset;
    public boolean placeableOnWalls = true;
    public boolean placeableOnCeiling = true;
    public boolean placeableOnFloor = true;

    public FurnitureData(CustomItem item, EntityType entityType, boolean gravity, boolean fixedRotation, boolean small, int lightLevel, boolean solid, boolean oppositeDirection, boolean cancelDrop, boolean shiftInteractRotate) {
        super(item);
        this.entityType = entityType;
        this.gravity = gravity;
        this.fixedRotation = fixedRotation;
        this.small = small;
        this.lightLevel = lightLevel;
        this.solid = solid;
        this.oppositeDirection = oppositeDirection;
        this.cancelDrop = cancelDrop;
        this.shiftInteractRotate = shiftInteractRotate;
    }

    public boolean isSolid() {
        return this.solid;
    }

    public void setHitbox(float length, float width, float height) {
        this.hitboxLength = length;
        this.hitboxWidth = width;
        this.hitboxHeight = height;
    }

    public void setHitboxOffsets(float length, float width, float height) {
        this.hitboxLengthOffset = length;
        this.hitboxWidthOffset = width;
        this.hitboxHeightOffset = height;
    }

    public void setPlaceable(boolean walls, boolean ceiling, boolean floor) {
        this.placeableOnWalls = walls;
        this.placeableOnCeiling = ceiling;
        this.placeableOnFloor = floor;
    }

    /**
     * The light level (light_level); above 0, the block at the furniture's position is cleared when
     * it breaks.
     */
    public int getToolsToDamage() {
        return this.lightLevel;
    }

    /**
     * Solid furniture is linked to the barrier blocks of its hitbox.
     */
    public boolean hasLinkedEntities() {
        return this.solid;
    }

    /**
     * Clears the barrier blocks of the hitbox, which starts at the furniture's block, moved by the
     * offsets.
     */
    public void removeLinkedEntities(Entity furniture) {
        // Math.round works on the float offsets, so an offset of 0.5 becomes 1 and an offset of
        // -0.5 becomes 0.
        Block base = furniture.getLocation().getBlock().getRelative(Math.round(this.hitboxLengthOffset), Math.round(this.hitboxHeightOffset), Math.round(this.hitboxWidthOffset));
        // Each side scans its ceiling in blocks, so a 1.5 × 2 × 1 hitbox scans 2 × 2 × 1 = 4
        // blocks. Only barriers in that box are cleared; other blocks are left as they are.
        for (int x = 0; x < Math.ceil(this.hitboxLength); x++) {
            for (int y = 0; y < Math.ceil(this.hitboxHeight); y++) {
                for (int z = 0; z < Math.ceil(this.hitboxWidth); z++) {
                    Block block = base.getRelative(x, y, z);
                    if (block.getType() == Material.BARRIER) EntityUtils.clearBlock(block);
                }
            }
        }
    }

    public boolean preventsDrop() {
        return this.cancelDrop;
    }

    public static boolean isFurniture(Entity entity) {
        return getItem(entity, "furniture") != null;
    }

    /**
     * Applies the current furniture settings to a loaded entity and tracks it again.
     */
    public static void restore(Entity entity) {
        // If the entity is not furniture, getItem returns null and this line throws
        // NullPointerException.
        FurnitureData data = (FurnitureData) getItem(entity, "furniture").properties.get("furniture");
        entity.setGravity(data.gravity);
        // Only gravity and, for armor stands, the small flag are written back; item frames keep
        // their size, and no other setting is applied to the entity.
        if (entity instanceof ArmorStand) ((ArmorStand) entity).setSmall(data.small);
        EntityTracker.getInstance().add(entity);
    }
}
