package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.model.state.manager.StateObservable;

/**
 * The editor's video player: its length, whether it plays, and the time it is seeked to and shows.
 */
public class VideoState extends StateObservable {
    public static final String VIDEO_START = "VideoState.VIDEO_START";
    public static final String SEEK = "VideoState.SEEK";

    private long durationInNano;
    private long seekTimeInNano;
    private boolean playing;

    public long getDurationInNano() {
        return durationInNano;
    }

    public void setDurationInNano(long durationInNano) {
        this.durationInNano = durationInNano;
    }

    public long getSeekTimeInNano() {
        return seekTimeInNano;
    }

    /**
     * Seeks the player; the frame it shows is then the one at this time.
     */
    public void setSeekTimeInNano(long seekTimeInNano) {
        this.seekTimeInNano = seekTimeInNano;
        dispatchEvent(SEEK);
    }

    public long getResultFramePresentationTimeInNano() {
        return seekTimeInNano;
    }

    public void startVideo() {
        playing = true;
        dispatchEvent(VIDEO_START);
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * A seek by the user begins; with pause the video stops playing for it.
     */
    public void startSeek(boolean pause) {
        if (pause) {
            playing = false;
        }
    }

    public void stopSeek() {
    }
}
