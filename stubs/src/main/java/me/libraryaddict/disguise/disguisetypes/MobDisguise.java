// Stand-in for LibsDisguises (MobDisguise): a mob type, adult or baby.
package me.libraryaddict.disguise.disguisetypes;

public class MobDisguise extends TargetedDisguise {
    private boolean adult;

    public MobDisguise(DisguiseType type, boolean adult) {
        super(type);
        this.adult = adult;
    }

    public boolean isAdult() {
        return adult;
    }

    public MobDisguise setAdult(boolean adult) {
        this.adult = adult;
        return this;
    }
}
