/*
 * Shows one sign's horoscope from a ZodiacInfo parcel, with three animated score bars, a share
 * button and a read-aloud button. onCreateView fills the views, links share and speech to the
 * shared SpeechManager.instance, works out the step sizes and builds a ProgressAnimator. onResume
 * hands that animator to a single-thread executor, which posts bar updates back to the main looper
 * through setProgressValue. onPause stops speech and restores the speak button colour, and
 * onDestroy shuts the executor down. The horoscope's lastUpdate is also stored as "read_date" in
 * UserProfile preferences.
 */
package app.compatibility.fragments;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import app.core.Analytics;
import app.core.ShareHelper;
import app.core.SpeechManager;
import app.core.UserProfile;
import app.horoscope.model.ZodiacInfo;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.dalvora.compatibility.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ZodiacDetailsFragment extends Fragment {
    /**
     * One animator instance, built once per onCreateView and handed to the executor on each
     * resume.
     */
    public Runnable progressBarUpdaterRunnable;
    public ProgressBar loveProgressBar;
    public ProgressBar sexProgressBar;
    public ProgressBar healthProgressBar;
    public TextView sexValueTextView;
    public TextView loveValueTextView;
    public TextView healthValueTextView;
    /**
     * Filled from zodiacInfo.career. ProgressAnimator uses it as this bar's target and cap.
     */
    public int sexScore;
    public int healthScore;
    public int loveScore;
    public ImageButton speakButton;
    public FloatingActionButton shareButton;
    /**
     * With a single thread, runs started by repeated resumes queue one after another and never
     * overlap.
     */
    public final ExecutorService progressExecutor = Executors.newSingleThreadExecutor();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");

        final View view = inflater.inflate(R.layout.fragment_zodiac_details, container, false);
        Bundle arguments = getArguments();
        // Without arguments, progressBarUpdaterRunnable and speakButton stay null. onResume then passes
        // null to execute, which throws NullPointerException, and onPause fails in
        // resetSpeakButtonColor.
        if (arguments != null) {
            TextView zodiacNameTextView = view.findViewById(R.id.txtZodiac);
            TextView zodiacDateTextView = view.findViewById(R.id.txtZodiacDate);
            ImageView zodiacLogoImageView = view.findViewById(R.id.zodiacDetailsLogo);
            TextView horoscopeTextView = view.findViewById(R.id.horoscopeTextView);
            TextView lastUpdateTextView = view.findViewById(R.id.lastUpdateTextView);

            this.loveValueTextView = view.findViewById(R.id.loveValueTextView);
            this.sexValueTextView = view.findViewById(R.id.sexValueTextView);
            this.healthValueTextView = view.findViewById(R.id.healthValueTextView);
            this.loveProgressBar = view.findViewById(R.id.loveProgressBar);
            this.sexProgressBar = view.findViewById(R.id.sexProgressBar);
            this.healthProgressBar = view.findViewById(R.id.healthProgressBar);
            this.speakButton = view.findViewById(R.id.zodiac_details_voice_button);

            Context context = getContext();
            // The shared SpeechManager is created lazily both here and in onPause, and whichever runs
            // first creates it.
            if (SpeechManager.instance == null) {
                SpeechManager.instance = new SpeechManager(context);
            }
            final SpeechManager speechManager = SpeechManager.instance;
            if (!speechManager.speechReady) {
                // INVISIBLE, so the button keeps its space. Nothing here shows it again if speech
                // becomes ready later.
                speakButton.setVisibility(View.INVISIBLE);
            }

            final ZodiacInfo zodiacInfo = arguments.getParcelable("ZodiacInfo");

            this.shareButton = view.findViewById(R.id.zodiacShareButton);
            this.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Sharing uses compact-mode HTML converted to plain text, while the on-screen
                    // horoscope uses legacy mode with its formatting kept.
                    String horoscopeText = HtmlCompat.fromHtml(zodiacInfo.horoscope, HtmlCompat.FROM_HTML_MODE_COMPACT).toString();

                    ShareHelper.share(getContext(), horoscopeText);
                }
            });

            this.speakButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The button works as a toggle. A tap while speaking stops speech and restores
                    // the idle colour, and any other tap highlights the button and starts reading
                    // the horoscope.
                    if (speechManager.isSpeaking()) {
                        resetSpeakButtonColor();
                        speechManager.stopSpeaking();
                        return;
                    }

                    speakButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.darkSeaGreen));

                    speechManager.speak(zodiacInfo.horoscope, speakButton);
                }
            });

            this.loveScore = zodiacInfo.love;
            this.sexScore = zodiacInfo.career;
            this.healthScore = zodiacInfo.health;

            // Capitalize the first letter of the sign name
            String signName = zodiacInfo.signName;
            Locale locale = Locale.getDefault();
            // Example: for "aries", 'a' is lowercase and its title case 'A' equals its upper case,
            // so the locale-aware branch gives "Aries". The title-case branch is used only for
            // letters such as 'ǆ', whose title form 'ǅ' differs from their upper form 'Ǆ'.
            if (signName.length() > 0) {
                char firstChar = signName.charAt(0);
                if (Character.isLowerCase(firstChar)) {
                    StringBuilder builder = new StringBuilder();
                    char titleCase = Character.toTitleCase(firstChar);
                    if (titleCase != Character.toUpperCase(firstChar)) {
                        builder.append(titleCase);
                    } else {
                        builder.append(signName.substring(0, 1).toUpperCase(locale));
                    }
                    signName = builder.append(signName.substring(1)).toString();
                }
            }
            zodiacNameTextView.setText(signName);
            zodiacDateTextView.setText(zodiacInfo.zodiacDate);
            zodiacLogoImageView.setImageResource(zodiacInfo.imageId);
            horoscopeTextView.setText(HtmlCompat.fromHtml(zodiacInfo.horoscope, HtmlCompat.FROM_HTML_MODE_LEGACY));
            lastUpdateTextView.setText(getContext().getString(R.string.last_updated) + " " + zodiacInfo.lastUpdate);

            final Ref.IntRef elapsed = new Ref.IntRef();
            elapsed.element = 0;

            long totalTime = 1500L;
            long stepTime = 50L;

            final Ref.FloatRef loveValue = new Ref.FloatRef();
            loveValue.element = 0.0f;
            final Ref.FloatRef sexValue = new Ref.FloatRef();
            sexValue.element = 0.0f;
            final Ref.FloatRef healthValue = new Ref.FloatRef();
            healthValue.element = 0.0f;

            // The cast to float comes before the multiply and divide, so the step keeps its
            // fraction. A score of 80 gives 80 * 50 / 1500, about 2.67, where integer arithmetic
            // would give 2 and stop the bar at 60.
            final float loveStep = (float) this.loveScore * stepTime / totalTime;
            final float sexStep = (float) this.sexScore * stepTime / totalTime;
            final float healthStep = (float) this.healthScore * stepTime / totalTime;
            // The handler is bound to the main looper so that the animator's posted updates run on
            // the UI thread.
            Handler handler = new Handler(getContext().getMainLooper());

            this.progressBarUpdaterRunnable = new ProgressAnimator(this, elapsed, totalTime, stepTime, loveValue, loveStep, sexValue, sexStep, healthValue, healthStep, handler);
            String lastUpdate = zodiacInfo.lastUpdate;

            Context prefsContext = getContext();
            if (prefsContext != null) {
                UserProfile userProfile = new UserProfile(prefsContext, true);
                // An absent key reads as an empty string, so the first visit always writes the
                // current lastUpdate.
                String readDate = userProfile.preferences.getString("read_date", "");
                // The read date is written only when lastUpdate differs from the stored one. A null
                // stored value is compared as "".
                if (!Intrinsics.areEqual(lastUpdate, readDate != null ? readDate : "")) {
                    userProfile.preferences.edit().putString("read_date", lastUpdate).apply();
                }
            }
        }
        Analytics.trackScreenView("Zodiac Details Activity");
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        Context context = getContext();
        if (SpeechManager.instance == null) {
            SpeechManager.instance = new SpeechManager(context);
        }
        SpeechManager.instance.stopSpeaking();
        resetSpeakButtonColor();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The runnable is queued on every resume. After the first run is complete, later runs find
        // elapsed already at 1500.
        this.progressExecutor.execute(this.progressBarUpdaterRunnable);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The thread ends once the animator run under way is done.
        this.progressExecutor.shutdown();
    }

    public final void resetSpeakButtonColor() {
        // Light gray is the idle colour, and dark sea green marks speech in progress.
        this.speakButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lightGray));
    }

    public static final void setProgressValue(ZodiacDetailsFragment zodiacDetailsFragment, ProgressBar progressBar, TextView textView, float progressValue) {
        zodiacDetailsFragment.getClass();
        // The cast truncates, so 2.67 shows as 2, and the bar and its text always show the same
        // whole number.
        int progress = (int) progressValue;
        progressBar.setProgress(progress);
        progressBar.invalidate();
        textView.setText(String.valueOf(progress));
    }
}
