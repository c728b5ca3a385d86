/* Stand-in for androidx.window's Version.Companion: parses "major.minor.patch" with an optional "-description". */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class zh {
    private static final Pattern VERSION = Pattern.compile("(\\d+)\\.(\\d+)\\.(\\d+)(-.+)?");

    /** The version, or null when the text does not match. */
    public static ei j(String text) {
        Matcher m = VERSION.matcher(text);
        if (!m.matches()) {
            return null;
        }
        String description = m.group(4) == null ? "" : m.group(4).substring(1);
        return new ei(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                description);
    }
}
