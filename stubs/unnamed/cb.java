/* Stand-in for Flutter's KeyEventChannel.EventResponseHandler: told whether the Dart side handled a key. */
package unnamed;

public interface cb {
    void a(boolean handled);
}
