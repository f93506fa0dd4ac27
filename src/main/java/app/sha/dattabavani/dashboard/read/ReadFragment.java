/*
 * Shows a devotional text in three language modes with colour and font-size cycling, and plays a
 * bundled audio track with play/pause, stop and a seekbar. onCreateView runs inflateAll first to
 * find the views and create the MediaPlayer, then attaches all listeners that share the
 * mediaPlayer field and the three flag counters. A Handler task polls the player every 100 ms to
 * move the seekbar, and the seekbar callbacks pause that polling while the user drags. Incoming or
 * active calls pause playback. An interstitial ad is loaded at creation and shown from onDestroy
 * only if loading finished.
 */
package app.sha.dattabavani.dashboard.read;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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

/**
 * Implements the seekbar listener itself so seekBar.setOnSeekBarChangeListener(this) routes drag
 * events to the three callbacks at the end of the class.
 */
public class ReadFragment extends Fragment implements SeekBar.OnSeekBarChangeListener {
    private View view;
    private TextView textViewText;
    private TextView textViewTextGujarati;
    private TextView textViewTitle;
    private TextView textViewTitleGujarati;
    private ImageView imageViewPlay;
    private ImageView imageViewStop;
    private SeekBar seekBar;
    private TextView textViewLanguage;
    private TextView textViewColor;
    private TextView textViewFontSizeUp;
    private TextView textViewFontSizeDown;
    /**
     * Created in inflateAll, then released and replaced with a fresh instance from songs[0] after
     * stop or completion, so every listener reads this field at click time instead of caching it;
     * onDestroy sets it to null.
     */
    private MediaPlayer mediaPlayer;
    private Utilities utils;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    private InterstitialAd interstitialAd;
    /**
     * Holds a single entry; every player creation uses index 0.
     */
    private int[] songs = {R.raw.dattabavani};

    /**
     * Names the step the next colour click performs: 1 sets white, 2 sets black, 3 restores
     * R.color.font_color, then wraps back to 1. The starting colours come from the layout.
     */
    int flagTextColor = 1;
    /**
     * Ranges from 1 to 5, matching styles textSizeOne to textSizeFive; the up and down handlers
     * keep it in range because case 5 going up and case 1 going down only show a toast.
     */
    int flagTextSize = 1;
    /**
     * Drives the language click: 1 switches the main views to English, 2 hides them and shows the
     * Gujarati views, 3 restores Marathi in the main views. A value of 3 therefore means the
     * Gujarati views are showing, which the font-size handlers test for.
     */
    int flagTextLanguage = 1;

    private Handler mHandler = new Handler();

