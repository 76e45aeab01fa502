/*
 * Reads the HUD definitions of each pack file into HudTrigger elements and keeps them by
 * namespaced id. For each id it builds the trigger from its numbers, icons and worlds, then
 * attaches the timed, potion-threshold and event actions, in that order.
 */
package ia.listeners;

import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.potion.PotionEffectType;

/**
 * The HUD elements of the content packs, in load order (the order they are drawn in). A pack file
 * defines them under "huds: {&lt;id&gt;: {icon, empty_icon, icon_width, min, max, default, worlds,
 * over_time: {&lt;name&gt;: {interval, amount, min_light, max_light}}, potion_effects: {&lt;name&gt;:
 * {interval, value, comparison, effect, duration, amplifier}}, events: {food_change|respawn: amount}}}".
 */
public class HudRegistry {
    /**
     * Repeating an id replaces the earlier element but, as in any LinkedHashMap, keeps its first
     * position in the drawing order.
     */
    public final Map<String, HudElement> elements = new LinkedHashMap<>();

    void load(ConfigFile file) {
        String namespace = file.getNamespace();
        for (String id : file.getList("huds")) {
            String path = "huds." + id + ".";
            // Ids are prefixed with the file's namespace, so 'mana' in namespace 'ex' becomes
            // 'ex:mana'. With no values given the element spans 0 to 10 with icon width 8, making
            // it 80 pixels wide, and starts at 10.
            HudTrigger hud = new HudTrigger(namespace + ":" + id, file.get(path + "min", 0f), file.get(path + "max", 10f), file.get(path + "default", 10f),
                    file.getString(path + "icon", ""), file.getString(path + "empty_icon", ""), file.get(path + "icon_width", 8), file.getStringList(path + "worlds"));
            for (String name : file.getList(path + "over_time")) {
                String p = path + "over_time." + name + ".";
                hud.overTimeActions.add(new TimedEffect(file.get(p + "interval", 20), file.get(p + "amount", 1f), file.get(p + "min_light", -1), file.get(p + "max_light", -1)));
            }
            for (String name : file.getList(path + "potion_effects")) {
                String p = path + "potion_effects." + name + ".";
                PotionEffectType type = PotionEffectType.getByName(file.getString(p + "effect", ""));
                Comparison comparison = file.get(p + "comparison", Comparison.EQUAL, value -> {});
                // An unknown effect name (getByName gives null) or a null comparison logs the
                // error and skips only this entry; the HUD and its other actions are still loaded.
                if (type == null || comparison == null) {
                    ConsoleLogger.error("Potion effect '" + name + "' of HUD '" + hud.getNamespacedID() + "' is not valid in file '" + file.getFileName() + "'");
                    continue;
                }
                hud.valueActions.add(new ValueThresholdEffect(file.get(p + "interval", 20), file.get(p + "value", 0f),
                        new PotionEffectAction(type, file.get(p + "duration", 40), file.get(p + "amplifier", 0)), comparison));
            }
            // Only the key 'respawn' maps to respawn events; every other key, 'food_change'
            // included, maps to food level changes.
            for (String event : file.getList(path + "events")) {
                hud.eventActions.add(new HudEventAction(event.equals("respawn") ? PlayerRespawnEvent.class : FoodLevelChangeEvent.class, file.get(path + "events." + event, 0f)));
            }
            this.elements.put(hud.getNamespacedID(), hud);
        }
    }
}
