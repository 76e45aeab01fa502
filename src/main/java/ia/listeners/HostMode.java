/*
 * Names each host mode and holds the hyphenated string that getStr returns, such as self-host for
 * SELF.
 */
package ia.listeners;

public enum HostMode {
    UNKNOWN("UNKNOWN"),
    NO("no-host"),
    AUTO_EXTERNAL("auto-external-host"),
    SELF("self-host"),
    EXTERNAL("external-host")
    ;

    private final String str;

    HostMode(String str)
    {
        this.str = str;
    }

    public String getStr() {
        return str;
    }
}
