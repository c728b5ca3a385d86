/* Stand-in for Flutter's MethodChannel.MethodCallHandler. */
package unnamed;

public interface pc {
    void s(u0 call, oc result) throws Exception;
}
