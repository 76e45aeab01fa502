// Stand-in for the Bukkit API (EntityType): only the members this project calls.
package org.bukkit.entity;

public enum EntityType {
    /**
     * Types without a stubbed interface get a general class here, such as CREEPER to LivingEntity,
     * EXPERIENCE_ORB to Entity and TRIDENT to Arrow, whereas Bukkit gives each its own interface,
     * such as Creeper or ExperienceOrb.
     */
    DROPPED_ITEM(Item.class), EXPERIENCE_ORB(Entity.class), PAINTING(Hanging.class), ITEM_FRAME(ItemFrame.class),
    GLOW_ITEM_FRAME(ItemFrame.class), ARMOR_STAND(ArmorStand.class), ARROW(Arrow.class), SPECTRAL_ARROW(Arrow.class),
    TRIDENT(Arrow.class), SNOWBALL(Projectile.class), EGG(Projectile.class), ENDER_PEARL(Projectile.class),
    FIREBALL(Projectile.class), SMALL_FIREBALL(Projectile.class), WITHER_SKULL(WitherSkull.class),
    PRIMED_TNT(TNTPrimed.class), FALLING_BLOCK(FallingBlock.class), FIREWORK(Entity.class), MINECART(Entity.class),
    BOAT(Entity.class), LIGHTNING(Entity.class), WITHER(Wither.class), PLAYER(Player.class),
    CREEPER(LivingEntity.class), SKELETON(LivingEntity.class), STRAY(LivingEntity.class), WITHER_SKELETON(LivingEntity.class),
    SPIDER(LivingEntity.class), CAVE_SPIDER(LivingEntity.class), GIANT(LivingEntity.class), ZOMBIE(LivingEntity.class),
    HUSK(LivingEntity.class), DROWNED(LivingEntity.class), ZOMBIE_VILLAGER(LivingEntity.class), SLIME(LivingEntity.class),
    MAGMA_CUBE(LivingEntity.class), GHAST(LivingEntity.class), ZOMBIFIED_PIGLIN(LivingEntity.class),
    PIGLIN(LivingEntity.class), HOGLIN(LivingEntity.class), ZOGLIN(LivingEntity.class), ENDERMAN(LivingEntity.class),
    ENDERMITE(LivingEntity.class), SILVERFISH(LivingEntity.class), BLAZE(LivingEntity.class), WITCH(LivingEntity.class),
    GUARDIAN(LivingEntity.class), SHULKER(LivingEntity.class), PHANTOM(LivingEntity.class), VINDICATOR(LivingEntity.class),
    EVOKER(LivingEntity.class), VEX(LivingEntity.class), PILLAGER(LivingEntity.class), RAVAGER(LivingEntity.class),
    ENDER_DRAGON(LivingEntity.class), BAT(LivingEntity.class), PIG(LivingEntity.class), SHEEP(LivingEntity.class),
    COW(LivingEntity.class), MUSHROOM_COW(LivingEntity.class), CHICKEN(LivingEntity.class), SQUID(LivingEntity.class),
    GLOW_SQUID(LivingEntity.class), WOLF(LivingEntity.class), CAT(LivingEntity.class), OCELOT(LivingEntity.class),
    HORSE(LivingEntity.class), DONKEY(LivingEntity.class), LLAMA(LivingEntity.class), RABBIT(LivingEntity.class),
    POLAR_BEAR(LivingEntity.class), PARROT(LivingEntity.class), TURTLE(LivingEntity.class), DOLPHIN(LivingEntity.class),
    PANDA(LivingEntity.class), FOX(LivingEntity.class), BEE(LivingEntity.class), STRIDER(LivingEntity.class),
    GOAT(LivingEntity.class), AXOLOTL(LivingEntity.class), VILLAGER(LivingEntity.class), IRON_GOLEM(LivingEntity.class),
    SNOWMAN(LivingEntity.class), UNKNOWN(null);

    private final Class<? extends Entity> entityClass;

    EntityType(Class<? extends Entity> entityClass) { this.entityClass = entityClass; }

    public Class<? extends Entity> getEntityClass() { return entityClass; }
}
