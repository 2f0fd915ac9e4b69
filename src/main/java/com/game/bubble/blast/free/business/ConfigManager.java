/*
 * Stores the game's settings and progress in one private SharedPreferences file: the last chosen
 * level, each level's lock state, score and high score, the arcade high score, and the music and
 * sound switches. init must be called with a context before getInstance, which throws otherwise;
 * ApplicationCore does this at start. Each getter reads the file again and returns a fixed default
 * when the key is absent. Each setter writes one key with a synchronous commit and returns whether
 * that write reached storage.
 */
package com.game.bubble.blast.free.business;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigManager {
    private static final String TAG = ConfigManager.class.getSimpleName();

    /** 文件配置名称  */
    private static final String PREF_FILE_NAME = "gameConfig.xml";
    
    private static ConfigManager sInstance;
    /**
     * The context is kept from the first init call only; later init calls leave the instance and
     * its context unchanged.
     */
    private static Context sContext;
    
    // 上一次用户选择的关卡key
    public final String KEY_LAST_START_LEVEL = "keyLastStartLevel";
    public final int DEFAULT_LAST_START_LEVEL = 0;

    /**
     * The level number is put into the format string, so level 3 maps to the key
     * keyLevelLockState_3.
     */
    private final String FORMAT_KEY_LEVEL_LOCK_STATE = "keyLevelLockState_%d";
    /**
     * Because the default is true, any level never written counts as locked. RecordManager unlocks
     * the first level on its own.
     */
    public final boolean DEFAULT_LEVEL_LOCK_STATE = true;
    
    private final String FORMAT_KEY_LEVEL_SCORE_PREFIX = "keyLevelScore_%d";
    public final long DEFAULT_LEVEL_SCORE = 0;
    
    private final String FORMAT_KEY_LEVEL_HIGH_SCORE_PREFIX = "keyLevelHighScore_%d";
    public final long DEFAULT_LEVEL_HIGHT_SCORE = 0;
    
    private final String KEY_ARCADE_MODE_HIGH_SCORE = "ArcadeModeHighScore";
    public final long DEFAULT_ARCADE_MODE_HIGH_SCORE = 0;

    public static void init(Context context) {
        if(sInstance == null) {
            sInstance = new ConfigManager(context);
        }
    }

    private ConfigManager(Context context) {
        sContext = context;
    }

    public static ConfigManager getInstance() {
        if(sInstance == null) {
            throw new IllegalArgumentException("sInstance is nuull, please invoke init(Context) before used it");
        }

        return sInstance;
    }

    /**
     * The callers pass the static context set by init, so this method only returns a preferences
     * object after init has run.
     */
    private SharedPreferences getPreferences(Context context) {
        if(context == null) {
            return null;
        }

        // The same name always opens the same file, and private mode limits access to this app.
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    /** 上一次用户选择的关卡  */
    public int getLastUserStartLevel() {
        SharedPreferences preferences = getPreferences(sContext);
        return preferences.getInt(KEY_LAST_START_LEVEL, DEFAULT_LAST_START_LEVEL);
    }

    public boolean setLastUserStartLevel(int level) {
        SharedPreferences preferences = getPreferences(sContext);
        // commit writes at once on the calling thread and returns false if the write fails.
        return preferences.edit().putInt(KEY_LAST_START_LEVEL, level).commit();
    }
    
    private String buildLevelLockStateKey(int levelNumber) {
        return String.format(FORMAT_KEY_LEVEL_LOCK_STATE, levelNumber);
    }

    /**
     * 是否锁定某一关
     * @return true: 已经锁定; false: 未锁定该关.
     */
    public boolean isLevelLocked(int levelNumber) {
        SharedPreferences preferences = getPreferences(sContext);
        return preferences.getBoolean(buildLevelLockStateKey(levelNumber), DEFAULT_LEVEL_LOCK_STATE);
    }

    /**
     * 设置某一关是否锁定
     *
     * @param lock true: 锁住; false,解锁
     */
    public boolean setLevelLocked(int levelNumber, boolean lock) {
        SharedPreferences preferences = getPreferences(sContext);
        return preferences.edit().putBoolean(buildLevelLockStateKey(levelNumber), lock).commit();
    }
    
    private String buildLevelScoreTotalKey(int levelIndex) {
        // The lock, score and high-score keys all take whatever number the caller passes.
        // RecordManager passes the zero-based index for all three, so the first level reads
        // keyLevelScore_0.
        return String.format(FORMAT_KEY_LEVEL_SCORE_PREFIX, levelIndex);
    }
    
    /**
     * 获取指定关卡玩家当前获得的累计分数
     *
     * @param levelIndex 关卡索引
     * @return 分数
     */
    public long getLevelScore(int levelIndex) {
        SharedPreferences preferences = getPreferences(sContext);
        return preferences.getLong(buildLevelScoreTotalKey(levelIndex), DEFAULT_LEVEL_SCORE);
    }

    /**
     * 设置指定关卡玩家当前获得的累计分数
     *
     * @param levelIndex 关卡索引
     * @param score 分数
     */
    public boolean setLevelScore(int levelIndex, long score) {
        SharedPreferences preferences = getPreferences(sContext);
        return preferences.edit().putLong(buildLevelScoreTotalKey(levelIndex), score).commit();
    }
    
    private String buildLevelHighScoreTotalKey(int levelNumber) {
        return String.format(FORMAT_KEY_LEVEL_HIGH_SCORE_PREFIX, levelNumber);
    }
    
    /**
     * 获取指定关卡玩家当前获得的最高分数
     *
     * @param levelIndex 关卡索引
     * @return 分数
     */
    public long getLevelHighScore(int levelIndex) {
        SharedPreferences preferences = getPreferences(sContext);
        return preferences.getLong(buildLevelHighScoreTotalKey(levelIndex), DEFAULT_LEVEL_HIGHT_SCORE);
    }

    /**
     * 设置指定关卡玩家当前获得的最高分数
     *
     * @param levelIndex 关卡索引
     * @param score 分数
     */
    public boolean setLevelHighScore(int levelIndex, long score) {
        SharedPreferences preferences = getPreferences(sContext);
        return preferences.edit().putLong(buildLevelHighScoreTotalKey(levelIndex), score).commit();
    }
    
    /**
     * 获取当前玩家在无尽模式下的最好成绩
     *
     * @return 返回无尽模式下最好成绩
     */
    public long getArcadeModeHighScore() {
        SharedPreferences preferences = getPreferences(sContext);
        return preferences.getLong(KEY_ARCADE_MODE_HIGH_SCORE, DEFAULT_ARCADE_MODE_HIGH_SCORE);
    }

    /**
     * 设置当前玩家在无尽模式下的最好成绩
     *
     * @param highScore 无尽模式下最好成绩
     * @return true: 设置成功; false: 设置失败
     */
    public boolean setArcadeModeHighScore(long highScore) {
        SharedPreferences preferences = getPreferences(sContext);
        return preferences.edit().putLong(KEY_ARCADE_MODE_HIGH_SCORE, highScore).commit();
    }

    /**
     * 刷新指定关卡的最高分数
     *
     * @param levelNumber 关卡索引
     * @param score 分数
     */
    public boolean refreshLevelHighScore(int levelNumber, long score) {
        // This reads the stored best for the level and writes only a higher score. For example, a
        // stored 1200 with a new score of 1500 writes 1500 and returns the commit result. A new
        // score of 1200 or less writes nothing and returns false. So false means either the score
        // was not higher or the write failed.
        long maxScore = ConfigManager.getInstance().getLevelHighScore(levelNumber);

        if(score > maxScore) {
            return ConfigManager.getInstance().setLevelHighScore(levelNumber, score);
        }

        return false;
    }
    
    /** 是否开启音乐的key */
    public static final String KEY_ENABLE_MUSIC = "keyEnableMusic";
    /**
     * Music counts as on until a false value is stored.
     */
    private static final boolean DEFAULT_ENABLE_MUSIC = true;
    
    /**
     * 判断当前是否启用背景音乐
     * @return true: 启用; false: 关闭
     */
    public boolean isEnableMusic() {
        SharedPreferences preferences = getPreferences(sContext);
        return preferences.getBoolean(KEY_ENABLE_MUSIC, DEFAULT_ENABLE_MUSIC);
    }
    
    /**
     * 设置是否启用音乐
     * @param enabled 是否启用(true:启用; false: 关闭)
     * @return true: 设置成功, false: 设置失败
     */
    public boolean setEnableMusic(boolean enabled) {
        SharedPreferences preferences = getPreferences(sContext);
        return preferences.edit().putBoolean(KEY_ENABLE_MUSIC, enabled).commit();
    }
    
    /** 是否开启音效的key */
    private static final String KEY_ENABLE_SOUND = "keyEnableSound";
    /**
     * Sound effects likewise count as on until a false value is stored.
     */
    private static final boolean DEFAULT_ENABLE_SOUND = true;
    
    /**
     * 判断当前是否启用音效
     * @return true: 启用; false: 关闭
     */
    public boolean isEnableSound() {
        SharedPreferences preferences = getPreferences(sContext);
        return preferences.getBoolean(KEY_ENABLE_SOUND, DEFAULT_ENABLE_SOUND);
    }
    
    /**
     * 设置是否启用音效
     * @param enabled 是否启用(true:启用; false: 关闭)
     * @return true: 设置成功, false: 设置失败
     */
    public boolean setEnableSound(boolean enabled) {
        SharedPreferences preferences = getPreferences(sContext);
        return preferences.edit().putBoolean(KEY_ENABLE_SOUND, enabled).commit();
    }
}
