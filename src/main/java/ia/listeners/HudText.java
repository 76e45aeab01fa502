package ia.listeners;

import java.util.List;

/**
 * Glyphs of the HUD font that draw nothing and move the cursor one pixel: markers.get(0) to the
 * left, markers.get(1) to the right. The HUD's own text is recognised by holding markers.get(1).
 */
public final class HudText {
    public static final List<String> markers = List.of("\uF801", "\uF821");

    /**
     * The text moved px pixels to the right (to the left when negative).
     */
    public static String applyOffset(String text, int px) {
        return markers.get(px < 0 ? 0 : 1).repeat(Math.abs(px)) + text;
    }
}
