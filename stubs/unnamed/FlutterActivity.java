/*
 * Stand-in for Flutter's embedding (FlutterActivity, its engine's method channels and key-event
 * channel). The engine is the host and is not rebuilt: the Dart side is whoever calls invoke and
 * sets keyChannel.
 */
package unnamed;

import android.app.Activity;
import android.view.KeyEvent;

import java.util.HashMap;
import java.util.Map;

public class FlutterActivity extends Activity {
    /** The Dart side's key-event channel: it answers each key event through the reply. */
    public interface KeyChannel {
        void send(KeyEvent event, i1 reply);
    }

    public KeyChannel keyChannel;
    private final Map<String, pc> channels = new HashMap<>();

    public void setMethodCallHandler(String channel, pc handler) {
        channels.put(channel, handler);
    }

    /** Delivers a call from the Dart side to the channel's handler; with none it answers not implemented. */
    public void invoke(String channel, u0 call, oc result) throws Exception {
        pc handler = channels.get(channel);
        if (handler == null) {
            result.b();
        } else {
            handler.s(call, result);
        }
    }

    /** Sends the key to the Dart side; one it does not handle goes on to the activity. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        i1 reply = new FocusMethodHandler(new FocusMethodHandler((cb) handled -> {
            if (!handled) {
                super.dispatchKeyEvent(event);
            }
        }));
        if (keyChannel == null) {
            reply.o(null);
        } else {
            keyChannel.send(event, reply);
        }
        return true;
    }
}
