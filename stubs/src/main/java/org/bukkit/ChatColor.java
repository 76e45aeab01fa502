// Stand-in for the Bukkit API (ChatColor): only the members this project calls.
package org.bukkit;

import java.util.regex.Pattern;

public enum ChatColor {
    GRAY('7'), GREEN('a'), AQUA('b'), RED('c'), YELLOW('e');

    public static final char COLOR_CHAR = '\u00A7';
    private static final Pattern STRIP = Pattern.compile("(?i)" + COLOR_CHAR + "[0-9A-FK-ORX]");
    private final char code;

    ChatColor(char code) { this.code = code; }

    @Override public String toString() { return "" + COLOR_CHAR + code; }

    public static String stripColor(String s) {
        return s == null ? null : STRIP.matcher(s).replaceAll("");
    }

    public static String translateAlternateColorCodes(char alt, String s) {
        // Null text throws NullPointerException here; Bukkit rejects it with
        // IllegalArgumentException.
        char[] b = s.toCharArray();
        for (int i = 0; i < b.length - 1; i++)
            if (b[i] == alt && "0123456789AaBbCcDdEeFfKkLlMmNnOoRrXx".indexOf(b[i + 1]) > -1) {
                b[i] = COLOR_CHAR;
                b[i + 1] = Character.toLowerCase(b[i + 1]);
            }
        return new String(b);
    }
}
