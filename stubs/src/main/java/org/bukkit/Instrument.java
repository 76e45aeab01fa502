// Stand-in for the Bukkit API (Instrument): only the members this project calls.
package org.bukkit;

public enum Instrument {
    PIANO, BASS_DRUM, SNARE_DRUM, STICKS, BASS_GUITAR, FLUTE, BELL, GUITAR, CHIME, XYLOPHONE, IRON_XYLOPHONE,
    COW_BELL, DIDGERIDOO, BIT, BANJO, PLING;

    public byte getType() { return (byte) ordinal(); }

    public static Instrument getByType(byte type) {
        return type >= 0 && type < values().length ? values()[type] : null;
    }
}
