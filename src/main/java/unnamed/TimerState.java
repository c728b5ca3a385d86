/* A timer as the Dart side describes it in startTimer and updateTimer. */
package unnamed;

import java.util.List;
import java.util.Map;

public final class TimerState {
    /** Texts a call may carry: the running notification's title in each phase, and its text while away. */
    public static final List<String> textKeys = List.of("focusTitle", "breakTitle", "awayText");

    public final String phase;
    public final long startMs;
    public final long endMs;
    public final String pet;
    public final String breed;
    public final boolean away;
    public final int energy;
    public final String doneTitle;
    public final String doneText;
    public final Map texts;

    public TimerState(String phase, long startMs, long endMs, String pet, String breed, boolean away, int energy,
            String doneTitle, String doneText, Map texts) {
        this.phase = phase;
        this.startMs = startMs;
        this.endMs = endMs;
        this.pet = pet;
        this.breed = breed;
        this.away = away;
        this.energy = energy;
        this.doneTitle = doneTitle;
        this.doneText = doneText;
        this.texts = texts;
    }
}
