package ia.listeners;

/**
 * A behaviour that places the item as an entity (furniture or vehicle), with its break and place
 * sounds.
 */
public abstract class PlacementBehaviour extends CustomBehaviour {
    public final Sounds sounds = new Sounds();

    public PlacementBehaviour(CustomItem item) {
        super(item);
    }

    public static class Sounds {
        public String breakSound;
        public float breakVolume;
        public float breakPitch;
        public String placeSound;
        public float placeVolume;
        public float placePitch;

        public void setBreakSound(String name, float volume, float pitch) {
            this.breakSound = name;
            this.breakVolume = volume;
            this.breakPitch = pitch;
        }

        public void setPlaceSound(String name, float volume, float pitch) {
            this.placeSound = name;
            this.placeVolume = volume;
            this.placePitch = pitch;
        }
    }
}