    /**
     * Set only by the AdListener below and read in onDestroy to decide whether the interstitial is
     * shown.
     */
    private boolean flagAdLoaded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_read_bavani, container, false);
        // Writes static fields of DashboardActivity, so that activity must already have assigned
        // textViewActionBar before this fragment is created, or this line throws.
        DashboardActivity.mainOnly=false;
        DashboardActivity.textViewActionBar.setText(getResources().getString(R.string.actbar_read_datta_bavani));

        // Must run before any listener is attached, because every handler below dereferences the
        // views it looks up and the player it creates.
        inflateAll();

        // Pause the media player when a call comes in or is active
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                // Ringing and off-hook are handled identically: pause only if actually playing and
                // reset the icon so the next tap resumes. The idle state is not handled, so
                // playback stays paused after the call ends until the user taps play.
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    // Incoming call: Pause Bavani
                    if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
                        mediaPlayer.pause();
                        imageViewPlay.setImageResource(R.drawable.ic_play);
                    }
                }
                if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    // A call is dialing, active or on hold
                    if ((mediaPlayer != null) && (mediaPlayer.isPlaying())) {
                        mediaPlayer.pause();
                        imageViewPlay.setImageResource(R.drawable.ic_play);
                    }
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        // Get the telephony manager
        telephonyManager = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
        // Start listening to calls using the PhoneStateListener class
        if (telephonyManager != null) {
            // The matching listen call with LISTEN_NONE in onDestroy removes this registration.
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }


        // Getting Utility class instance
        utils = new Utilities();

        // Listeners
        seekBar.setOnSeekBarChangeListener(this); // Important

        // Load All Fonts
        Typeface typeFace = Typeface.createFromAsset(getActivity().getAssets(), "fonts/SHRUTIB.TTF");
        // Only the two Gujarati views get the bundled font; the English and Marathi views keep the
        // layout's typeface.
        textViewTextGujarati.setTypeface(typeFace);
        textViewTitleGujarati.setTypeface(typeFace);

        // Admob interstitial ad
        interstitialAd = new InterstitialAd(getActivity());
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstetial_read_ad_unit_id));

        //Create ad request.
        AdRequest adRequest = new AdRequest.Builder()
                .addTestDevice(getResources().getString(R.string.admob_test_device_id)).build();

        //Begin loading your interstitial ad
        interstitialAd.loadAd(adRequest);

        // Only onAdLoaded is overridden, so if loading fails the flag stays false and onDestroy
        // shows nothing.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                flagAdLoaded = true;
            }
        });

        textViewLanguage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example trace from the start: click 1 shows English and sets 2, click 2 swaps to
                // the Gujarati views and sets 3, click 3 brings back the main views with Marathi
                // text and sets 1.
                switch (flagTextLanguage) {
                    case 1:
                        textViewText.setText(getResources().getString(R.string.datta_bavani_eng));
                        textViewTitle.setText(getResources().getString(R.string.app_name_with_dash));
                        flagTextLanguage = 2;
                        break;
                    case 2:
                        flagTextLanguage = 3;
                        textViewText.setVisibility(View.GONE);
                        textViewTitle.setVisibility(View.GONE);
                        textViewTextGujarati.setVisibility(View.VISIBLE);
                        textViewTitleGujarati.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        flagTextLanguage = 1;
                        textViewTextGujarati.setVisibility(View.GONE);
                        textViewTitleGujarati.setVisibility(View.GONE);
                        textViewText.setVisibility(View.VISIBLE);
                        textViewTitle.setVisibility(View.VISIBLE);
                        textViewText.setText(getResources().getString(R.string.datta_bavani_mar));
                        textViewTitle.setText(getResources().getString(R.string.app_name_marathi_with_dash));
                        break;
                }
            }
        });

        // Each step recolours all four text views, including the hidden pair, so the chosen colour
        // is kept when the language click later swaps which pair is visible.
        textViewColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //setting color to Gujarati part all the time.
                switch (flagTextColor) {
                    case 1:
                        flagTextColor = 2;
                        textViewTitle.setTextColor(getResources().getColor(android.R.color.white));
                        textViewText.setTextColor(getResources().getColor(android.R.color.white));

                        textViewTitleGujarati.setTextColor(getResources().getColor(android.R.color.white));
                        textViewTextGujarati.setTextColor(getResources().getColor(android.R.color.white));
                        break;
                    case 2:
                        flagTextColor = 3;
                        textViewTitle.setTextColor(getResources().getColor(android.R.color.black));
                        textViewText.setTextColor(getResources().getColor(android.R.color.black));

                        textViewTitleGujarati.setTextColor(getResources().getColor(android.R.color.black));
                        textViewTextGujarati.setTextColor(getResources().getColor(android.R.color.black));
                        break;
                    case 3:
                        flagTextColor = 1;
                        textViewTitle.setTextColor(getResources().getColor(R.color.font_color));
                        textViewText.setTextColor(getResources().getColor(R.color.font_color));

                        textViewTitleGujarati.setTextColor(getResources().getColor(R.color.font_color));
                        textViewTextGujarati.setTextColor(getResources().getColor(R.color.font_color));
                        break;
                }
            }
        });

        textViewFontSizeUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only textViewText is resized, and nothing happens while the Gujarati views are
                // showing; the flagTextSize value is kept, so size steps resume from the same
                // point after switching back.
                if (flagTextLanguage != 3)//not available for gujarati
                    switch (flagTextSize) {
                        case 1:
                            // Example: from the default size 1 the first click applies textSizeTwo
                            // and records 2; four clicks reach textSizeFive and 5.
                            textViewText.setTextAppearance(getActivity(), R.style.textSizeTwo);
                            flagTextSize = 2;
                            break;
                        case 2:
                            textViewText.setTextAppearance(getActivity(), R.style.textSizeThree);
                            flagTextSize = 3;
                            break;
                        case 3:
                            textViewText.setTextAppearance(getActivity(), R.style.textSizeFour);
                            flagTextSize = 4;
                            break;
                        case 4:
                            textViewText.setTextAppearance(getActivity(), R.style.textSizeFive);
                            flagTextSize = 5;
                            break;
                        case 5:
                            // At the top size the flag stays 5, so repeated clicks only repeat
                            // this toast.
                            Toast.makeText(getActivity(), "Maximum Font size achieved", Toast.LENGTH_SHORT).show();
                            break;
                    }
            }
        });

        textViewFontSizeDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (flagTextLanguage != 3)//not available for gujarati
                    switch (flagTextSize) {
                        case 1:
                            // At the smallest size the flag stays 1 and no style is applied.
                            Toast.makeText(getActivity(), "Minimum Font size achieved", Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            textViewText.setTextAppearance(getActivity(), R.style.textSizeOne);
                            flagTextSize = 1;
                            break;
                        case 3:
                            textViewText.setTextAppearance(getActivity(), R.style.textSizeTwo);
                            flagTextSize = 2;
                            break;
                        case 4:
                            textViewText.setTextAppearance(getActivity(), R.style.textSizeThree);
                            flagTextSize = 3;
                            break;
                        case 5:
                            textViewText.setTextAppearance(getActivity(), R.style.textSizeFour);
                            flagTextSize = 4;
                            break;
                    }
            }
        });

        // Play song on clicking play button image
        imageViewPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Acts as a toggle: if the player is playing, pause it and show the play icon;
                // otherwise start or resume it and show the pause icon.
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    if (mediaPlayer != null) {
                        mediaPlayer.pause();
                        imageViewPlay.setImageResource(R.drawable.ic_play);
                    }
                } else {
                    // Resume song
                    if (mediaPlayer != null) {
                        imageViewPlay.setImageResource(R.drawable.ic_pause);
                        // Posts the polling task, whose first tick comes 100 ms later; it runs
                        // alongside playback until removed.
                        updateProgressBar();//call just so that progress is displayed on seekbar
                        mediaPlayer.start();
                        // Reset the player when playback completes
                        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mp) {
                                // Stop, release and recreate leave a fresh player positioned at
                                // the start, so the next tap plays from the beginning instead of
                                // calling start on a released player.
                                mediaPlayer.stop();
                                mediaPlayer.release();
                                mediaPlayer = MediaPlayer.create(getActivity(), songs[0]);
                                imageViewPlay.setImageResource(R.drawable.ic_play);

                            }
                        });
                    }
                }
            }
        });

        imageViewStop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imageViewPlay.setImageResource(R.drawable.ic_play);
                // Uses the same reset pattern as completion: after release the old instance cannot
                // be reused, so a new one is created for the next play tap.
                mediaPlayer.stop();
                mediaPlayer.release();
                mediaPlayer = MediaPlayer.create(getActivity(), songs[0]);
            }
        });

        return view;
    }


    private void inflateAll() {
        textViewText = (TextView) view.findViewById(R.id.tvReadBavaniText);
        textViewTextGujarati = (TextView) view.findViewById(R.id.tvReadBavaniTextGujarati);
        textViewTitle = (TextView) view.findViewById(R.id.tvReadBavaniTitle);
        textViewTitleGujarati = (TextView) view.findViewById(R.id.tvReadBavaniTitleGujarati);
        imageViewPlay = (ImageView) view.findViewById(R.id.ivReadBavaniPlay);
        imageViewStop = (ImageView) view.findViewById(R.id.ivReadBavaniStop);
        seekBar = (SeekBar) view.findViewById(R.id.sbReadBavaniSeekbar);
        textViewLanguage = (TextView) view.findViewById(R.id.ivReadBavaniLanguage);
        textViewColor = (TextView) view.findViewById(R.id.ivReadBavaniColor);
        textViewFontSizeUp = (TextView) view.findViewById(R.id.ivReadBavaniFontSizeUp);
        textViewFontSizeDown = (TextView) view.findViewById(R.id.ivReadBavaniFontSizeDown);

        // Mediaplayer
        mediaPlayer = MediaPlayer.create(getActivity(), songs[0]);

    }

    /**
     * Update timer on seekbar
     */
    public void updateProgressBar() {
        // Schedules the first run only; mUpdateTimeTask keeps itself going by reposting.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Periodically updates the seekbar with the playback progress
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        public void run() {
            // Both values are in milliseconds from the player; utils turns the pair into the
            // seekbar progress value.
            long totalDuration = mediaPlayer.getDuration();
            long currentDuration = mediaPlayer.getCurrentPosition();
            //Updating progress bar
            int progress = utils.getProgressPercentage(currentDuration, totalDuration);
            seekBar.setProgress(progress);

            // Running this again after 100 milliseconds
            mHandler.postDelayed(this, 100);
        }
    };

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {

    }

    /**
     * Removing the polling task while dragging keeps it from moving the thumb back to the playback
     * position under the user's finger.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // remove message Handler from updating progress bar
        mHandler.removeCallbacks(mUpdateTimeTask);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Converts the released thumb position back to a millisecond offset with utils, seeks
        // there, and then restarts polling so the bar follows playback again.
        mHandler.removeCallbacks(mUpdateTimeTask);
        int totalDuration = mediaPlayer.getDuration();
        int currentPosition = utils.progressToTimer(seekBar.getProgress(), totalDuration);

        // forward or backward to certain seconds
        mediaPlayer.seekTo(currentPosition);

        // update timer progress again
        updateProgressBar();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // When user exits app
        if (mediaPlayer != null) {
            // Stop, release and null the player so its native resources are freed when the
            // fragment goes away; the play icon is reset as well.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            imageViewPlay.setImageResource(R.drawable.ic_play);
        }
        // Stop listening to call state changes
        if (telephonyManager != null)
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

        // Ends the polling loop, then shows the interstitial only if onAdLoaded has already fired.
        mHandler.removeCallbacks(mUpdateTimeTask);

        //show interstitial if loaded.
        if (flagAdLoaded)
            interstitialAd.show();
    }
}
