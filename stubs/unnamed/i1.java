/* Stand-in for Flutter's BinaryMessenger.BinaryReply: receives the Dart side's reply to a message. */
package unnamed;

public interface i1 {
    void o(Object reply);
}
