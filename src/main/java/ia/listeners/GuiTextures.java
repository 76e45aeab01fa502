package ia.listeners;

import java.util.HashMap;
import java.util.Map;

/**
 * GUI textures from the content pack, by id.
 */
public class GuiTextures {
    final Map<String, String> textures = new HashMap<>();

    public String getTexture(String id) {
        return this.textures.get(id);
    }
}
