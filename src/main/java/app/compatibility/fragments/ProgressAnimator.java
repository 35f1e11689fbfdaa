/*
 * Animates the three score bars of a ZodiacDetailsFragment from a background thread. Each 50 ms
 * pass adds a fixed step to the love, sex and health values kept in shared Ref boxes. It then
 * posts the value to the fragment's handler, whose thread updates the bar and text through
 * ZodiacDetailsFragment.setProgressValue. The loop runs 30 passes, until elapsed reaches 1500.
 * elapsed lives in a Ref and is never reset, so a later run of this same instance finds 1500 and
 * returns without passing through the loop.
 */
package app.compatibility.fragments;

import android.os.Handler;

import kotlin.jvm.internal.Ref;

public final class ProgressAnimator implements Runnable {

    /**
     * Supplies the target scores, which also serve as caps, and the bars and text views to update.
     */
    public final ZodiacDetailsFragment fragment;
    /**
     * Counts simulated milliseconds in steps of 50, not clock time. Sleeps that run long do not
     * change the number of passes.
     */
    public final Ref.IntRef elapsed;
    public final Ref.FloatRef loveValue;
    /**
     * Amount added each pass, worked out by the fragment as score * 50 / 1500.
     */
    public final float loveStep;
    public final Ref.FloatRef sexValue;
    public final float sexStep;
    public final Ref.FloatRef healthValue;
    public final float healthStep;
    public final Handler handler;

    @Override
    public void run() {
        while (this.elapsed.element < 1500) {
            try {
                // The sleep sets the pace. An interruption is printed and the pass goes on, so it
                // does not end the loop.
                Thread.sleep(50);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Example: a love score of 75 gives a step of 2.5. Pass 1 posts 2.5, which the bar
            // shows as 2, and pass 30 posts 75.
            this.loveValue.element += this.loveStep;
            this.sexValue.element += this.sexStep;
            this.healthValue.element += this.healthStep;
            this.elapsed.element += 50;

            // Each update shows the value of its own pass, read here and not when the handler runs
            // it. Thirty float steps can end a little above or below the score, so pass 30 shows
            // the score itself. An update is posted only while the value has not passed the score,
            // so a bar never shows more than its score.
            boolean lastPass = this.elapsed.element >= 1500;
            final float love = lastPass ? this.fragment.loveScore : this.loveValue.element;
            final float sex = lastPass ? this.fragment.sexScore : this.sexValue.element;
            final float health = lastPass ? this.fragment.healthScore : this.healthValue.element;
            if (love <= this.fragment.loveScore) {

                // The captured final values are posted to the handler's looper, so this thread
                // never touches a view directly.
                this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        ZodiacDetailsFragment.setProgressValue(fragment, fragment.loveProgressBar, fragment.loveValueTextView, love);
                    }
                });
            }

            if (sex <= this.fragment.sexScore) {
                this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        ZodiacDetailsFragment.setProgressValue(fragment, fragment.sexProgressBar, fragment.sexValueTextView, sex);
                    }
                });
            }

            if (health <= this.fragment.healthScore) {
                this.handler.post(new Runnable() {
                    @Override
                    public final void run() {
                        ZodiacDetailsFragment.setProgressValue(fragment, fragment.healthProgressBar, fragment.healthValueTextView, health);
                    }
                });
            }
        }
    }

    public ProgressAnimator(ZodiacDetailsFragment zodiacDetailsFragment, Ref.IntRef elapsed, long totalDuration, long stepDuration, Ref.FloatRef love, float loveScore, Ref.FloatRef sex, float sexScore, Ref.FloatRef health, float healthScore, Handler handler) {
        this.fragment = zodiacDetailsFragment;
        this.elapsed = elapsed;
        this.loveValue = love;
        this.loveStep = loveScore;
        this.sexValue = sex;
        this.sexStep = sexScore;
        this.healthValue = health;
        this.healthStep = healthScore;
        this.handler = handler;
    }
}
