/*
 * An application class that, when the process starts, publishes itself as a static instance and
 * loads the game font from assets once. It then sets up the config and sound singletons, so that
 * later getInstance calls on them succeed.
 */
package com.game.bubble.blast.free.application;

import android.app.Application;
import android.graphics.Typeface;

import com.game.bubble.blast.free.business.ConfigManager;
import com.game.bubble.blast.free.business.SoundManager;

public class ApplicationCore extends Application{
    public static ApplicationCore sInstance;
    private static Typeface sTypeface;

    @Override
    public void onCreate() {
        super.onCreate();
        
        sInstance = this;
        
        sTypeface = Typeface.createFromAsset(getAssets(), "fonts/comic.ttf");
        
        ConfigManager.init(getApplicationContext());
        SoundManager.init(getApplicationContext());
    }
    
    public Typeface getTypeface() {
        return sTypeface;
    }
}
