// Stand-in for the server's BlockData implementation: the block's Material plus its properties in vanilla string form.
package standin;

import java.util.*;
import org.bukkit.block.data.type.Observer;
import org.bukkit.Instrument;
import org.bukkit.Material;
import org.bukkit.Note;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.*;
import org.bukkit.block.data.type.*;

public class BlockDataImpl implements BlockData {
    private static final List<String> INSTRUMENTS = Arrays.asList("harp", "basedrum", "snare", "hat", "bass", "flute", "bell",
            "guitar", "chime", "xylophone", "iron_xylophone", "cow_bell", "didgeridoo", "bit", "banjo", "pling");
    private static final String FACES6 = ",down=%1$s,east=%1$s,north=%1$s,south=%1$s,up=%1$s,west=%1$s";
    private final Material material;
    private TreeMap<String, String> props = new TreeMap<>();
    private Set<String> explicit;

    protected BlockDataImpl(Material material, String defaults) {
        this.material = material;
        for (String kv : defaults.split(",")) if (!kv.isEmpty()) props.put(kv.substring(0, kv.indexOf('=')), kv.substring(kv.indexOf('=') + 1));
    }

    /** The default block data of a material, of the class whose interfaces match that block. */
    public static BlockData of(Material m) {
        switch (m) {
            case WATER: case LAVA: return new LevelledData(m, "level=0");
            case WHEAT: case CARROTS: case POTATOES: case BEETROOTS: case SWEET_BERRY_BUSH: case NETHER_WART: case MELON_STEM:
            case PUMPKIN_STEM: case SUGAR_CANE: case CACTUS: case KELP: case CHORUS_FLOWER: return new AgeableData(m, "age=0");
            case NOTE_BLOCK: return new NoteBlockData(m, "instrument=harp,note=0,powered=false");
            case FIRE: return new FireData(m, "age=0,east=false,north=false,south=false,up=false,west=false");
            case OBSERVER: return new ObserverData(m, "facing=south,powered=false");
            case TRIPWIRE: return new TripwireData(m, "attached=false,disarmed=false,east=false,north=false,powered=false,south=false,west=false");
            case BROWN_MUSHROOM_BLOCK: case RED_MUSHROOM_BLOCK: case MUSHROOM_STEM: return new BlockDataImpl(m, String.format(FACES6, true));
            case CHORUS_PLANT: return new BlockDataImpl(m, String.format(FACES6, false));
            // Every other material gets no properties at all, even where the game gives the block
            // some, such as stairs or doors.
            default: return new BlockDataImpl(m, "");
        }
    }

    /** Parses "minecraft:note_block[instrument=harp,note=3]"; only the listed properties count for matches(). */
    public static BlockData parse(String s) {
        int i = s.indexOf('[');
        Material m = Material.matchMaterial(i < 0 ? s : s.substring(0, i));
        if (m == null || !m.isBlock() || i >= 0 && !s.endsWith("]")) throw new IllegalArgumentException("Could not parse data: " + s);
        BlockDataImpl d = (BlockDataImpl) of(m);
        d.explicit = new HashSet<>();
        if (i >= 0) for (String kv : s.substring(i + 1, s.lastIndexOf(']')).split(",")) {
            if (kv.isBlank()) continue;
            String k = kv.substring(0, Math.max(0, kv.indexOf('='))).trim(), v = kv.substring(kv.indexOf('=') + 1).trim().toLowerCase(Locale.ROOT);
            if (!d.props.containsKey(k)) throw new IllegalArgumentException("Could not parse data: " + s);
            // Only instrument values are checked; any other value, such as a note out of range or
            // an age that is not a number, is stored as given, where the game rejects it.
            if (k.equals("instrument") && !INSTRUMENTS.contains(v)) throw new IllegalArgumentException("Could not parse data: " + s);
            d.props.put(k, v);
            d.explicit.add(k);
        }
        return d;
    }

    /** A copy as a placed block holds it: every property counts (used by World). */
    public static BlockData copyOf(BlockData d) {
        BlockDataImpl c = ((BlockDataImpl) d).clone();
        c.explicit = null;
        return c;
    }

    private String get(String k) { return props.get(k); }
    private void set(String k, Object v) { props.put(k, String.valueOf(v).toLowerCase(Locale.ROOT)); }
    private int num(String k) { return Integer.parseInt(props.get(k)); }

    @Override public Material getMaterial() { return material; }
    public int getLevel() { return num("level"); }
    public void setLevel(int level) { set("level", level); }
    public int getMaximumLevel() { return 15; }
    public int getAge() { return num("age"); }
    public void setAge(int age) { set("age", age); }

    /**
     * Only beetroots, sweet berry bushes and nether wart get 3 and every other material gets 7,
     * though in the game cactus and sugar cane go up to 15, kelp to 25 and chorus flowers to 5.
     */
    public int getMaximumAge() {
        switch (material) {
            case BEETROOTS: case SWEET_BERRY_BUSH: case NETHER_WART: return 3;
            default: return 7;
        }
    }

    public Instrument getInstrument() { return Instrument.values()[INSTRUMENTS.indexOf(get("instrument"))]; }
    public void setInstrument(Instrument i) { set("instrument", INSTRUMENTS.get(i.ordinal())); }
    public Note getNote() { return new Note(num("note")); }
    public void setNote(Note n) { set("note", n.getId()); }
    public void setPowered(boolean b) { set("powered", b); }
    public boolean isAttached() { return Boolean.parseBoolean(get("attached")); }
    public BlockFace getFacing() { return BlockFace.valueOf(get("facing").toUpperCase(Locale.ROOT)); }

    @Override public String getAsString(boolean hideUnspecified) {
        StringJoiner j = new StringJoiner(",", "[", "]").setEmptyValue("");
        props.forEach((k, v) -> { if (!hideUnspecified || explicit == null || explicit.contains(k)) j.add(k + "=" + v); });
        return material.getKey() + j.toString();
    }

    @Override public boolean matches(BlockData data) {
        if (!(data instanceof BlockDataImpl) || data.getMaterial() != material) return false;
        BlockDataImpl o = (BlockDataImpl) data;
        if (o.explicit == null) return o.props.equals(props);
        for (String k : o.explicit) if (!o.props.get(k).equals(props.get(k))) return false;
        return true;
    }

    @Override public BlockDataImpl clone() {
        try {
            BlockDataImpl c = (BlockDataImpl) super.clone();
            c.props = new TreeMap<>(props);
            c.explicit = explicit == null ? null : new HashSet<>(explicit);
            return c;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    @Override public boolean equals(Object o) {
        return o instanceof BlockDataImpl && ((BlockDataImpl) o).material == material && ((BlockDataImpl) o).props.equals(props);
    }

    @Override public int hashCode() { return material.hashCode() * 31 + props.hashCode(); }
    @Override public String toString() { return getAsString(false); }

    static final class LevelledData extends BlockDataImpl implements Levelled { LevelledData(Material m, String defaults) { super(m, defaults); } }
    static final class AgeableData extends BlockDataImpl implements Ageable { AgeableData(Material m, String defaults) { super(m, defaults); } }
    static final class NoteBlockData extends BlockDataImpl implements NoteBlock { NoteBlockData(Material m, String defaults) { super(m, defaults); } }
    static final class FireData extends BlockDataImpl implements Fire { FireData(Material m, String defaults) { super(m, defaults); } }
    static final class ObserverData extends BlockDataImpl implements Observer { ObserverData(Material m, String defaults) { super(m, defaults); } }
    static final class TripwireData extends BlockDataImpl implements Tripwire { TripwireData(Material m, String defaults) { super(m, defaults); } }
}
