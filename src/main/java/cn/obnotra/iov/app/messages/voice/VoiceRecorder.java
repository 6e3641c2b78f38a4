package cn.obnotra.iov.app.messages.voice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import cn.obnotra.iov.app.messages.voice.wave.AudioCallback;
import cn.obnotra.iov.app.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Records the microphone (16-bit mono PCM, 8 kHz) on its own thread, reports each chunk's
 * loudness to the callback, and writes the recording as a WAV file.
 */
public class VoiceRecorder {

    private static final String TAG = VoiceRecorder.class.getSimpleName();
    private static final int SAMPLE_RATE = 8000;

    private final AudioCallback mAudioCallback;
    private final ByteArrayOutputStream mPcm = new ByteArrayOutputStream();
    private volatile AudioRecord mRecord;
    private volatile Thread mThread;
    private volatile boolean mRecording;

    public VoiceRecorder(AudioCallback audioCallback) {
        mAudioCallback = audioCallback;
    }

    /** True while recording or until the recording thread has ended. */
    public boolean isOnUsing() {
        return mRecording || (mThread != null && mThread.isAlive());
    }

    public synchronized boolean start() {
        if (isOnUsing()) {
            return false;
        }
        int bufferSize = Math.max(AudioRecord.getMinBufferSize(SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
                AudioFormat.ENCODING_PCM_16BIT), 1600);
        final AudioRecord record = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
                AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, bufferSize);
        if (record.getState() != AudioRecord.STATE_INITIALIZED) {
            record.release();
            return false;
        }
        mPcm.reset();
        record.startRecording();
        mRecord = record;
        mRecording = true;
        final short[] buffer = new short[bufferSize / 2];
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                ByteBuffer bytes = ByteBuffer.allocate(buffer.length * 2).order(ByteOrder.LITTLE_ENDIAN);
                while (mRecording) {
                    int n = record.read(buffer, 0, buffer.length);
                    if (n <= 0) {
                        continue;
                    }
                    bytes.clear();
                    for (int i = 0; i < n; i++) {
                        bytes.putShort(buffer[i]);
                    }
                    synchronized (mPcm) {
                        mPcm.write(bytes.array(), 0, n * 2);
                    }
                    if (mAudioCallback != null) {
                        short[] chunk = new short[n];
                        System.arraycopy(buffer, 0, chunk, 0, n);
                        mAudioCallback.onVolume(chunk);
                    }
                }
            }
        }, TAG);
        mThread.start();
        return true;
    }

    public synchronized void stop() {
        mRecording = false;
        Thread thread = mThread;
        if (thread != null) {
            try {
                thread.join(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        mThread = null;
        AudioRecord record = mRecord;
        mRecord = null;
        if (record != null) {
            try {
                record.stop();
            } catch (Exception e) {
                Log.w(TAG, "stop: " + e);
            }
            record.release();
        }
    }

    /** Writes the last recording to path as WAV; false when there is nothing or it cannot be written. */
    public boolean encode(String path) {
        byte[] pcm;
        synchronized (mPcm) {
            pcm = mPcm.toByteArray();
        }
        if (pcm.length == 0) {
            return false;
        }
        ByteBuffer header = ByteBuffer.allocate(44).order(ByteOrder.LITTLE_ENDIAN);
        header.put("RIFF".getBytes()).putInt(36 + pcm.length).put("WAVE".getBytes())
                .put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(SAMPLE_RATE).putInt(SAMPLE_RATE * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(pcm.length);
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            out.write(header.array());
            out.write(pcm);
            return true;
        } catch (IOException e) {
            Log.e(TAG, "encode", e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
