/* Stand-in for Kotlin's map builders (mapOf, toMap): a map from pairs, in their order. */
package unnamed;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class kc {
    public static Map<Object, Object> r(yc[] pairs) {
        return s(Arrays.asList(pairs));
    }

    public static Map<Object, Object> s(List<?> pairs) {
        Map<Object, Object> map = new LinkedHashMap<>();
        for (Object pair : pairs) {
            map.put(((yc) pair).a, ((yc) pair).b);
        }
        return map;
    }
}
