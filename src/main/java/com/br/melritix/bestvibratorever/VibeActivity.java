/*
 * Drives the phone vibrator from two sliders and a start/stop button, and keeps a banner ad in
 * step with the activity lifecycle. The intensity slider sets how long each buzz lasts and the
 * interval slider sets the pause between buzzes, both stored in milliseconds in shared static
 * fields. The button's label acts as the running/stopped switch, and the boolean flags decide
 * whether a start plays a fixed default or the stored slider values. While running, each slider
 * move restarts the repeating pattern with the new timing, and stopping or destroying the activity
 * cancels it.
 */
package com.br.melritix.bestvibratorever;

import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class VibeActivity extends AppCompatActivity {

	/**
	 * Set at the first Stop; from then on every Start takes the branch that replays the stored
	 * slider values.
	 */
	public boolean hasStarted = false;
	public boolean isStart = false;
	/**
	 * Set by any slider change, including a programmatic setProgress that changes the value, and
	 * cleared when a start replays the stored values.
	 */
	public boolean isMovedBeforestart = false;
	public boolean isFirstStart = true;
	private AdView mAdView;

	/**
	 * Pause and buzz lengths in milliseconds, static so the click handler and both slider
	 * listeners read the same values.
	 */
	public static int intervalVal = 0;
	public static int intensityVal = 0;
	public static Vibrator vibrator = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vibe);

		// Keeps the display awake while this window is visible, so the screen does not time out
		// during a session.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		final SeekBar intensity = findViewById(R.id.intensity);
		final SeekBar interval = findViewById(R.id.interval);
		final Button stopStart = findViewById(R.id.start);

		setIntensity(intensity);
		setInterval(interval);

		stopStart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

				// The label holds the state: "Start" means idle, so this branch begins vibrating
				// and relabels the button "Stop".
				if (stopStart.getText().toString().equalsIgnoreCase("Start")) {
					stopStart.setText("Stop");

					// For the very first start with untouched sliders, both sliders are pushed to
					// 50. When their listeners fire, this sets intensityVal to 500 and intervalVal
					// to 120 without vibrating, because isStart is still false. The matching
					// pattern is then played directly: wait 120 ms, buzz 500 ms, repeat from index
					// 0.
					if (!hasStarted && !isMovedBeforestart) {

						if (isFirstStart) {
							intensity.setProgress(50);
							interval.setProgress(50);
							vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
							vibrator.vibrate(new long[] { 120, 500 }, 0);
						}

					} else {

						long[] vibratorPattern = new long[2];

						// Two-element repeating pattern: pause intervalVal ms, then buzz
						// intensityVal ms; intensity 0 leaves it off.
						vibratorPattern[0] = intervalVal;
						vibratorPattern[1] = intensityVal;

						vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
						if (intensityVal != 0) {
							vibrator.vibrate(vibratorPattern, 0);
						}

						isMovedBeforestart = false;
					}
					isStart = true;
				} else {
					stopStart.setText("Start");

					// Recorded so later starts skip the 120/500 default and use the stored slider
					// values.
					hasStarted = true;
					isFirstStart = false;

					// vibrator was assigned at the top of this click, so it is set here.
					vibrator.cancel();
					isStart = false;
				}

			}

		});
	}

	private void setIntensity(final SeekBar intensity) {
		intensity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

				isMovedBeforestart = true;

				// Starts with no delay, buzzes for the chosen length, then pauses intervalVal ms
				// before the pattern repeats from index 0.
				long[] vibratorPattern = new long[3];

				// Progress maps in bands of ten to buzz lengths: 35 falls in 31–40 and gives 400
				// ms. The band 61–80 is double width at 700 ms, and 91–100 jumps to 1000 ms. Zero
				// cancels vibration at once.
				if (progress == 0) {
					intensityVal = 0;

					vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
					vibrator.cancel();

				} else if (progress > 0 && progress <= 10) {

					vibratorPattern[0] = 0;
					vibratorPattern[1] = 100;
					vibratorPattern[2] = intervalVal;

					intensityVal = 100;

				} else if (progress > 10 && progress <= 20) {

					vibratorPattern[0] = 0;
					vibratorPattern[1] = 200;
					vibratorPattern[2] = intervalVal;

					intensityVal = 200;

				} else if (progress > 20 && progress <= 30) {

					vibratorPattern[0] = 0;
					vibratorPattern[1] = 300;
					vibratorPattern[2] = intervalVal;

					intensityVal = 300;

				} else if (progress > 30 && progress <= 40) {

					vibratorPattern[0] = 0;
					vibratorPattern[1] = 400;
					vibratorPattern[2] = intervalVal;

					intensityVal = 400;

				} else if (progress > 40 && progress <= 50) {

					vibratorPattern[0] = 0;
					vibratorPattern[1] = 500;
					vibratorPattern[2] = intervalVal;

					intensityVal = 500;

				} else if (progress > 50 && progress <= 60) {

					vibratorPattern[0] = 0;
					vibratorPattern[1] = 600;
					vibratorPattern[2] = intervalVal;

					intensityVal = 600;

				} else if (progress > 60 && progress <= 80) {

					vibratorPattern[0] = 0;
					vibratorPattern[1] = 700;
					vibratorPattern[2] = intervalVal;

					intensityVal = 700;

				} else if (progress > 80 && progress <= 90) {

					vibratorPattern[0] = 0;
					vibratorPattern[1] = 800;
					vibratorPattern[2] = intervalVal;

					intensityVal = 800;

				} else if (progress > 90 && progress <= 100) {

					vibratorPattern[0] = 0;
					vibratorPattern[1] = 1000;
					vibratorPattern[2] = intervalVal;

					intensityVal = 1000;

				}

				// While running, the new pattern replaces the current one at once, so slider moves
				// take effect live; intensity 0 stays cancelled.
				if (isStart && intensityVal != 0) {
					vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
					vibrator.vibrate(vibratorPattern, 0);
				}
			}
		});
	}

	private void setInterval(final SeekBar interval) {
		interval.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				isMovedBeforestart = true;

				// Uses the same pattern layout as intensity, with this slider choosing the
				// trailing pause.
				long[] vibratorPattern = new long[3];

				// Uses the same banding for pauses from 0 to 260 ms, so progress 75 gives 190 ms.
				// Zero leaves no gap, so buzzes repeat back to back.
				if (progress == 0) {
					vibratorPattern[0] = 0;
					vibratorPattern[1] = intensityVal;
					vibratorPattern[2] = 0;

					intervalVal = 0;
				} else if (progress > 0 && progress <= 10) {

					vibratorPattern[0] = 0;
					vibratorPattern[1] = intensityVal;
					vibratorPattern[2] = 10;

					intervalVal = 10;

				} else if (progress > 10 && progress <= 20) {

					vibratorPattern[0] = 0;
					vibratorPattern[1] = intensityVal;
					vibratorPattern[2] = 30;

					intervalVal = 30;

				} else if (progress > 20 && progress <= 30) {

					vibratorPattern[0] = 0;
					vibratorPattern[1] = intensityVal;
					vibratorPattern[2] = 60;

					intervalVal = 60;

				} else if (progress > 30 && progress <= 40) {

					vibratorPattern[0] = 0;
					vibratorPattern[1] = intensityVal;
					vibratorPattern[2] = 90;

					intervalVal = 90;

				} else if (progress > 40 && progress <= 50) {

					vibratorPattern[0] = 0;
					vibratorPattern[1] = intensityVal;
					vibratorPattern[2] = 120;

					intervalVal = 120;

				} else if (progress > 50 && progress <= 60) {

					vibratorPattern[0] = 0;
					vibratorPattern[1] = intensityVal;
					vibratorPattern[2] = 160;

					intervalVal = 160;

				} else if (progress > 60 && progress <= 80) {

					vibratorPattern[0] = 0;
					vibratorPattern[1] = intensityVal;
					vibratorPattern[2] = 190;

					intervalVal = 190;

				} else if (progress > 80 && progress <= 90) {

					vibratorPattern[0] = 0;
					vibratorPattern[1] = intensityVal;
					vibratorPattern[2] = 220;

					intervalVal = 220;

				} else if (progress > 90 && progress <= 100) {

					vibratorPattern[0] = 0;
					vibratorPattern[1] = intensityVal;
					vibratorPattern[2] = 260;

					intervalVal = 260;

				}

				// Restarts only while running and with a non-zero intensity, so an intensity set
				// to zero stays silent.
				if (isStart) {
					if (intensityVal != 0) {
						vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
						vibrator.vibrate(vibratorPattern, 0);
					}
				}
			}
		});
	}

	@Override
	public void onPause() {
		// Pauses ad work before the activity itself pauses; resume below mirrors this order after
		// super.
		if (mAdView != null) {
			mAdView.pause();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		if (mAdView != null) {
			mAdView.resume();
		}
	}

	@Override
	public void onDestroy() {
		if (mAdView != null) {
			mAdView.destroy();
		}
		// Stops a running pattern so the repeat does not outlive the activity. vibrator is always
		// assigned once isStart has become true.
		if (isStart) {
			vibrator.cancel();
		}
		super.onDestroy();
	}
}
