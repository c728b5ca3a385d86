/* Stand-in for Flutter's MethodChannel.Result: hands a call's answer back to the Dart side. */
package unnamed;

public interface oc {
    /** Answers with a value. */
    void d(Object value);

    /** Answers "not implemented". */
    void b();
}
