// Stand-in for the Bukkit API (Note): only the members this project calls.
package org.bukkit;

public class Note {
    private final byte id;

    public Note(int id) { this.id = (byte) id; }

    public byte getId() { return id; }

    @Override public boolean equals(Object o) { return o instanceof Note && ((Note) o).id == id; }
    @Override public int hashCode() { return id; }
}
