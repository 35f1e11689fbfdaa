/*
 * When an animation ends and clearChildren is set, posts a task that clears the animation on each
 * child of the layout and then requests a new layout pass. Start and repeat events are ignored.
 */
package app.arcmenu;

import android.view.animation.Animation;

import com.dalvora.arcmenu.ArcLayout;

public class ClearAnimationListener implements Animation.AnimationListener {
    public final ArcLayout layout;
    public final boolean clearChildren;

    public ClearAnimationListener(ArcLayout layout, boolean clearChildren) {
        this.layout = layout;
        this.clearChildren = clearChildren;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // With clearChildren false the listener does nothing at all.
        if (clearChildren) {
            layout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    int childCount = layout.getChildCount();
                    for (int i = 0; i < childCount; i++) {
                        layout.getChildAt(i).clearAnimation();
                    }
                    // The layout pass is requested only after every child's animation has been
                    // cleared.
                    layout.requestLayout();
                }
            }, 0);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
