/* Stand-in for Kotlin's EmptyList. */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class g5 {
    public static final List<Object> c = Collections.emptyList();
}
