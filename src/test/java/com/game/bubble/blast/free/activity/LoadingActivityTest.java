/*
 * Checks the launch screen: the test application is ApplicationCore and the package's launch
 * intent names LoadingActivity. The enter image stays invisible until three seconds after setup
 * while the menu music already plays; then the loading animation is gone and a tap opens the entry
 * screen's first menu. Leaving early holds back both the image and the music until the screen
 * resumes.
 */
package com.game.bubble.blast.free.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.game.bubble.blast.free.GameTestCase;
import com.game.bubble.blast.free.application.ApplicationCore;
import com.game.bubble.blast2.free.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class LoadingActivityTest extends GameTestCase {

	@Test
	public void launcherShowsEnterAfterThreeSecondsAndEnterOpensMainMenu() throws Exception {
		Application application = RuntimeEnvironment.getApplication();
		assertTrue(application instanceof ApplicationCore);
		// Resolving the launch intent checks which activity the manifest declares as launcher.
		Intent launch = application.getPackageManager().getLaunchIntentForPackage(application.getPackageName());
		assertEquals(LoadingActivity.class.getName(), launch.getComponent().getClassName());

		LoadingActivity activity = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
		View enter = activity.findViewById(R.id.EnterImageView);
		// At 2.9 s the image is still hidden and 0.1 s later it shows, which pins the delay
		// between 2.9 s and 3 s.
		ShadowLooper.idleMainLooper(2900, TimeUnit.MILLISECONDS);
		assertEquals(View.INVISIBLE, enter.getVisibility());
		assertEquals(MAIN_MUSIC, playingMusic());

		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, enter.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.LoadingAnimImageView).getVisibility());

		// Idling runs the tap's posted work before the started intent is read.
		enter.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(EnterActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(EnterActivity.UI_PLAY, next.getIntExtra(EnterActivity.KEY_UI, -1));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void leavingWithinThreeSecondsHoldsEnterAndMusicUntilResumed() throws Exception {
		ActivityController<LoadingActivity> controller = Robolectric.buildActivity(LoadingActivity.class).setup();
		View enter = controller.get().findViewById(R.id.EnterImageView);
		// Stopped after one second, then idled 3 s past the original deadline: no music plays and
		// the image is still hidden.
		ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
		controller.pause().stop();
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		assertNull(playingMusic());
		assertEquals(View.INVISIBLE, enter.getVisibility());

		// After restart and resume the image and the menu music both return within 3 s.
		controller.restart().resume();
		ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
		assertEquals(View.VISIBLE, enter.getVisibility());
		assertEquals(MAIN_MUSIC, playingMusic());
	}
}
