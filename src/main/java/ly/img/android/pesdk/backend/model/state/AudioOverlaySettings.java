package ly.img.android.pesdk.backend.model.state;

import ly.img.android.pesdk.backend.decoder.AudioSource;
import ly.img.android.pesdk.backend.model.config.AudioTrackAsset;
import ly.img.android.pesdk.backend.model.state.manager.StateObservable;

/**
 * The audio track laid under the video: which one, where it starts against the video, and how loud it is.
 */
public class AudioOverlaySettings extends StateObservable {
    public static final String AUDIO_OVERLAY = "AudioOverlaySettings.AUDIO_OVERLAY";
    public static final String START_TIME = "AudioOverlaySettings.START_TIME";

    private AudioTrackAsset audioOverlay;
    private long startInNanoseconds;
    private float audioLevel = 1f;

    public AudioTrackAsset getAudioOverlay() {
        return audioOverlay;
    }

    public void setAudioOverlay(AudioTrackAsset audioOverlay) {
        this.audioOverlay = audioOverlay;
        dispatchEvent(AUDIO_OVERLAY);
    }

    /**
     * The audio time at the trimmed video's start; negative when the audio begins later.
     */
    public long getStartInNanoseconds() {
        return startInNanoseconds;
    }

    public void setStartInNanoseconds(long startInNanoseconds) {
        this.startInNanoseconds = startInNanoseconds;
        dispatchEvent(START_TIME);
    }

    public float getAudioLevel() {
        return audioLevel;
    }

    public void setAudioLevel(float audioLevel) {
        this.audioLevel = audioLevel;
    }

    /**
     * The overlay's length, 0 without an overlay or a readable source.
     */
    public long getDurationInNanoseconds() {
        AudioSource source = audioOverlay == null ? null : audioOverlay.getAudioSource();
        AudioSource.FormatInfo info = source == null ? null : source.fetchFormatInfo();
        return info == null ? 0 : info.getDurationInNanoseconds();
    }
}
