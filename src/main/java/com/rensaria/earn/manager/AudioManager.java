/*
 * Plays looping background music and short one-shot sounds through two MediaPlayer slots held by a
 * lazily created singleton. The static helpers read on/off switches through SPUtils, which default
 * to on, and then call the instance's raw-resource players with fixed or caller-given resources.
 * Music keeps at most one live player: each play call first stops and releases the current one,
 * which notifies the old callback's onStop, before installing the new callback. Every play call
 * also runs setAudioVolume, which may raise the music stream volume a single time, guarded by a
 * flag it stores through SPUtils.
 */
package com.rensaria.earn.manager;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.rensaria.commoncore.utils.ContextUtils;
import com.rensaria.commoncore.utils.SPUtils;
import com.rensaria.earn.R;

import java.io.IOException;

public class AudioManager {

    /**
     * volatile lets the double-checked locking in getInstance see a fully constructed object.
     */
    private static volatile AudioManager instance;
    /**
     * Callback of the current music player; it is replaced on each music play call and cleared by
     * stopMusic.
     */
    private OnAudioCallback mMusicCallback;
    private OnAudioCallback mSoundCallback;
    private MediaPlayer mMusicPlayer;
    private MediaPlayer mSoundPlayer;

    /**
     * Music events: onStart once the player is prepared and started, onCompletion when a
     * non-looping track ends, and onStop when stopMusic ends it.
     */
    public interface OnAudioCallback {
        void onStart();

        void onCompletion();

        void onStop();
    }

    private AudioManager() {

    }

    /**
     * The outer check skips the lock once the instance exists, and the inner check keeps two
     * racing threads from each creating one.
     */
    public static AudioManager getInstance() {
        if (instance == null) {
            synchronized (AudioManager.class) {
                if (instance == null) {
                    instance = new AudioManager();
                }
            }
        }
        return instance;
    }

    /**
     * 播放背景音乐
     */
    public static void playBgMusic() {
        // The music switch defaults to true, so music plays until it is turned off; background
        // music always loops and has no callback.
        if (SPUtils.get("sp_switch_music", true)) {
            getInstance().playMusicRaw(R.raw.bg_music, true, null);
        }
    }

    /**
     * 停止播放背景音乐
     */
    public static void stopBgMusic() {
        getInstance().stopMusic();
    }



    /**
     * 点击声响
     */
    public static void playClickSound() {
        // The sound switch defaults to true and is read the same way by every sound helper.
        Boolean isSound = SPUtils.get("sp_switch_sound", true);
        if (isSound) {
            getInstance().playSoundRaw(R.raw.click);
        }
    }

    /**
     * 错误声响
     */
    public static void playErrorSound() {
        Boolean isSound = SPUtils.get("sp_switch_sound", true);
        if (isSound) {
            getInstance().playSoundRaw(R.raw.error);
        }
    }

    /**
     * 开红包声响
     */
    public static void playRedSound(int resId) {
        Boolean isSound = SPUtils.get("sp_switch_sound", true);
        if (isSound) {
            // Unlike the other sound helpers, the resource here comes from the caller.
            getInstance().playSoundRaw(resId);
        }
    }

    /**
     * 金币声响
     */
    public static void playGoldSound() {
        Boolean isSound = SPUtils.get("sp_switch_sound", true);
        if (isSound) {
            getInstance().playSoundRaw(R.raw.increase);
        }
    }

