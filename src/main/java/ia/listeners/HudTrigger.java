package ia.listeners;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

/**
 * A HUD element showing a per-player value (stored under its data key, the namespaced id) as one
 * icon per unit between min and max, full icons first. It holds the actions that change the value
 * or act on it; copies get their own action counters.
 */
public class HudTrigger extends HudElement {
    final float min;
    final float max;
    final float def;
    final String icon;
    final String emptyIcon;
    List<TimedEffect> overTimeActions = new ArrayList<>();
    List<ValueThresholdEffect> valueActions = new ArrayList<>();
    final List<HudEventAction> eventActions = new ArrayList<>();

    HudTrigger(String namespacedID, float min, float max, float def, String icon, String emptyIcon, int iconWidth, List<String> worlds) {
        super(namespacedID, iconWidth * (int) (max - min), worlds);
        this.min = min;
        this.max = max;
        this.def = def;
        this.icon = icon;
        this.emptyIcon = emptyIcon;
    }

    @Override
    public HudTrigger copy() {
        HudTrigger copy = (HudTrigger) super.copy();
        copy.overTimeActions = this.overTimeActions.stream().map(TimedEffect::copy).toList();
        copy.valueActions = this.valueActions.stream().map(ValueThresholdEffect::copy).toList();
        return copy;
    }

    public String getDataKey() {
        return this.namespacedID;
    }

    public float getDefaultValue() {
        return this.def;
    }

    public float getMinValue() {
        return this.min;
    }

    public float getMaxValue() {
        return this.max;
    }

    public Iterable<HudEventAction> getEventActions() {
        return this.eventActions;
    }

    float getValue(Player player) {
        return CustomRegistry.getInstance().playerData.getValue(player, this.getDataKey(), this.def);
    }

    /**
     * Stores the value and rebuilds the text from it.
     */
    public void setValue(float value, Player player) {
        CustomRegistry.getInstance().playerData.setValue(player, this.getDataKey(), value);
        this.refresh(player);
    }

    public void refresh(Player player) {
        int icons = (int) (this.max - this.min);
        int full = (int) Math.max(0, Math.min(icons, this.getValue(player) - this.min));
        this.text = this.icon.repeat(full) + this.emptyIcon.repeat(icons - full);
    }

    public void tickOverTime(Player player, int elapsed) {
        for (TimedEffect action : this.overTimeActions) {
            action.tick(this, player, elapsed);
        }
    }

    public void tickTriggers(Player player, int elapsed) {
        for (ValueThresholdEffect action : this.valueActions) {
            action.tick(this, player, elapsed);
        }
    }
}
