/*
 * Resource pack download states; ResourcePackProtector tests against NONE when unprotecting
 * players.
 */
package ia.listeners;

public enum PackDownloadState
{
    SERVER_SENT,
    PLAYER_DOWNLOADING,
    NONE
}