    public void playMusicUrl(String url, boolean isLoop, OnAudioCallback listener) {
        try {
            // Stopping first releases the previous player and sends onStop to the previous
            // callback; because the new listener is assigned afterwards, it does not receive that
            // onStop.
            stopMusic();
            mMusicCallback = listener;
            mMusicPlayer = new MediaPlayer();
            mMusicPlayer.setLooping(isLoop);
            mMusicPlayer.setDataSource(url);
            mMusicPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
            // prepareAsync returns at once; playback only begins in the onPrepared handler set
            // below.
            mMusicPlayer.prepareAsync();
            setAudioVolume();
            mMusicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp != null) {
                        mp.start();
                    }
                    if (mMusicCallback != null) {
                        mMusicCallback.onStart();
                    }
                }
            });
            mMusicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mMusicCallback != null) {
                        mMusicCallback.onCompletion();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void playMusicRaw(int resId, boolean isLoop, OnAudioCallback listener) {
        try {
            stopMusic();
            mMusicCallback = listener;
            // The raw resource is opened as an asset descriptor, and its start offset and length
            // select the resource's bytes inside the package file.
            AssetFileDescriptor file = ContextUtils.getContext().getResources().openRawResourceFd(resId);
            mMusicPlayer = new MediaPlayer();
            mMusicPlayer.setLooping(isLoop);
            mMusicPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            // The descriptor can be closed once setDataSource has returned, since the player has
            // already taken the data source.
            file.close();
            mMusicPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
            mMusicPlayer.prepareAsync();
            setAudioVolume();
            mMusicPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp != null) {
                        mp.start();
                    }
                    if (mMusicCallback != null) {
                        mMusicCallback.onStart();
                    }
                }
            });
            mMusicPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    if (mMusicCallback != null) {
                        mMusicCallback.onCompletion();
                    }
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is stopped first: each call creates a new player, so sounds can overlap, and the
     * field only points at the most recent one.
     */
    public void playSoundUrl(String url) {
        try {
            mSoundPlayer = new MediaPlayer();
            mSoundPlayer.setDataSource(url);
            mSoundPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
            mSoundPlayer.prepareAsync();
            setAudioVolume();
            mSoundPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp != null) {
                        mp.start();
                    }
                }
            });
            // Released when it completes (or fails), since the next sound replaces mSoundPlayer.
            mSoundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void playSoundRaw(int resId) {
        try {
            AssetFileDescriptor file = ContextUtils.getContext().getResources().openRawResourceFd(resId);
            mSoundPlayer = new MediaPlayer();
            mSoundPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            file.close();
            mSoundPlayer.setAudioStreamType(android.media.AudioManager.STREAM_MUSIC);
            mSoundPlayer.prepareAsync();
            setAudioVolume();
            mSoundPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (mp != null) {
                        mp.start();
                    }
                }
            });
            // Released when it completes (or fails), since the next sound replaces mSoundPlayer.
            mSoundPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaching the completion listener first keeps this player from reporting completion to the
     * music callback once it is stopped.
     */
    public void stopMusic() {
        if (mMusicPlayer != null) {
            mMusicPlayer.setOnCompletionListener(null);
            mMusicPlayer.stop();
            mMusicPlayer.release();
            mMusicPlayer = null;
        }
        // onStop is sent whenever a callback is set, even if no player existed.
        if (mMusicCallback != null) {
            mMusicCallback.onStop();
            mMusicCallback = null;
        }

    }

    private void stopSound() {
        if (mSoundPlayer != null) {
            mSoundPlayer.setOnCompletionListener(null);
            mSoundPlayer.stop();
            mSoundPlayer.release();
            mSoundPlayer = null;
        }
        if (mSoundCallback != null) {
            mSoundCallback.onStop();
            mMusicCallback = null;
        }
    }


    /**
     * 音量低于最大的1/3时调到1/3
     */
    private void setAudioVolume() {
        // Runs its check at most once: after the first call the flag is true and later calls
        // return here.
        Boolean volumeChecked = SPUtils.get("sp_music_volume", false);
        if (volumeChecked) {
            return;
        }
        try {
            android.media.AudioManager audioManager = (android.media.AudioManager) ContextUtils.getContext().getSystemService(Context.AUDIO_SERVICE);
            if (audioManager != null) {
                int streamMaxVolume = audioManager.getStreamMaxVolume(android.media.AudioManager.STREAM_MUSIC);
                // Example: a maximum of 15 gives a floor of 5, so a volume of 3 is raised to 5 and
                // a volume of 7 is left alone; a maximum of 2 gives a floor of 0, so the volume is
                // never raised.
                int passVolume = streamMaxVolume / 3;
                int streamVolume = audioManager.getStreamVolume(android.media.AudioManager.STREAM_MUSIC);
                if (streamVolume < passVolume) {
                    // Before raising the volume, the speakerphone is turned off and the mode set
                    // to normal; FLAG_PLAY_SOUND plays a feedback tone with the change.
                    audioManager.setSpeakerphoneOn(false);
                    audioManager.setMode(android.media.AudioManager.MODE_NORMAL);
                    audioManager.setStreamVolume(android.media.AudioManager.STREAM_MUSIC, passVolume, android.media.AudioManager.FLAG_PLAY_SOUND);
                }
            }
        } catch (Exception e) {
        }
        // The flag is stored even when the service was null or an exception was swallowed, so the
        // check is not retried.
        SPUtils.put("sp_music_volume", true);
    }
}
