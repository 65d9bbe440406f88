package com.lanberio.modulecommon.media.publisher;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

/**
 * 麦克风采集: mono 16-bit PCM read on its own thread, each buffer handed to the AudioCallback.
 */
public class AudioPublisher {
    public static final int SAMPLE_RATE = 16000;
    private AudioCallback mAudioCallback;
    private volatile boolean isPublishing = false;

    public interface AudioCallback {
        void onGetPcmFrame(byte[] pcmData, int len);
    }

    public void setAudioCallback(AudioCallback audioCallback) {
        mAudioCallback = audioCallback;
    }

    /**
     * Does nothing while already publishing. The recorder is stopped and released by the
     * reading thread once stopPublishAudio has been called.
     */
    public void startPublishAudio() {
        if (isPublishing) {
            return;
        }
        final int bufferSize = AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
        final AudioRecord audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        audioRecord.startRecording();
        isPublishing = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buffer = new byte[bufferSize];
                while (isPublishing) {
                    int len = audioRecord.read(buffer, 0, buffer.length);
                    if (len > 0 && mAudioCallback != null) {
                        mAudioCallback.onGetPcmFrame(buffer, len);
                    }
                }
                audioRecord.stop();
                audioRecord.release();
            }
        }, "AudioPublisher").start();
    }

    public void stopPublishAudio() {
        isPublishing = false;
    }
}
