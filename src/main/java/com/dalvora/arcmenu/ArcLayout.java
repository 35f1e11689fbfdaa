/*
 * Lays out an arc menu's items along an arc and moves them between the arc and its centre. The
 * setters store the arc, item size and minimum radius, then request layout. getRadius derives the
 * radius from these values, onMeasure sizes the view as a square around that radius, and getPlace
 * gives each item's rectangle inside it. The public expanded flag decides in onLayout whether
 * items go to their places or to the centre, and switchState flips it and animates the move.
 */
package com.dalvora.arcmenu;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import app.arcmenu.ArcItemAnimation;
import app.arcmenu.ClearAnimationListener;

/**
 * Holds an arc menu's items. Expanded, they stand on the arc from fromDegrees to toDegrees around the
 * centre (0 degrees points right, angles turn clockwise); collapsed, they are gathered at the centre
 * with no size, so they are hidden.
 */
public class ArcLayout extends ViewGroup {
    public boolean expanded;
    private float fromDegrees;
    private float toDegrees;
    private int childSize;
    private int minRadius;

    public ArcLayout(Context context) {
        super(context);
    }

    public void setArc(float fromDegrees, float toDegrees) {
        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;
        requestLayout();
    }

    public void setChildSize(int childSize) {
        this.childSize = childSize;
        requestLayout();
    }

    public void setMinRadius(int minRadius) {
        this.minRadius = minRadius;
        requestLayout();
    }

    // The smallest radius at which neighbouring items do not overlap, and at least minRadius.
    public int getRadius() {
        int count = getChildCount();
        if (count < 2) {
            return minRadius;
        }
        // The angle between neighbours: an arc from 0 to 330 with 12 items gives 30 degrees. abs
        // makes the radius the same whichever way the arc runs.
        double step = Math.toRadians(Math.abs(toDegrees - fromDegrees) / (count - 1));
        // Neighbours on radius r stand a chord of 2r·sin(step/2) apart, so the chord equals
        // childSize at r = childSize/(2·sin(step/2)). For 60 px items 30 degrees apart, that is
        // 60/0.5176 ≈ 115.9, rounded up to 116.
        int fit = (int) Math.ceil(childSize / (2 * Math.sin(step / 2)));
        return Math.max(minRadius, fit);
    }

    // Where item i stands when the arc is expanded.
    public Rect getPlace(int i) {
        int count = getChildCount();
        // Unlike getRadius, this step keeps its sign, so a toDegrees below fromDegrees places the
        // items anticlockwise. A single item stands at fromDegrees.
        float step = count > 1 ? (toDegrees - fromDegrees) / (count - 1) : 0;
        double angle = Math.toRadians(fromDegrees + i * step);
        // The view is measured square, so half the width is the centre on both axes; with radius
        // 116 and 60 px items, that is 146.
        int centre = getMeasuredWidth() / 2;
        int radius = getRadius();
        int x = centre + (int) Math.round(radius * Math.cos(angle));
        int y = centre + (int) Math.round(radius * Math.sin(angle));
        // Right and bottom are left and top plus childSize, so an odd size keeps its full extent
        // even though childSize/2 rounds down.
        return new Rect(x - childSize / 2, y - childSize / 2, x - childSize / 2 + childSize, y - childSize / 2 + childSize);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, and the view is always 2·radius + childSize on each side,
        // e.g. 2·116 + 60 = 292. The size does not depend on expanded, so it stays the same in
        // both states.
        int size = 2 * getRadius() + childSize;
        setMeasuredDimension(size, size);
        int childSpec = MeasureSpec.makeMeasureSpec(childSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(childSpec, childSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int centre = getMeasuredWidth() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            if (expanded) {
                Rect place = getPlace(i);
                getChildAt(i).layout(place.left, place.top, place.right, place.bottom);
            } else {
                // Collapsed items get zero size at the centre, which hides them without removing
                // them.
                getChildAt(i).layout(centre, centre, centre, centre);
            }
        }
    }

    /**
     * Expands a collapsed arc and collapses an expanded one. With animation the items move between
     * the centre and their places, and the last one's end lays the items out in the new state.
     */
    public void switchState(boolean showAnimation) {
        boolean expanding = !expanded;
        expanded = expanding;
        // Expanding lays the items out at their places at once, and the animation starts them from
        // the centre. Collapsing with animation leaves the layout alone until the last animation
        // ends, so the items stay visible while they move in.
        if (expanding || !showAnimation) {
            requestLayout();
        }
        if (!showAnimation) {
            return;
        }
        int count = getChildCount();
        int centre = getMeasuredWidth() / 2;
        for (int i = 0; i < count; i++) {
            Rect place = getPlace(i);
            // The offset from an item's place to the centre. For item 0 of 12 on a 0–330 arc with
            // radius 116, the place centre is at x 262, so dx is 146 − 262 = −116 and dy is 0.
            float dx = centre - place.exactCenterX();
            float dy = centre - place.exactCenterY();
            Animation animation = expanding
                    ? new ArcItemAnimation(dx, 0, dy, 0, 0, 720)
                    : new ArcItemAnimation(0, dx, 0, dy, 0, 720);
            animation.setDuration(300);
            // fillAfter holds each item at its end position until the next layout.
            animation.setFillAfter(true);
            if (i == count - 1) {
                animation.setAnimationListener(new ClearAnimationListener(this, true));
            }
            getChildAt(i).startAnimation(animation);
        }
        invalidate();
    }
}
