/*
 * A button that plays a press animation loaded from a resource and swaps its background around it.
 * Callers set three background resource ids with setBtnBg before calling startAnim. When the
 * animation starts, the pressed background is shown. When it ends, the first background is
 * restored, the button hides itself and the stop listener is called. showBtn makes the button
 * visible again by posting a message to the button's own handler rather than setting visibility
 * directly.
 */
package com.game.bubble.blast.free.animbtn;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;

import com.game.bubble.blast2.free.R;

public class AnimButton extends Button {
    private Animation mAnimation;
    private int mDrawableId;
    private int mDrawableNormalId;
    private int mDrawablePressedId;
    private OnAnimStopListener mListener;
    
    public AnimButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        context.obtainStyledAttributes(attrs, R.styleable.com_game_bubble_blast_free_animbtn).recycle();  
        // The animation is loaded once here and reused by every startAnim call.
        mAnimation = AnimationUtils.loadAnimation(context, R.anim.btn_anim);  
        
        // initAnim must run after the animation is loaded, because it attaches the listener to
        // that object.
        initAnim();
    }
    
    /**
     * Only the resource ids are stored here. Nothing is drawn until the animation starts or ends,
     * so a change made during an animation shows at its next callback.
     */
    public void setBtnBg(int bgDrawableId, int bgNormalResId, int bgPressedResId) {
        mDrawableId = bgDrawableId;
        mDrawableNormalId = bgNormalResId;
        mDrawablePressedId = bgPressedResId;
    }
    
    public void startAnim() {
        this.startAnimation(mAnimation);
    }
    
    public void setAnimStopListener(OnAnimStopListener listener) {
        mListener = listener;
    }
    
    private final int MSG_SHOW_BTN = 1;
    private final long DELAY = 1000;
    /**
     * A Handler built with no arguments is bound to the looper of the thread that creates the
     * button.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SHOW_BTN:
                    setVisible();
                    break;
            }
        }
    };
    
    public void showBtn() {
        // Even with a zero delay the message is queued, so the button becomes visible only after
        // the current message on that looper has finished.
        mHandler.sendEmptyMessageDelayed(MSG_SHOW_BTN, 0);
    }
    
    private void setInvisible() {
        this.setVisibility(View.INVISIBLE);
    }
    
    private void setVisible() {
        this.setVisibility(View.VISIBLE);
    }
    
    private void setBg() {
        this.setBackgroundResource(mDrawableId);
    }
    
    private void setNormalBg() {
        this.setBackgroundResource(mDrawableNormalId);
    }
    
    private void setPressBg() {
        this.setBackgroundResource(mDrawablePressedId);
    }
    
    private void initAnim() {
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            
            public void onAnimationStart(Animation animation) {
                setPressBg();
            }
            
            public void onAnimationRepeat(Animation animation) {
            }
            
            public void onAnimationEnd(Animation animation) {
                // The background is restored and the button hidden before the listener runs, so
                // the listener already sees the button as invisible.
                setBg();
                setInvisible();
                mListener.onStop();
            }
        });
    }
    
    public interface OnAnimStopListener {
        /**
         * The returned value is not read by the caller in this class.
         */
        boolean onStop();
    }
}
