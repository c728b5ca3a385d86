/* The app's sounds on one SoundPool: one-shot sounds and at most one loop. */
package unnamed;

import android.content.Context;
import android.media.SoundPool;

import com.hamsterpower.app.R;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class SoundPlayer {
    public final SoundPool soundPool = new SoundPool.Builder().setMaxStreams(4).build();
    /** Sound name to SoundPool id, and the ids whose load completed. */
    public final Map<String, Integer> soundIds = new HashMap<>();
    public final Set<Integer> loadedIds = new HashSet<>();
    private int loopStream;

    public SoundPlayer(Context context) {
        soundPool.setOnLoadCompleteListener((pool, id, status) -> {
            if (status == 0) {
                loadedIds.add(id);
            }
        });
        soundIds.put("squeak", soundPool.load(context, R.raw.squeak, 1));
        soundIds.put("munch", soundPool.load(context, R.raw.munch, 1));
        soundIds.put("wheel", soundPool.load(context, R.raw.wheel, 1));
    }

    /** Loops the named sound in place of the one looping before; a null or unknown name only stops it. */
    public void loop(String name, float volume) {
        if (loopStream != 0) {
            soundPool.stop(loopStream);
            loopStream = 0;
        }
        Integer id = name == null ? null : soundIds.get(name);
        if (id != null) {
            loopStream = soundPool.play(id, volume, volume, 1, -1, 1.0F);
        }
    }
}
