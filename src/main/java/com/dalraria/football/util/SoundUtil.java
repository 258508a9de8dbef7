/*
 * Plays short effects through a lazily created SoundPool and one background track through
 * MediaPlayer, both opened from assets by name. An effect is loaded on its first request and
 * played from the load-complete callback, and later requests reuse the cached sample id. Starting
 * music replaces any current track. The two release methods free the native players, and a
 * playSound after relaseSound builds a new pool.
 */
package com.dalraria.football.util;

import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;
import java.util.Map;

import game.GameApplication;

/**
 * 音效（SoundPool）和背景音乐（MediaPlayer），文件取自 assets，文件名由游戏给出
 */
public class SoundUtil {
    private SoundPool mSoundPool;
    private final Map<String, Integer> mSoundIds = new HashMap<>();
    private MediaPlayer mMusicPlayer;

    public void playSound(String name) {
        if (mSoundPool == null) {
            // Allows up to 10 simultaneous streams; the last argument is the sample-rate
            // conversion quality.
            mSoundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            mSoundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                    // Loading is asynchronous and status 0 means success. A first request
                    // therefore plays here, once the sample is ready, instead of at request time.
                    if (status == 0) {
                        soundPool.play(sampleId, 1, 1, 1, 0, 1);
                    }
                }
            });
        }
        Integer soundId = mSoundIds.get(name);
        if (soundId != null) {
            mSoundPool.play(soundId, 1, 1, 1, 0, 1);
            return;
        }
        try {
            AssetFileDescriptor afd = GameApplication.getInstance().getAssets().openFd(name);
            // The id is cached as soon as loading starts, so a repeat request for the same name
            // plays that id directly.
            mSoundIds.put(name, mSoundPool.load(afd, 1));
        } catch (Exception e) {
            CommonUtil.showLog("playSound fail, name=" + name + ", " + e);
        }
    }

    public void playMusic(String name, boolean loop) {
        // Releasing first keeps at most one MediaPlayer alive, so a failed load leaves no music
        // playing.
        relaseMusic();
        try {
            AssetFileDescriptor afd = GameApplication.getInstance().getAssets().openFd(name);
            mMusicPlayer = new MediaPlayer();
            mMusicPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            mMusicPlayer.setLooping(loop);
            // prepare is synchronous, so start can follow at once. A bad asset or data source
            // throws into the catch, which only logs.
            mMusicPlayer.prepare();
            mMusicPlayer.start();
        } catch (Exception e) {
            CommonUtil.showLog("playMusic fail, name=" + name + ", " + e);
        }
    }

    public void relaseMusic() {
        if (mMusicPlayer != null) {
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
    }

    public void relaseSound() {
        if (mSoundPool != null) {
            mSoundPool.release();
            mSoundPool = null;
            // Cached ids belong to the released pool, so they are dropped along with it.
            mSoundIds.clear();
        }
    }
}
