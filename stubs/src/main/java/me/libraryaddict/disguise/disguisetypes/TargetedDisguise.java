// Stand-in for LibsDisguises (TargetedDisguise): only the members this project calls.
package me.libraryaddict.disguise.disguisetypes;

public abstract class TargetedDisguise extends Disguise {
    protected TargetedDisguise(DisguiseType type) {
        super(type);
    }
}
