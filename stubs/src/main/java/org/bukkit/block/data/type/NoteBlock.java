// Stand-in for the Bukkit API (NoteBlock data): only the members this project calls.
package org.bukkit.block.data.type;

import org.bukkit.Instrument;
import org.bukkit.Note;
import org.bukkit.block.data.Powerable;

public interface NoteBlock extends Powerable {
    Instrument getInstrument();
    void setInstrument(Instrument instrument);
    Note getNote();
    void setNote(Note note);
}
