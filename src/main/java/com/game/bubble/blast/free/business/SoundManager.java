/*
 * Wraps cocos2d-x players for the game's two background tracks and two sound effects, gated by the
 * switches in ConfigManager. init must be called once before getInstance, which throws otherwise.
 * The constructor creates both players and preloads every track and effect. Callers pick a track
 * or an effect by an index constant, and an index with no matching case plays nothing.
 */
package com.game.bubble.blast.free.business;

import android.content.Context;

import org.cocos2dx.lib.Cocos2dxMusic;
import org.cocos2dx.lib.Cocos2dxSound;

public class SoundManager {
    private static Cocos2dxMusic backgroundMusicPlayer;
    private static Cocos2dxSound soundPlayer;

    /**
     * The players and the context are static and are set by the first init call only.
     */
    private static Context sContext;
    private static SoundManager sInstance;
    
    public static void init(Context context) {
        if(sInstance == null) {
            sInstance = new SoundManager(context);
        }
    }
    
    private SoundManager(Context context) {
        sContext = context;
        
        backgroundMusicPlayer = new Cocos2dxMusic(sContext);
        soundPlayer = new Cocos2dxSound(sContext);
        
        // Preloading here happens once, when the application starts, since ApplicationCore calls
        // init from onCreate.
        backgroundMusicPlayer.preloadBackgroundMusic(MAIN_BACKGROUND_MUSIC);
        backgroundMusicPlayer.preloadBackgroundMusic(PLAY_BACKGROUND_MUSIC);
        
        soundPlayer.preloadEffect(EFFECT_BUTTON_CLICK);
        soundPlayer.preloadEffect(NEW_HIGH_SCORE_SEAL_EFFECT);
    }
    
    public static SoundManager getInstance() {
        if (sInstance == null) {
            throw new IllegalArgumentException("sInstance is null, please invoke init(Context) before used it");
        }
        
        return sInstance;
    }
    
    public static final int INDEX_MAIN_BACKGROUND = 0;
    public static final int INDEX_PLAY_BACKGROUND = 1;

    private static final String MAIN_BACKGROUND_MUSIC = "raw/music_main_bg.ogg";
    private static final String PLAY_BACKGROUND_MUSIC = "raw/music_play_bg.ogg";
    
    /**
     * 播放背景音乐
     * 
     * @in
     *      musicIndex 界面编号，编号为不同的界面
     */
    public void playBackgroundMusic(int musicIndex) {
        // The setting is read on each call, so a change takes effect at the next call. When music
        // is off, the method does nothing and leaves any playing track running.
        boolean enabled = ConfigManager.getInstance().isEnableMusic();
        
        boolean isPlaying = backgroundMusicPlayer.isBackgroundMusicPlaying();

        if(enabled) {
            switch (musicIndex) {
                case INDEX_MAIN_BACKGROUND:
                    // While any track is playing, nothing changes, even if the other track was
                    // asked for. Moving from the main track to the play track therefore needs
                    // stopBackgroundMusic first.
                    if ( !isPlaying ) {
                    // The true argument makes the track loop until it is stopped.
                    backgroundMusicPlayer.playBackgroundMusic(MAIN_BACKGROUND_MUSIC, true);
                    }
                    break;

                case INDEX_PLAY_BACKGROUND:
                    if ( !isPlaying ) {
                    backgroundMusicPlayer.playBackgroundMusic(PLAY_BACKGROUND_MUSIC, true);
                    }
                    break;

                default:
                    break;
            }
        }
    }
    
    public void stopBackgroundMusic() {
        backgroundMusicPlayer.stopBackgroundMusic();
    }
    
    /**
     * The effect indexes are separate from the music indexes, and both sets start at 0.
     */
    public static final int INDEX_BUTTON_CLICK = 0;
    public static final int NEW_HIGH_SCORE_SEAL = 1;
    
    private static final String EFFECT_BUTTON_CLICK = "raw/button_clicked.ogg";
    private static final String NEW_HIGH_SCORE_SEAL_EFFECT = "raw/new_high_score_seal.ogg";
    
    /**播放音效
     * 
     * @in
     *      effectIndex 音效索引
     */
    public void playEffect(int effectIndex) {
        boolean enabled = ConfigManager.getInstance().isEnableSound();
        
        if ( enabled ) {
            // All effects stop before the new one starts, so only one effect sounds at a time, and
            // a click cuts off the high-score sound. This also runs for an index with no matching
            // case, which leaves silence.
            soundPlayer.stopAllEffects();

            switch (effectIndex) {
                case INDEX_BUTTON_CLICK:
                    // The false argument plays the effect once without looping.
                    soundPlayer.playEffect(EFFECT_BUTTON_CLICK, false);
                    break;

                case NEW_HIGH_SCORE_SEAL: 
                    soundPlayer.playEffect(NEW_HIGH_SCORE_SEAL_EFFECT, false);
                    break;

                default:
                    break;
            }
        }
    }
    
    public void stopEffect() {
        // This stops every effect without checking the sound setting.
        soundPlayer.stopAllEffects();
    }
}
