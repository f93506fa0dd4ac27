/*
 * Plays one bundled recording with a seek bar and a repeat-count chanting mode. A single
 * MediaPlayer field is shared by every listener: the play icon toggles pause and start, and Start
 * chanting reads a count and calls playSong. The completion listener counts plays and restarts
 * until the count is reached, then releases the player and creates a fresh one. A Handler task
 * refreshes the seek bar every 100 ms, a phone state listener pauses playback during calls, and
 * onDestroy releases the player, unregisters the listener and shows the interstitial ad if it
 * loaded.
 */
package app.sha.dattabavani.dashboard.listen;

import android.app.Fragment;
import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.sha.dattabavani.R;
import app.sha.dattabavani.dashboard.DashboardActivity;
import app.sha.dattabavani.helpers.Utilities;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class ListenFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
	private View view;
	private TextView textViewText, textViewCurrentCount;
	private SeekBar seekBar;
	private ImageView imageViewPlay, imageViewStop;
	private EditText editTextViewRepeatCount;
	private Button buttonStartChanting, buttonStopChanting;
	private MediaPlayer mediaPlayer;
	/**
	 * Holds one raw resource, and every place that recreates the player uses index 0.
	 */
	private int[] songs = { R.raw.dattabavani };
	private Utilities utils;
	private InterstitialAd interstitialAd;
	private TelephonyManager telephonyManager;
	private PhoneStateListener phoneStateListener;

	// Handler to update UI timer, progress bar etc,.
	private Handler mHandler = new Handler();

	// Number of times to repeat the recitation and how many have been played
	private int repeatCount = 0;
	private int currentCount = 0;
	/**
	 * True only from a Start chanting tap until the run ends, either by reaching the count or by
	 * Stop chanting; the completion listener uses it to choose counting over a plain reset.
	 */
	private Boolean isChanting = false;
	/**
	 * Set by the ad listener once the interstitial loads; onDestroy shows the ad only when it is
	 * true.
	 */
	private boolean flagAdLoaded = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.fragment_listen_bavani, container, false);
		DashboardActivity.mainOnly = false;
		DashboardActivity.textViewActionBar.setText(R.string.actbar_listen_datta_bavani);

		inflateAll();
		phoneStateListener = new PhoneStateListener() {
			@Override
			public void onCallStateChanged(int state, String incomingNumber) {
				// Ringing and off-hook both pause and show the play icon, while idle does nothing,
				// so playback stays paused after the call until the user taps play.
				if (state == TelephonyManager.CALL_STATE_RINGING) {
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						imageViewPlay.setImageResource(R.drawable.ic_play);
					}
				} else if (state == TelephonyManager.CALL_STATE_IDLE) {

				} else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
					if (mediaPlayer != null && mediaPlayer.isPlaying()) {
						mediaPlayer.pause();
						imageViewPlay.setImageResource(R.drawable.ic_play);
					}
				}
				super.onCallStateChanged(state, incomingNumber);
			}
		};

		telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);

		// The listener is registered only when a manager is returned, and onDestroy checks the
		// same field before unregistering.
		if (telephonyManager != null) {
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
		}

		utils = new Utilities();

		seekBar.setOnSeekBarChangeListener(this);

		textViewCurrentCount.setText(Integer.toString(currentCount));

		interstitialAd = new InterstitialAd(getActivity());
		interstitialAd.setAdUnitId(getResources().getString(R.string.interstetial_listen_ad_unit_id));

		AdRequest adRequest = new AdRequest.Builder().addTestDevice(getResources().getString(R.string.admob_test_device_id)).build();

		interstitialAd.loadAd(adRequest);
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdLoaded() {
				flagAdLoaded = true;
			}
		});

		// Play Pause functionality
		imageViewPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The completion listener is attached to the current player each time play starts,
				// because Stop and the end-of-run branch replace the player with a new instance
				// that has none.
				if (mediaPlayer.isPlaying()) {
					if (mediaPlayer != null) {
						mediaPlayer.pause();
						// Changing button image to play button
						imageViewPlay.setImageResource(R.drawable.ic_play);
					}
				} else {
					if (mediaPlayer != null) {
						mediaPlayer.start();
						imageViewPlay.setImageResource(R.drawable.ic_pause);
						updateProgressBar();
						mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
							@Override
							public void onCompletion(MediaPlayer mp) {
								// Duplicates the completion handling in playSong, so a change to
								// one needs the same change in the other.
								if (isChanting) {
									currentCount++;
									textViewCurrentCount.setText(String.valueOf(currentCount));
									if (currentCount < repeatCount)
										mediaPlayer.start();
									else {
										// A stopped and released player cannot be started again,
										// so a new one is created from the same resource, which
										// also rewinds to the start for the next play.
										mediaPlayer.stop();
										mediaPlayer.release();
										mediaPlayer = MediaPlayer.create(getActivity(), songs[0]);
										imageViewPlay.setImageResource(R.drawable.ic_play);
										editTextViewRepeatCount.setText("");
										editTextViewRepeatCount.setInputType(InputType.TYPE_CLASS_NUMBER);
										isChanting = false;
										seekBar.setProgress(0);
										mHandler.removeCallbacks(mUpdateTimeTask);
									}
								} else {
									mediaPlayer.stop();
									mediaPlayer.release();
									mediaPlayer = MediaPlayer.create(getActivity(), songs[0]);
									imageViewPlay.setImageResource(R.drawable.ic_play);
									seekBar.setProgress(0);
									mHandler.removeCallbacks(mUpdateTimeTask);
								}
							}
						});
					}
				}
			}
		});

		// Stop Functionality
		imageViewStop.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Stop releases and recreates the player so the next play starts from the
				// beginning; while chanting, the shown count stays at the number of plays already
				// finished.
				imageViewPlay.setImageResource(R.drawable.ic_play);
				mediaPlayer.stop();
				mediaPlayer.release();
				mediaPlayer = MediaPlayer.create(getActivity(), songs[0]);
				if (isChanting)
					textViewCurrentCount.setText(String.valueOf(currentCount));
			}
		});

		// Start, Repeat, Functionality
		buttonStartChanting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				String count = editTextViewRepeatCount.getText().toString();
				// An empty field only shows the toast. The layout holds the field to nine digits, so
				// Integer.parseInt always gets an int. A value of 0 or less still plays once:
				// after the first completion, 1 < 0 is false.
				if (!count.equals(null) && !count.equals("")) {
					// Starting a run resets currentCount, so counting always begins at zero, even
					// after a run ended by Stop chanting.
					repeatCount = Integer.parseInt(count);
					currentCount = 0;
					textViewCurrentCount.setText(String.valueOf(currentCount));
					isChanting = true;

					// Hide softKeyboard
					hideSoftKeyboard(editTextViewRepeatCount);
					playSong();
				} else {
					Toast.makeText(getActivity(), "Please select number of jaap to repeat", Toast.LENGTH_SHORT).show();
				}
			}
		});

		buttonStopChanting.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isChanting) {
					// Clearing repeatCount and isChanting ends the run. The shown count keeps the
					// plays finished so far, and the number field is cleared and made editable
					// again.
					repeatCount = 0;
					textViewCurrentCount.setText(String.valueOf(currentCount));
					imageViewPlay.setImageResource(R.drawable.ic_play);
					editTextViewRepeatCount.setText("");
					editTextViewRepeatCount.setInputType(InputType.TYPE_CLASS_NUMBER);
					isChanting = false;
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(getActivity(), songs[0]);
				}
			}
		});

		return view;
	}

	protected void hideSoftKeyboard(EditText input) {
		// TYPE_NULL keeps the soft keyboard from reopening for this field while chanting. The end
		// of the session, by completion or Stop chanting, restores the number input type.
		input.setInputType(InputType.TYPE_NULL);
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// hideSoftInputFromWindow uses the field's window token, so the field must be attached to
		// the window when this runs.
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
	}

	/**
	 * Shows the pause icon and schedules the first seek bar refresh before starting playback, then
	 * installs the completion listener that counts plays.
	 */
	private void playSong() {
		imageViewPlay.setImageResource(R.drawable.ic_pause);
		updateProgressBar();
		mediaPlayer.start();
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Example with repeatCount 3: completions raise currentCount to 1, 2 and 3. After
				// 1 and 2 the player restarts, and after 3 the branch below resets the player, the
				// number field and the seek bar.
				if (isChanting) {
					currentCount++;
					textViewCurrentCount.setText(String.valueOf(currentCount));
					if (currentCount < repeatCount)
						mediaPlayer.start();
					else {
						mediaPlayer.stop();
						mediaPlayer.release();
						mediaPlayer = MediaPlayer.create(getActivity(), songs[0]);
						imageViewPlay.setImageResource(R.drawable.ic_play);
						editTextViewRepeatCount.setText("");
						editTextViewRepeatCount.setInputType(InputType.TYPE_CLASS_NUMBER);
						isChanting = false;
						seekBar.setProgress(0);
						mHandler.removeCallbacks(mUpdateTimeTask);
					}
				} else {
					// Outside a run, a single completion resets the player, the icon and the seek
					// bar, and stops the refresh task.
					mediaPlayer.stop();
					mediaPlayer.release();
					mediaPlayer = MediaPlayer.create(getActivity(), songs[0]);
					imageViewPlay.setImageResource(R.drawable.ic_play);
					seekBar.setProgress(0);
					mHandler.removeCallbacks(mUpdateTimeTask);
				}
			}
		});
	}

	private void inflateAll() {
		textViewText = (TextView) view.findViewById(R.id.tvListenBavaniText);
		editTextViewRepeatCount = (EditText) view.findViewById(R.id.etListenBavaniRepeatCount);
		textViewCurrentCount = (TextView) view.findViewById(R.id.tvListenBavaniCurrentCount);
		imageViewPlay = (ImageView) view.findViewById(R.id.ivListenBavaniPlay);
		imageViewStop = (ImageView) view.findViewById(R.id.ivListenBavaniStop);
		seekBar = (SeekBar) view.findViewById(R.id.sbListenBavaniSeekbar);
		buttonStartChanting = (Button) view.findViewById(R.id.btListenBavaniStart);
		buttonStopChanting = (Button) view.findViewById(R.id.btListenBavaniStop);

		// The player is created here, together with the views, so every listener attached in
		// onCreateView finds it set.
		mediaPlayer = MediaPlayer.create(getActivity(), songs[0]);
	}

	/**
	 * Update timer on seekbar
	 */
	public void updateProgressBar() {
		// Each call posts one more pending run, and Handler.removeCallbacks removes all pending
		// runs of the task at once.
		mHandler.postDelayed(mUpdateTimeTask, 100);
	}

	/**
	 * Runnable posted on the handler that updates the seekbar progress
	 */
	private Runnable mUpdateTimeTask = new Runnable() {
		@Override
		public void run() {
			// Reads the shared player's position and length and lets Utilities turn them into seek
			// bar progress. The task reposts itself, so it keeps running until removeCallbacks
			// clears it.
			long totalDuration = mediaPlayer.getDuration();
			long currentDuration = mediaPlayer.getCurrentPosition();

			// Updating progress bar
			int progress = utils.getProgressPercentage(currentDuration, totalDuration);
			seekBar.setProgress(progress);

			// Running this again after 100 milliseconds
			mHandler.postDelayed(this, 100);
		}
	};

	/**
	 * When user starts moving the progress handler
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Stops the refresh while the thumb is being dragged, so the task does not pull it back to
		// the playing position.
		mHandler.removeCallbacks(mUpdateTimeTask);
	}

	/**
	 * When user stops moving the progress handler
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		mHandler.removeCallbacks(mUpdateTimeTask);
		// Utilities turns the thumb's progress back into a position within the total duration for
		// seekTo, and the refresh restarts after the seek.
		int totalDuration = mediaPlayer.getDuration();
		int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);
		mediaPlayer.seekTo(currentPosition);
		updateProgressBar();
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The player is stopped, released and the field cleared. The telephony listener is then
		// unregistered with LISTEN_NONE and the refresh task removed, so neither keeps running for
		// this fragment.
		if(mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
			imageViewPlay.setImageResource(R.drawable.ic_play);
		}
		if (telephonyManager != null)
			telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

		mHandler.removeCallbacks(mUpdateTimeTask);
		// The interstitial is shown as the screen is destroyed, but only if onAdLoaded fired
		// earlier.
		if (flagAdLoaded)
			interstitialAd.show();
	}
}
