/*
 * One instance, made at class load, is shared; setTheme swaps the whole table and color reads one
 * name from it.
 */
package unnamed;

import java.util.Hashtable;

// holds the theme: colours by name, as hexadecimal text
public final class ThemeManager {
    private static final ThemeManager instance = new ThemeManager();
    private Hashtable theme = new Hashtable();

    public static ThemeManager getInstance() {
        return instance;
    }

    public void setTheme(Hashtable theme) {
        this.theme = theme;
    }

    int color(String name, int fallback) {
        String value = (String) theme.get(name);
        // Parsed as base 16: "1E64C8" gives 0x1E64C8.
        return value == null ? fallback : Integer.parseInt(value, 16);
    }
}
