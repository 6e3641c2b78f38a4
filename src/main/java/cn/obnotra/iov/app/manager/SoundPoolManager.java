/*
 * Plays two bundled prompts, one for someone joining a location share and one for meeting, through
 * one SoundPool; init must run before getInstance, which otherwise throws.
 */
package cn.obnotra.iov.app.manager;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import cn.cstonline.peldeno3.R;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 声音播放管理
 */

public class SoundPoolManager {
    /**
     * 主要用于提示别人加入共享或相遇
     */
    public static final int LOCATION_SHARE_JOIN = 1;
    public static final int LOCATION_SHARE_MEET = 2;

    public static void init(Context context) {
        mInstance = new SoundPoolManager(context);
    }

    public static SoundPoolManager getInstance() {
        if (mInstance == null) {
            throw new RuntimeException(":必须先调用init方法");
        }
        return mInstance;
    }

    private static SoundPoolManager mInstance;

    private SoundPool mSoundPool;
    private Map<Integer, Integer> mAudioMap;

    private SoundPoolManager(final Context context) {
        mAudioMap = new ConcurrentHashMap<>();
        // With one stream at most, only one prompt sounds at a time.
        mSoundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        // Loads run off the caller's thread; until a sound id is stored in the concurrent map,
        // playSound for that key returns silently.
        new Thread(new Runnable() {
            @Override
            public void run() {
                mAudioMap.put(LOCATION_SHARE_JOIN, mSoundPool.load(context, R.raw.sdn_jiaru, 1));
                mAudioMap.put(LOCATION_SHARE_MEET, mSoundPool.load(context, R.raw.sdn_xiangyu, 1));
            }
        }).start();
    }

    public void playSound(int audioId) {
        Integer soundId = mAudioMap.get(audioId);
        if (soundId == null) {
            return;
        }
        // Full volume on both channels, priority 0, no loop, normal rate.
        mSoundPool.play(soundId, 1, 1, 0, 0, 1);
    }
}
