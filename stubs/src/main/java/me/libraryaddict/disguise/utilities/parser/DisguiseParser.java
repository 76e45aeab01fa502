// Stand-in for LibsDisguises (DisguiseParser): disguise <-> one-line text. Format (JSON values, space separated):
//   <type> [setBaby <bool>] [setInvisible <bool>] [setSwimming <bool>] [setHelmet <item>]
//   [addCustomData <key> <value>]...   e.g. zombie setBaby true setHelmet {"type":"POTION","amount":1}
//   <item> = {"type":MATERIAL,"amount":n,"meta":{"name":..,"lore":[..],"model":n,"damage":n,"tags":<typed tags as NBTCompound.toJson>}}
package me.libraryaddict.disguise.utilities.parser;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import dev.lone.LoneLibs.nbt.nbtapi.NBTCompound;
import java.io.IOException;
import java.io.StringReader;
import java.util.Locale;
import me.libraryaddict.disguise.disguisetypes.Disguise;
import me.libraryaddict.disguise.disguisetypes.DisguiseType;
import me.libraryaddict.disguise.disguisetypes.FlagWatcher;
import me.libraryaddict.disguise.disguisetypes.MobDisguise;
import org.bukkit.Material;

public class DisguiseParser {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    /** outputDefaults: also write flags left at their default; includeCustomData: write the custom data. */
    public static String parseToString(Disguise disguise, boolean outputDefaults, boolean includeCustomData) {
        StringBuilder b = new StringBuilder(disguise.getType().name().toLowerCase(Locale.ROOT));
        FlagWatcher w = disguise.getWatcher();
        if (disguise instanceof MobDisguise m && (outputDefaults || !m.isAdult())) add(b, "setBaby", !m.isAdult());
        if (outputDefaults || w.isInvisible()) add(b, "setInvisible", w.isInvisible());
        if (outputDefaults || w.isSwimming()) add(b, "setSwimming", w.isSwimming());
        if (outputDefaults || w.getHelmet().getType() != Material.AIR) b.append(" setHelmet ").append(NBTCompound.itemToJson(w.getHelmet()));
        if (includeCustomData) disguise.getCustomData().forEach((k, v) -> b.append(" addCustomData ").append(GSON.toJson(k)).append(' ').append(GSON.toJson(v)));
        return b.toString();
    }

    private static void add(StringBuilder b, String option, Object value) {
        b.append(' ').append(option).append(' ').append(GSON.toJson(value));
    }

    public static Disguise parseDisguise(String text) {
        try {
            JsonReader r = new JsonReader(new StringReader(text));
            r.setLenient(true);
            // Every type becomes a MobDisguise here, even player or misc types, which
            // LibsDisguises parses into their own disguise classes.
            MobDisguise d = new MobDisguise(DisguiseType.valueOf(r.nextString().toUpperCase(Locale.ROOT)), true);
            FlagWatcher w = d.getWatcher();
            while (r.peek() != JsonToken.END_DOCUMENT) {
                String option = r.nextString();
                switch (option) {
                    case "setBaby" -> d.setAdult(!r.nextBoolean());
                    case "setInvisible" -> w.setInvisible(r.nextBoolean());
                    case "setSwimming" -> w.setSwimming(r.nextBoolean());
                    case "setHelmet" -> w.setHelmet(NBTCompound.itemFromJson(JsonParser.parseReader(r).getAsJsonObject()));
                    case "addCustomData" -> d.addCustomData(r.nextString(), r.nextString());
                    default -> throw new IllegalArgumentException("Unknown disguise option " + option);
                }
            }
            return d;
        } catch (IOException | RuntimeException e) {
            throw new IllegalArgumentException("Cannot parse disguise: " + text, e);
        }
    }
}
