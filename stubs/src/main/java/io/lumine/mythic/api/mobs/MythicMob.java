// Stand-in for MythicMobs (MythicMob): only the members this project calls.
package io.lumine.mythic.api.mobs;

public interface MythicMob {
    String getInternalName();
}
