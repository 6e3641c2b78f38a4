// Stand-in for the zxing Android client's camera: no camera here; it hands the scanner, one per
// request, the preview frames fed to it (feed), and keeps the torch state.
package com.google.zxing.client.android.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import java.util.LinkedList;

public final class CameraManager {

    /** Gets the next preview frame, or null when none is there yet. */
    public interface PreviewCallback {
        void onPreviewFrame(Bitmap frame);
    }

    private static final LinkedList<Bitmap> FRAMES = new LinkedList<>();

    private boolean mOpen;
    private boolean mPreviewing;
    private boolean mTorch;

    public CameraManager(Context context) {
    }

    /** Puts a frame in front of the camera: the next preview request gets it. */
    public static void feed(Bitmap frame) {
        synchronized (FRAMES) {
            FRAMES.add(frame);
        }
    }

    public synchronized void openDriver() {
        mOpen = true;
    }

    public synchronized boolean isOpen() {
        return mOpen;
    }

    public synchronized void closeDriver() {
        mPreviewing = false;
        mTorch = false;
        mOpen = false;
    }

    public synchronized void startPreview() {
        if (mOpen) {
            mPreviewing = true;
        }
    }

    public synchronized void stopPreview() {
        mPreviewing = false;
    }

    public synchronized boolean isPreviewing() {
        return mPreviewing;
    }

    public synchronized void setTorch(boolean on) {
        mTorch = mOpen && on;
    }

    public synchronized boolean isTorchOn() {
        return mTorch;
    }

    /** Posts the next frame (or null) to callback on handler; nothing while not previewing. */
    public void requestPreviewFrame(Handler handler, final PreviewCallback callback) {
        if (!isPreviewing()) {
            return;
        }
        final Bitmap frame;
        synchronized (FRAMES) {
            frame = FRAMES.poll();
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onPreviewFrame(frame);
            }
        });
    }
}
