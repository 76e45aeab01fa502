package ia.listeners;

/**
 * A music disc: sound is the sound id played by a jukebox, title the text shown while it plays.
 */
public class MusicDiscData extends CustomBehaviour {
    public final String title;
    public final String sound;

    public MusicDiscData(CustomItem item, String title, String sound) {
        super(item);
        this.title = title;
        this.sound = sound;
    }
}
