/*
 * Robolectric tests that drive VibeActivity through its lifecycle, its Start button and its two
 * sliders, then check the pattern given to the shadowed Vibrator. Before each test, launch()
 * resets the activity's static slider values and the shared ad-call log, then builds the activity
 * from the package's launch intent. ShadowAdView replaces the banner's methods so the tests can
 * assert the order of ad calls across the lifecycle. assertRunning checks that a pattern is
 * playing and loops from its first element.
 */
package com.br.melritix.bestvibratorever;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Vibrator;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVibrator;
import org.robolectric.shadows.ShadowView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = VibeActivityTest.ShadowAdView.class, instrumentedPackages = "com.google.android.gms.ads")
public class VibeActivityTest {

	/** Records the calls that VibeActivity makes on its banner. */
	@Implements(AdView.class)
	public static class ShadowAdView extends ShadowView {
		/**
		 * Static, so it gathers calls from every AdView instance and keeps them between tests;
		 * launch() clears it before each activity is built.
		 */
		static final List<String> calls = new ArrayList<>();

		@Implementation
		protected void loadAd(AdRequest request) {
			// A null request is logged under its own name, so the lifecycle assertion fails if the
			// activity loads without a request.
			calls.add(request != null ? "loadAd" : "loadAd(null)");
		}

		@Implementation
		protected void pause() {
			calls.add("pause");
		}

		@Implementation
		protected void resume() {
			calls.add("resume");
		}

		@Implementation
		protected void destroy() {
			calls.add("destroy");
		}
	}

	private Intent launcher;
	private ActivityController<VibeActivity> controller;
	private VibeActivity activity;
	private SeekBar intensity;
	private SeekBar interval;
	private Button start;
	private ShadowVibrator vibrator;

	/** Starts the app as the launcher does, from the manifest's MAIN/LAUNCHER activity. */
	@Before
	public void launch() {
		// The slider values are static on VibeActivity, so they would carry over from the previous
		// test unless reset before the activity is created.
		VibeActivity.intensityVal = 0;
		VibeActivity.intervalVal = 0;
		ShadowAdView.calls.clear();
		Context context = RuntimeEnvironment.getApplication();
		launcher = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// setup() runs create, start and resume, which is why the ad log begins with loadAd and
		// then resume.
		controller = Robolectric.buildActivity(VibeActivity.class, launcher).setup();
		activity = controller.get();
		intensity = activity.findViewById(R.id.intensity);
		interval = activity.findViewById(R.id.interval);
		start = activity.findViewById(R.id.start);
		vibrator = shadowOf((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE));
	}

	private void assertRunning(long... pattern) {
		assertTrue(vibrator.isVibrating());
		assertArrayEquals(pattern, vibrator.getPattern());
		// Repeat index 0 means the whole pattern loops back to its first element.
		assertEquals(0, vibrator.getRepeat());
	}

	@Test
	public void opensTheScreen() {
		assertEquals(VibeActivity.class.getName(), launcher.getComponent().getClassName());
		assertTrue(activity.findViewById(R.id.adView) instanceof AdView);
		assertEquals(0, intensity.getProgress());
		assertEquals(100, intensity.getMax());
		assertEquals(0, interval.getProgress());
		assertEquals(100, interval.getMax());
		assertEquals("Start", start.getText().toString());
		assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		controller.pause().stop().destroy();
		// Tearing the activity down must add pause and then destroy, in that order, after the two
		// calls made during setup.
		assertEquals(Arrays.asList("loadAd", "resume", "pause", "destroy"), ShadowAdView.calls);
	}

	@Test
	public void firstStartMovesSlidersToFiftyAndRunsTheDefaultPattern() {
		start.performClick();
		assertEquals(50, intensity.getProgress());
		assertEquals(50, interval.getProgress());
		assertEquals("Stop", start.getText().toString());
		// With both stored values at zero, the first Start moves each slider to 50, and the
		// resulting pattern is 120, 500.
		assertRunning(120, 500);
	}

	@Test
	public void stopCancelsTheVibration() {
		start.performClick();
		start.performClick();
		assertEquals("Start", start.getText().toString());
		assertTrue(vibrator.isCancelled());
	}

	@Test
	public void leavingTheScreenWhileRunningCancelsTheVibration() {
		start.performClick();
		controller.pause().stop().destroy();
		assertFalse(vibrator.isVibrating());
	}

	@Test
	public void intensitySliderReplacesTheRunningPattern() {
		start.performClick();
		intensity.setProgress(70);
		assertRunning(0, 700, 120);
	}

	@Test
	public void intervalSliderReplacesTheRunningPattern() {
		start.performClick();
		interval.setProgress(95);
		assertRunning(0, 500, 260);
	}

	@Test
	public void startAgainRunsTheStoredValues() {
		start.performClick();
		start.performClick();
		interval.setProgress(25);
		intensity.setProgress(15);
		assertFalse(vibrator.isVibrating());
		start.performClick();
		assertRunning(60, 200);
	}

	@Test
	public void intensityZeroCancelsAndIntervalMovesDoNotRestart() {
		start.performClick();
		intensity.setProgress(0);
		assertFalse(vibrator.isVibrating());
		// An empty log under the Vibrator tag shows that cancelling and the later slider moves
		// logged nothing through the vibrator.
		assertTrue(ShadowLog.getLogsForTag("Vibrator").isEmpty());
		interval.setProgress(80);
		assertFalse(vibrator.isVibrating());
		// Moving interval to 80 while stopped still stores the derived value 190, but it does not
		// restart vibration.
		assertEquals(190, VibeActivity.intervalVal);
		start.performClick();
		interval.setProgress(0);
		start.performClick();
		assertTrue(ShadowLog.getLogsForTag("Vibrator").isEmpty());
	}

	@Test
	public void slidersMovedBeforeAnyStartStoreValuesWithoutVibrating() {
		intensity.setProgress(35);
		assertFalse(vibrator.isVibrating());
		start.performClick();
		// With intensity already set to 35, Start leaves the interval slider at 0 instead of
		// moving it to 50, and it runs 0, 400.
		assertEquals(0, interval.getProgress());
		assertRunning(0, 400);
	}
}
