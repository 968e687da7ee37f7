package ly.img.android.pesdk.backend.model.config;

import ly.img.android.pesdk.backend.decoder.AudioSource;

/**
 * An audio track the editor offers to lay under the video.
 */
public class AudioTrackAsset extends AbstractAsset {
    private final AudioSource audioSource;

    public AudioTrackAsset(String id, AudioSource audioSource) {
        super(id);
        this.audioSource = audioSource;
    }

    public AudioSource getAudioSource() {
        return audioSource;
    }
}
