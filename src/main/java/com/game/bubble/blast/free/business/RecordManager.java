/*
 * Builds the list of level records shown in the level list. It combines the level count with the
 * lock state, score and high score that ConfigManager keeps for each level. The singleton is
 * created on the first getInstance call and holds no state of its own.
 */
package com.game.bubble.blast.free.business;

import com.game.bubble.blast.free.activity.LevelListActivity;
import com.game.bubble.blast.free.application.ApplicationCore;
import com.game.bubble.blast.free.model.LevelData;
import com.game.bubble.blast.free.util.AssetsUtil;

import java.util.ArrayList;

public class RecordManager {
    private static RecordManager sInstance;
    
    private RecordManager() {
    }
    
    public static RecordManager getInstance() {
        if (sInstance == null) {
            sInstance = new RecordManager();
        }
        
        return sInstance;
    }

    public ArrayList<LevelData> loadLevelData() {
        ArrayList<LevelData> dataList = new ArrayList<LevelData>();

        // This throws unless ConfigManager.init has already run.
        ConfigManager configManager = ConfigManager.getInstance();

        int N = getLevelCount();
        for (int levelIndex = 0; levelIndex < N; levelIndex ++ ) {
            LevelData levelData = new LevelData();

            // Index 0 is unlocked whatever is stored, since a level with no stored value defaults
            // to locked. Every other level uses its stored flag.
            if (levelIndex == 0) {
                levelData.setLocked(false);
            } else {
                levelData.setLocked(configManager.isLevelLocked(levelIndex));
            }

            // The id and the preference keys use the zero-based index, while the shown number adds
            // one, so index 0 is displayed as level 1.
            levelData.setId(levelIndex);
            levelData.setNumber(levelIndex + 1);
            levelData.setScore(configManager.getLevelScore(levelIndex));
            levelData.setHighScore(configManager.getLevelHighScore(levelIndex));

            dataList.add(levelData);
        }

        return dataList;
    }
    
    private int getLevelCount() {
        // The level file is read through the application instance, so ApplicationCore.onCreate
        // must have run first.
        byte[] levelsFileBytes = AssetsUtil.readAssetsFileAsBytes(ApplicationCore.sInstance, LevelListActivity.LEVEL_DATA_FILE_NAME);

        String levelData = new String(levelsFileBytes);

        int levelIndex = 0;
        while(true) {
            if(levelData.length() == 0) {
                break;
            }

            levelIndex ++;
            int index = levelData.indexOf("\r\n");
            if(index == -1) {
                return 100;
            }

            levelData = levelData.substring(index).trim();
        }

        return 100;
    }
}
