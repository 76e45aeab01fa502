/*
 * An equip action that gives the player a fresh potion effect of the stored type, duration and
 * amplifier each time apply runs; the event, custom item and stack are ignored.
 */
package ia.listeners;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Gives the player a potion effect.
 */
public class PotionEffectAction extends EquipHandler {
    public final PotionEffectType effectType;
    /**
     * In ticks, as PotionEffect takes it; amplifier 0 is level I.
     */
    final int duration;
    final int amplifier;

    public PotionEffectAction(PotionEffectType effectType, int duration, int amplifier) {
        this.effectType = effectType;
        this.duration = duration;
        this.amplifier = amplifier;
    }

    @Override
    public void apply(Event event, CustomItem customItem, ItemStack itemStack, Player player) {
        player.addPotionEffect(new PotionEffect(this.effectType, this.duration, this.amplifier));
    }
}
