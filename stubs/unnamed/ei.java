/* Stand-in for androidx.window's Version. */
package unnamed;

/**
 * Not Comparable, unlike androidx.window's Version.
 */
public final class ei {
    public final int major;
    public final int minor;
    public final int patch;
    public final String description;

    public ei(int major, int minor, int patch, String description) {
        this.major = major;
        this.minor = minor;
        this.patch = patch;
        this.description = description;
    }
}
