// Stand-in for Bukkit (entity events): only the members this project calls.
package org.bukkit.event.entity;

import org.bukkit.block.Block;
import org.bukkit.entity.Projectile;

public class ProjectileHitEvent extends EntityEvent {
    private final Block hitBlock;

    public ProjectileHitEvent(Projectile projectile, Block hitBlock) { super(projectile); this.hitBlock = hitBlock; }

    @Override public Projectile getEntity() { return (Projectile) entity; }
    public Block getHitBlock() { return hitBlock; }
}
