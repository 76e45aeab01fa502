package ia.listeners;

import org.bukkit.entity.EntityType;

/**
 * The "furniture" behaviour: an item placed as an armor stand or item frame.
 */
public class FurnitureData extends PlacementBehaviour {
    public final EntityType entityType;
    public final boolean gravity;
    public final boolean fixedRotation;
    public final boolean small;
    public final int lightLevel;
    final boolean solid;
    public final boolean oppositeDirection;
    public final boolean cancelDrop;
    public final boolean shiftInteractRotate;
    public float hitboxLength = 1.0f;
    public float hitboxWidth = 1.0f;
    public float hitboxHeight = 1.0f;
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
}
