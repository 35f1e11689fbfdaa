package app.core;

import android.speech.tts.UtteranceProgressListener;
import android.widget.ImageButton;

import androidx.core.content.ContextCompat;

import com.dalvora.compatibility.R;

public final class SpeechProgressListener extends UtteranceProgressListener {
    public final SpeechManager owner;

    @Override
    public void onDone(String utteranceId) {
        // speak() must have set speakerButton before any utterance finishes. onError leaves the
        // background unchanged. The engine calls this on its own thread, so the view is changed on
        // the UI thread.
        final ImageButton button = owner.speakerButton;
        button.post(() -> button.setBackgroundColor(ContextCompat.getColor(owner.context, R.color.lightGray)));
    }

    @Override
    public void onStart(String utteranceId) {}

    @Override
    public void onError(String utteranceId) {
    }

    public SpeechProgressListener(SpeechManager owner) {
        this.owner = owner;
    }
}
