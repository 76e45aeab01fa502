package ia.listeners;

import java.util.HashMap;
import java.util.Map;

/**
 * GUI textures from the content pack's gui_textures section: the font glyphs that draw them, by id.
 */
public class GuiTextures {
    final Map<String, String> textures = new HashMap<>();

    void load(Iterable<ConfigFile> files) {
        for (ConfigFile file : files) {
            for (String id : file.getList("gui_textures")) {
                this.textures.put(id, file.getString("gui_textures." + id));
            }
        }
    }

    public String getTexture(String id) {
        return this.textures.getOrDefault(id, "");
    }
}
