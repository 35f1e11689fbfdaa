/*
 * Wraps one TextToSpeech engine as a shared instance that picks a speakable language and reads
 * text aloud. The constructor starts the engine with this object as its init listener. onInit then
 * chooses the system locale or its bare language, sets the speech rate and registers
 * SpeechProgressListener. speak stores the button it is given, so that listener can restore the
 * button's background when an utterance ends.
 */
package app.core;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.widget.ImageButton;

import androidx.core.os.LocaleListCompat;
import androidx.core.text.HtmlCompat;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;

import java.util.HashMap;
import java.util.Locale;

public final class SpeechManager implements TextToSpeech.OnInitListener {
    public static SpeechManager instance;
    public final Context context;
    public final float speechRate = 0.85F;
    public TextToSpeech tts;
    /**
     * Set by onInit; false when neither the system locale nor its bare language can be spoken, and
     * it gates stopSpeaking.
     */
    public boolean speechReady;
    public ImageButton speakerButton;

    @Override
    public void onInit(int status) {
        // Any other result means the locale can be spoken.
        Integer[] BAD_TTS_CODES = new Integer[]{TextToSpeech.LANG_MISSING_DATA, TextToSpeech.LANG_NOT_SUPPORTED};

        // Reads the system-wide configuration rather than the app's and takes the first locale in
        // the user's preference list; before API 24 there is only a single locale.
        Configuration config = Resources.getSystem().getConfiguration();
        LocaleListCompat localeList;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            localeList = LocaleListCompat.wrap(config.getLocales());
        } else {
            localeList = LocaleListCompat.create(config.locale);
        }

        Locale defLoc = localeList.get(0);
        // A missing engine is treated as unsupported. Example: an en-GB system locale that the
        // engine reports as available is set directly, while one reported as missing data falls
        // through to plain en.
        int checkSystemLanguageCode = tts != null?tts.isLanguageAvailable(defLoc):TextToSpeech.LANG_NOT_SUPPORTED;
        boolean isSystemLanguage = !ArraysKt.contains(BAD_TTS_CODES, checkSystemLanguageCode);
        if(isSystemLanguage) {
            if(tts != null) {
                tts.setLanguage(defLoc);
            }

            speechReady = true;
        } else {
            // fall back to the bare language without the region
            String defLang = defLoc.getLanguage();
            Locale langLocale = new Locale(defLang);
            checkSystemLanguageCode = tts != null?tts.isLanguageAvailable(langLocale):TextToSpeech.LANG_NOT_SUPPORTED;

            // If the bare language is also missing data or unsupported, the method returns here,
            // so neither the speech rate nor the progress listener is set.
            for(Integer badIntCode : BAD_TTS_CODES) {
                if(checkSystemLanguageCode == badIntCode.intValue()) {
                    speechReady = false;
                    return;
                }
            }

            speechReady = true;

            if(tts != null) {
                tts.setLanguage(langLocale);
            }
        }

        if(tts != null) {
            // 0.85 is slightly slower than the engine's normal rate of 1.0.
            tts.setSpeechRate(speechRate);
        }

        // Language selection above runs whatever the status, but the listener is attached only on
        // success.
        if(status == TextToSpeech.SUCCESS) {
            if(tts != null) {
                tts.setOnUtteranceProgressListener(new SpeechProgressListener(this));
            }
        }
    }

    public final boolean isSpeaking() {
        return tts != null && tts.isSpeaking();
    }

    /**
     * Converts HTML markup to plain text first, so tags are not read aloud.
     */
    public final void speak(String text, @NotNull final ImageButton speakerButton) {
        String sp = HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT).toString();
        
        this.speakerButton = speakerButton;

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Bundle params = new Bundle();
            // A random number serves as a distinct utterance id.
            String utteranceId = String.valueOf(Math.random());
            params.putString(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);
            // Audio goes to the music stream, so the media volume controls it.
            params.putInt(TextToSpeech.Engine.KEY_PARAM_STREAM, AudioManager.STREAM_MUSIC);

            if(tts != null) {
                // QUEUE_FLUSH: a new call cuts off any utterance in progress.
                tts.speak(sp, TextToSpeech.QUEUE_FLUSH, params, utteranceId);
            }
        } else {
            HashMap<String, String> params = new HashMap<>();
            String streamType = String.valueOf(AudioManager.STREAM_MUSIC);
            params.put(TextToSpeech.Engine.KEY_PARAM_STREAM, streamType);

            if(tts != null) {
                tts.speak(sp, TextToSpeech.QUEUE_FLUSH, new HashMap<String, String>());
            }
        }
    }

    /**
     * Stops only when language setup succeeded and something is playing; stop() below skips both
     * checks.
     */
    public final void stopSpeaking() {
        if(speechReady && isSpeaking()) {
            if(tts != null) {
                tts.stop();
            }
        }
    }

    public static SpeechManager getInstance(Context context) {
        if (instance == null) {
            instance = new SpeechManager(context);
        }
        return instance;
    }

    public final void stop() {
        if(tts != null) {
            tts.stop();
        }
    }

    public final void shutdown() {
        if(tts != null) {
            tts.shutdown();
        }
    }

    /**
     * The engine initialises asynchronously and calls onInit on this object when it is done.
     */
    public SpeechManager(@NotNull Context context) {
        super();
        this.context = context;
        this.tts = new TextToSpeech(context, this);
    }
}
