package ly.img.android.pesdk.backend.model.state;

import java.util.concurrent.TimeUnit;

import ly.img.android.pesdk.backend.model.state.manager.StateObservable;

/**
 * The part of the video the result keeps, and whether its sound is muted.
 */
public class TrimSettings extends StateObservable {
    public static final String TRIM_CHANGED = "TrimSettings.TRIM_CHANGED";
    public static final String MUTE_STATE = "TrimSettings.MUTE_STATE";
    private static final long MINIMAL_VIDEO_LENGTH = TimeUnit.MILLISECONDS.toNanos(500);

    private boolean muted;
    private long startTimeInNanoseconds;
    private long trimDurationInNanoseconds;

    public boolean isMuted() {
        return muted;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
        dispatchEvent(MUTE_STATE);
    }

    public long getStartTimeInNanoseconds() {
        return startTimeInNanoseconds;
    }

    public long getTrimDurationInNanoseconds() {
        return trimDurationInNanoseconds;
    }

    public void setTrimDurationInNanoseconds(long trimDurationInNanoseconds) {
        this.trimDurationInNanoseconds = trimDurationInNanoseconds;
        dispatchEvent(TRIM_CHANGED);
    }

    /**
     * A shorter video can't be trimmed and gets no audio waveform.
     */
    public long getMinimalVideoLengthInNanoseconds() {
        return MINIMAL_VIDEO_LENGTH;
    }
}
