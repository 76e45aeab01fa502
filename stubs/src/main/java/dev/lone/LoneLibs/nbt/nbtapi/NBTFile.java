// Stand-in for NBT-API (relocated NBTFile): a compound kept in a file as typed JSON (see NBTCompound.toJson).
package dev.lone.LoneLibs.nbt.nbtapi;

import com.google.gson.JsonParser;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;

public class NBTFile extends NBTCompound {
    private final File file;

    /** Loads the file when it exists and is not empty; a file that is not such JSON throws. */
    public NBTFile(File file) throws IOException {
        super(new LinkedHashMap<>());
        this.file = file;
        if (file.length() > 0) {
            String text = Files.readString(file.toPath());
            try {
                map.putAll(fromJson(JsonParser.parseString(text).getAsJsonObject()));
            } catch (RuntimeException e) {
                throw new IOException("Corrupt NBT file " + file, e);
            }
        }
    }

    public void save() throws IOException {
        file.getAbsoluteFile().getParentFile().mkdirs();
        Files.writeString(file.toPath(), toJson(map).toString());
    }
}
