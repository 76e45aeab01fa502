// Stand-in for Bukkit (entity events): only the members this project calls.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Projectile;

public class ProjectileHitEvent extends EntityEvent {
    private final Block hitBlock;

    public ProjectileHitEvent(Projectile projectile) { this(projectile, null, null, null); }
    public ProjectileHitEvent(Projectile projectile, Entity hitEntity) { this(projectile, hitEntity, null, null); }
    public ProjectileHitEvent(Projectile projectile, Block hitBlock) { this(projectile, null, hitBlock, null); }
    public ProjectileHitEvent(Projectile projectile, Entity hitEntity, Block hitBlock, BlockFace hitFace) {
        super(projectile);
        this.hitBlock = hitBlock;
    }

    @Override public Projectile getEntity() { return (Projectile) entity; }
    public Block getHitBlock() { return hitBlock; }
}
