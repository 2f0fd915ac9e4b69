package com.game.bubble.blast.free.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.game.bubble.blast.free.animbtn.AnimButton;
import com.game.bubble.blast.free.business.SoundManager;
import com.game.bubble.blast2.free.R;

/**
 * Splash screen. A looping frame animation shows for DELAY ms, then the enter button replaces it.
 * Tapping the button plays its animation and opens EnterActivity in play mode.
 */
public class LoadingActivity extends Activity {

    private ImageView mImageView;
    private AnimButton mEnterButton;
    private final int MSG_SKIP = 1;
    private final long DELAY = 3000;
    /**
     * Created on the main thread, so handleMessage runs on the UI thread and can touch views
     * directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SKIP:
                    // onResume checks this visibility to decide whether the skip has already
                    // happened.
                    mImageView.setVisibility(View.GONE);
                    mEnterButton.setVisibility(View.VISIBLE);
                    SoundManager.getInstance().playBackgroundMusic(SoundManager.INDEX_MAIN_BACKGROUND);
                    break;
            }
            super.handleMessage(msg);
        }
    };
    
    private AnimButton.OnAnimStopListener mEnterAnimStopListener = new AnimButton.OnAnimStopListener() {
        
        @Override
        public boolean onStop() {
            // Cleared before leaving, so that onPause keeps the menu music playing into
            // EnterActivity.
            isStopMusic = false;
            
            Intent intent = new Intent();
            intent.setClass(LoadingActivity.this, EnterActivity.class);
            
            Bundle bundle = new Bundle();
            bundle.putInt(EnterActivity.KEY_UI, EnterActivity.UI_PLAY);
            
            intent.putExtras(bundle);
            LoadingActivity.this.startActivity(intent);
            LoadingActivity.this.finish();
            
            return false;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loading);
        // Posting before the views are looked up works because the message runs later on this same
        // thread, after onCreate returns.
        mHandler.sendEmptyMessageDelayed(MSG_SKIP, DELAY);
        
        mEnterButton = findViewById(R.id.EnterImageView);
        mImageView = findViewById(R.id.LoadingAnimImageView);
        mImageView.setBackgroundResource(R.drawable.anim_list_loading);
        AnimationDrawable animationDrawable = (AnimationDrawable) mImageView.getBackground();
        animationDrawable.start();
        
        mEnterButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                SoundManager.getInstance().playEffect(SoundManager.INDEX_BUTTON_CLICK);
                
                isStopMusic = false;
                
                ((AnimButton)v).setBtnBg(R.drawable.selector_btn_enter, R.drawable.btn_enter_normal, R.drawable.btn_enter_pressed);
                ((AnimButton)v).setAnimStopListener(mEnterAnimStopListener);
                ((AnimButton)v).startAnim();
            }
        });
    }
    
    private static native void nativeTest3(int i, int j);

    /**
     * True while this screen is shown on its own. It is set false once the player heads to the
     * next screen, so onPause stops the music only when the app simply goes to the background.
     */
    boolean isStopMusic;
    
    @Override
    protected void onResume() {
        isStopMusic = true;
        SoundManager.getInstance().playBackgroundMusic(SoundManager.INDEX_MAIN_BACKGROUND);
        // Re-arms the timer only if the skip has not happened and no skip is already queued. This
        // keeps a return after the button shows from doing anything, and avoids a duplicate
        // message.
        if (mImageView.getVisibility() == View.VISIBLE && !mHandler.hasMessages(MSG_SKIP)) {
            mHandler.sendEmptyMessageDelayed(MSG_SKIP, DELAY);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Drops the pending skip so it cannot fire while paused. onResume then posts a fresh full
        // DELAY.
        mHandler.removeMessages(MSG_SKIP);
        if (isStopMusic) {
            SoundManager.getInstance().stopBackgroundMusic();
        }
        
        super.onPause();
    }

}
