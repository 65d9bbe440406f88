/*
 * Plays PCM handed in by the caller through a streaming AudioTrack at AudioPublisher's sample
 * rate, so captured and played audio use one format. All three methods are synchronized on the
 * player, so a write cannot overlap the stop and release of the track.
 */
package com.lanberio.modulecommon.media.player;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.lanberio.modulecommon.media.publisher.AudioPublisher;

/**
 * 远端音频播放: plays PCM in AudioPublisher's format (mono, 16 bit) through an AudioTrack.
 */
public class AudioPlayer {
    private AudioTrack mAudioTrack;

    public synchronized void startPlayer() {
        // The buffer is the minimum the platform reports for 16 kHz mono 16-bit output.
        int bufferSize = AudioTrack.getMinBufferSize(AudioPublisher.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        mAudioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, AudioPublisher.SAMPLE_RATE, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
        mAudioTrack.play();
    }

    /**
     * Ignored before startPlayer or after stopPlayer.
     */
    public synchronized void addAudioData(byte[] pcmData) {
        if (mAudioTrack != null) {
            // In MODE_STREAM a write can block until the track has room for the data.
            mAudioTrack.write(pcmData, 0, pcmData.length);
        }
    }

    public synchronized void stopPlayer() {
        if (mAudioTrack != null) {
            mAudioTrack.stop();
            mAudioTrack.release();
            // Nulling the track turns later addAudioData calls and a second stopPlayer into
            // no-ops.
            mAudioTrack = null;
        }
    }
}
