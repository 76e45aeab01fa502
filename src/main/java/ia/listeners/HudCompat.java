package ia.listeners;

import ia.nms.HudVisibility;

/**
 * What holds the HUD back besides other action bars: a source that pauses every HUD (set by an
 * integration, none by default) and the per-player blocker.
 */
public class HudCompat {
    public PauseSource pauseSource;
    public final HudVisibility actionBarBlocker = new HudVisibility();

    public interface PauseSource {
        boolean isPaused();
    }
}
