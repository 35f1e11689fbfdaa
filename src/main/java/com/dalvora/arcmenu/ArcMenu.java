/*
 * Builds the arc menu from an ArcLayout of items and a centre ImageView, stacked in the same frame
 * and both centred. The image is added last, so it draws above the items. Touches on the centre go
 * to ArcMenuTouchListener, and the setters only forward the arc, item size and radius to the
 * ArcLayout. The two static helpers make the animations used when an item is picked and when the
 * centre turns.
 */
package com.dalvora.arcmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.arcmenu.ArcMenuTouchListener;

/**
 * A centre button that opens its items on an arc around it. Touching the centre expands or collapses
 * the arc.
 */
public class ArcMenu extends FrameLayout {
    public final ArcLayout layout;
    public final ImageView centerView;

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        layout = new ArcLayout(context);
        addView(layout, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        centerView = new ImageView(context);
        addView(centerView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        centerView.setOnTouchListener(new ArcMenuTouchListener(this));
    }

    public void setButtonImage(int resId) {
        centerView.setImageResource(resId);
    }

    public void setRotate(float fromDegrees, float toDegrees) {
        layout.setArc(fromDegrees, toDegrees);
    }

    public void setChildSize(int size) {
        layout.setChildSize(size);
    }

    public void setMinRadius(int radius) {
        layout.setMinRadius(radius);
    }

    public void addItem(View item) {
        layout.addView(item);
    }

    // Hides an item after a pick: the picked one grows and fades, the others shrink and fade.
    public static Animation animateItem(ArcMenu menu, View child, boolean isClicked, long duration) {
        // Scaling to 2 doubles the picked item, while scaling to 0 shrinks the others to a point.
        // Both pivot on the item's own centre and fade out together.
        float scale = isClicked ? 2f : 0f;
        AnimationSet animation = new AnimationSet(true);
        animation.addAnimation(new ScaleAnimation(1f, scale, 1f, scale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f));
        animation.addAnimation(new AlphaAnimation(1f, 0f));
        animation.setDuration(duration);
        // fillAfter keeps the item scaled and transparent after the animation ends, so it stays
        // hidden.
        animation.setFillAfter(true);
        child.startAnimation(animation);
        // The return value is the same animation already started on child.
        return animation;
    }

    // Turns the centre back when the arc was expanded, forward when it was collapsed.
    public static Animation createCenterAnimation(boolean expanded) {
        // Starting from 45 when expanded matches the end of the forward turn, which fillAfter
        // holds on the centre.
        Animation animation = new RotateAnimation(expanded ? 45f : 0f, expanded ? 0f : 45f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        // 300 ms is the same duration ArcLayout.switchState gives the items, so the centre turns
        // while they move.
        animation.setDuration(300);
        animation.setFillAfter(true);
        return animation;
    }
}
