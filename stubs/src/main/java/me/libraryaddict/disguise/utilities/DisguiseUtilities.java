// Stand-in for LibsDisguises (DisguiseUtilities): the running disguises, saved-disguise marks and the Gson.
package me.libraryaddict.disguise.utilities;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import me.libraryaddict.disguise.disguisetypes.Disguise;
import me.libraryaddict.disguise.disguisetypes.TargetedDisguise;
import me.libraryaddict.disguise.utilities.parser.DisguiseParser;

public class DisguiseUtilities {
    // Read by reflection (name and HashSet type matter).
    private static HashSet<UUID> savedDisguiseList = new HashSet<>();
    private static final Map<UUID, Set<TargetedDisguise>> disguises = new ConcurrentHashMap<>();
    private static final Gson gson = new GsonBuilder().registerTypeHierarchyAdapter(Disguise.class, new TypeAdapter<Disguise>() {
        public void write(JsonWriter out, Disguise d) throws IOException {
            out.value(DisguiseParser.parseToString(d, true, true));
        }

        public Disguise read(JsonReader in) throws IOException {
            return DisguiseParser.parseDisguise(in.nextString());
        }
    }.nullSafe()).create();

    public static Map<UUID, Set<TargetedDisguise>> getDisguises() {
        return disguises;
    }

    public static boolean isSavedDisguise(UUID uuid) {
        return savedDisguiseList.contains(uuid);
    }

    /** Disguises are written as their parser string. */
    public static Gson getGson() {
        return gson;
    }

    /** A new server starts with no disguises (called by the stand-in server's start). */
    public static void reset() {
        savedDisguiseList.clear();
        disguises.clear();
    }

    public static void resetPluginTimer() {}
}
