/*
 * Vehicle settings of one custom item. Driving, jump, fly and fuel values are fixed by the
 * constructor, hitbox and smoke are filled in later through setters, and fuel items are appended
 * one by one. The static helpers find an entity's "vehicle" behaviour through getItem.
 */
package ia.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.ArmorStand;
import org.bukkit.entity.Entity;

/**
 * The "vehicle" behaviour: an item placed as a rideable armor stand, with its fuel items.
 */
public class ArmorStandData extends FurnitureEntities {
    public final boolean fixedRotation;
    public final boolean small;
    public final float stepHeight;
    public final float sitHeight;
    public final float speedDrive;
    public final float speedJump;
    public final float speedFly;
    public final int fuelStart;
    public final int fuelMax;
    /**
     * The hitbox is 1 × 1 × 1 until setHitbox replaces all three values at once.
     */
    public float hitboxLength = 1.0f;
    public float hitboxWidth = 1.0f;
    public float hitboxHeight = 1.0f;
    /**
     * The smoke amount stays 0, with offsets 0, until setSmoke is called.
     */
    public int smokeAmount;
    public double smokeX;
    public double smokeY;
    public double smokeZ;
    /**
     * Appended in call order; addFuelItem does not check for duplicates, so the same pair can
     * appear twice.
     */
    public final List<ItemStackPair> fuelItems = new ArrayList<>();

    public ArmorStandData(CustomItem item, boolean fixedRotation, boolean small, float stepHeight, float sitHeight, float speedDrive, float speedJump, float speedFly, int fuelStart, int fuelMax) {
        super(item);
        this.fixedRotation = fixedRotation;
        this.small = small;
        this.stepHeight = stepHeight;
        this.sitHeight = sitHeight;
        this.speedDrive = speedDrive;
        this.speedJump = speedJump;
        this.speedFly = speedFly;
        this.fuelStart = fuelStart;
        this.fuelMax = fuelMax;
    }

    public void setHitbox(float length, float width, float height) {
        this.hitboxLength = length;
        this.hitboxWidth = width;
        this.hitboxHeight = height;
    }

    public void setSmoke(int amount, double x, double y, double z) {
        this.smokeAmount = amount;
        this.smokeX = x;
        this.smokeY = y;
        this.smokeZ = z;
    }

    public void addFuelItem(ItemStackPair fuel) {
        this.fuelItems.add(fuel);
    }

    /**
     * True when the entity's item has a "vehicle" behaviour; restore relies on this lookup being
     * non-null.
     */
    public static boolean isCustom(Entity entity) {
        return getItem(entity, "vehicle") != null;
    }

    /**
     * Applies the current vehicle settings to a loaded stand and tracks it again.
     */
    public static void restore(Entity entity) {
        ((ArmorStand) entity).setSmall(((ArmorStandData) getItem(entity, "vehicle").properties.get("vehicle")).small);
        // Added to the tracker only after the small flag is applied; callers must pass an armor
        // stand that isCustom accepts, or the cast or the lookup throws.
        EntityTracker.getInstance().add(entity);
    }
}
