/*
 * Categories that BlockTypes.is tests a block against: air, or replaceable plants.
 */
package ia.nms.blocks;

public enum BlockCategory {
    AIR, REPLACEABLE_PLANT
}
