/* Stand-in for Flutter's MethodCall: the method name and its JSON arguments. */
package unnamed;

import org.json.JSONObject;

public final class u0 {
    public final Object d;
    private final JSONObject arguments;

    public u0(String method, JSONObject arguments) {
        this.d = method;
        this.arguments = arguments;
    }

    /** The named argument, or null when absent. */
    public Object x(String key) {
        return arguments == null ? null : arguments.opt(key);
    }
}
