package ia.listeners;

/**
 * Acts on a HUD value as time passes, as an OverTimeAction does.
 */
public interface ValueOverTimeAction extends OverTimeAction {
}
