/*
 * Shows the saved level records as rows in a list view. The list passed to the constructor is the
 * live data source, so its size and order set the row count and positions. For each row, getView
 * picks a locked or an unlocked layout from the record's lock flag. For unlocked rows only, it
 * fills in the level number, the current score and the high score, all drawn in the typeface held
 * by ApplicationCore.
 */
package com.game.bubble.blast.free.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.game.bubble.blast.free.application.ApplicationCore;
import com.game.bubble.blast.free.model.LevelData;
import com.game.bubble.blast2.free.R;

import java.util.ArrayList;

public class LevelListAdapter extends BaseAdapter {
    private final LayoutInflater mInflater;
    private ArrayList<LevelData> mList;
    
    private TextView mLevelNumTextView;
    private TextView mScoreTextView;
    private TextView mHighScoreTextView;

    public LevelListAdapter(Context context, ArrayList<LevelData> list) {
        mList = list;
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public LevelData getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so ids follow list order rather than the id stored
        // on the level record.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
    	LevelData levelData = getItem(position);
        // The layout choice here and the text filling below test the same lock flag, so a locked
        // row is returned as inflated, with no text set.
        if (levelData.isLocked()) {
            view = mInflater.inflate(R.layout.level_list_item_locked, null);
        }
        else {
            view = mInflater.inflate(R.layout.level_list_item_unlocked, null);
        }

        if (!levelData.isLocked()) {
            mLevelNumTextView = view.findViewById(R.id.LevelNumTextView);
            mScoreTextView = view.findViewById(R.id.CurrentLevelScoreTextView);
            mHighScoreTextView = view.findViewById(R.id.CurrentLevelHighScoreTextView);
            
            // The font comes from the application instance, so ApplicationCore.onCreate must
            // already have run.
            Typeface typeface = ApplicationCore.sInstance.getTypeface();
            
            mLevelNumTextView.setTypeface(typeface);
            mLevelNumTextView.setText(String.valueOf(levelData.getNumber()));

            mScoreTextView.setTypeface(typeface);
            mScoreTextView.setText(String.valueOf(levelData.getScore()));

            mHighScoreTextView.setTypeface(typeface);
            mHighScoreTextView.setText(String.valueOf(levelData.getHighScore()));
        }
            
        return view;
    }
}
