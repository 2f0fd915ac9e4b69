/*
 * Checks the level list screen: its adapter of 100 levels, which rows are locked, what an open row
 * shows from saved scores, and where item clicks, the back button and the back key lead. open
 * waits for the adapter because the levels are loaded by a task; each round sleeps, then idles the
 * main looper so a result posted back is applied. Settings are written before open so the load
 * reads them.
 */
package com.game.bubble.blast.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.game.bubble.blast.free.BubbleBlastCocos2dx;
import com.game.bubble.blast.free.GameTestCase;
import com.game.bubble.blast.free.business.ConfigManager;
import com.game.bubble.blast.free.model.LevelData;
import com.game.bubble.blast2.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LevelListActivityTest extends GameTestCase {

	/** Opens the list and waits for its load task. */
	private static LevelListActivity open() throws InterruptedException {
		LevelListActivity activity = Robolectric.buildActivity(LevelListActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.LevelListView);
		// At most 250 rounds of 20 ms, about 5 s; if the adapter is still null then, the loop ends
		// and the test fails when it uses the adapter.
		for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return activity;
	}

	private static ListView list(LevelListActivity activity) {
		return (ListView) activity.findViewById(R.id.LevelListView);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void listsHundredLevelsFirstOpenOthersAsSaved() throws Exception {
		ConfigManager config = ConfigManager.getInstance();
		// Level index 5 is unlocked with score 120 and high score 300 before the list loads.
		config.setLevelLocked(5, false);
		config.setLevelScore(5, 120);
		config.setLevelHighScore(5, 300);
		ListView list = list(open());
		ListAdapter adapter = list.getAdapter();

		assertEquals(100, adapter.getCount());
		// Index 0 is open with no saved unlock, index 1 is locked by default and index 5 is open
		// as saved.
		assertFalse(((LevelData) adapter.getItem(0)).isLocked());
		assertTrue(((LevelData) adapter.getItem(1)).isLocked());
		assertFalse(((LevelData) adapter.getItem(5)).isLocked());
		View row = adapter.getView(5, null, list);
		// Row index 5 is the sixth level, so the number shown is the index plus one.
		assertEquals("6", text(row, R.id.LevelNumTextView));
		assertEquals("120", text(row, R.id.CurrentLevelScoreTextView));
		assertEquals("300", text(row, R.id.CurrentLevelHighScoreTextView));
		// A locked row has no level number view, so findViewById gives null.
		assertNull(adapter.getView(1, null, list).findViewById(R.id.LevelNumTextView));
	}

	@Test
	public void openLevelStartsTheGameOnItLockedOneNothing() throws Exception {
		ConfigManager.getInstance().setLevelLocked(3, false);
		LevelListActivity activity = open();
		// No view is passed; position 3 is the index unlocked above.
		list(activity).performItemClick(null, 3, 3);
		Intent game = shadowOf(activity).getNextStartedActivity();
		assertEquals(BubbleBlastCocos2dx.class.getName(), game.getComponent().getClassName());
		assertEquals(EnterActivity.MODE_PUZZLE, game.getIntExtra(EnterActivity.KEY_MODE, -1));
		assertTrue(activity.isFinishing());
		// The static returnActivity and getLevel keep this finishing activity and the chosen index
		// 3.
		assertSame(activity, LevelListActivity.returnActivity());
		assertEquals(3, activity.getLevel());

		activity = open();
		// Index 4 is still locked, so the click starts nothing and the list stays open.
		list(activity).performItemClick(null, 4, 4);
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void backButtonAndBackKeyReturnToTheModes() throws Exception {
		LevelListActivity activity = open();
		click(activity.findViewById(R.id.BackToEnterButton));
		assertReturnedToModes(activity);
		activity = open();
		activity.dispatchKeyEvent(backKey());
		assertReturnedToModes(activity);
	}

	private static void assertReturnedToModes(LevelListActivity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(EnterActivity.class.getName(), intent.getComponent().getClassName());
		// Returning asks the entry screen for its mode buttons.
		assertEquals(EnterActivity.UI_MODE, intent.getIntExtra(EnterActivity.KEY_UI, -1));
		assertTrue(activity.isFinishing());
	}
}
