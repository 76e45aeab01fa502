/*
 * Maps the type of the block under a note block to an instrument: exact names first, then name
 * patterns, with piano as the fallback.
 */
package ia.listeners;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Instrument;
import org.bukkit.block.Block;

/**
 * The vanilla instrument of a note block, from the block under it.
 */
public final class InstrumentUtils {
    static final Map<String, Instrument> BY_TYPE = new HashMap<>();

    static {
        // The tokens alternate block name and instrument name, so their count must stay even, and
        // each instrument must name an Instrument constant or class loading fails.
        String[] pairs = ("GOLD_BLOCK BELL CLAY FLUTE PACKED_ICE CHIME BONE_BLOCK XYLOPHONE IRON_BLOCK IRON_XYLOPHONE SOUL_SAND COW_BELL "
                + "PUMPKIN DIDGERIDOO EMERALD_BLOCK BIT HAY_BLOCK BANJO GLOWSTONE PLING SAND SNARE_DRUM GRAVEL SNARE_DRUM GLASS STICKS "
                + "NETHERRACK BASS_DRUM OBSIDIAN BASS_DRUM").split(" ");
        for (int i = 0; i < pairs.length; i += 2) BY_TYPE.put(pairs[i], Instrument.valueOf(pairs[i + 1]));
    }

    public static Instrument getInstrument(Block below) {
        String type = below.getType().name();
        // Exact names win over patterns: GLOWSTONE gives PLING though it contains STONE, while
        // SANDSTONE, not listed, falls through to BASS_DRUM.
        if (BY_TYPE.containsKey(type)) return BY_TYPE.get(type);
        if (type.endsWith("_WOOL")) return Instrument.GUITAR;
        if (type.endsWith("_PLANKS") || type.endsWith("_LOG") || type.endsWith("_WOOD")) return Instrument.BASS_GUITAR;
        if (type.contains("STONE") || type.endsWith("_ORE") || type.contains("BRICK")) return Instrument.BASS_DRUM;
        return Instrument.PIANO;
    }
}
