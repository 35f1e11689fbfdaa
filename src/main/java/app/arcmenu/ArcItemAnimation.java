package app.arcmenu;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Offsets are resolved as ABSOLUTE, so the float values pass through as pixels.
 */
public class ArcItemAnimation extends Animation {

    /** Starting x offset in pixels. */
    public float fromXValue;

    /** Ending x offset in pixels. */
    public float toXValue;

    /** Resolved ending x offset. */
    public float toX;

    /** Resolved starting x offset. */
    public float fromX;

    /** Starting y offset in pixels. */
    public float fromYValue;

    /** Ending y offset in pixels. */
    public float toYValue;

    /** Resolved ending y offset. */
    public float toY;

    /** Resolved starting y offset. */
    public float fromY;

    /** Pivot x value, read according to pivotXType. */
    public float pivotX;

    /**
     * How the pivot x value is read.
     */
    public int pivotXType = ABSOLUTE;

    /** Used to save the computed x absolute. */
    public float pivotXAbs;

    /** Pivot y value, read according to pivotYType. */
    public float pivotY;

    /** How the pivot y value is read. */
    public int pivotYType = ABSOLUTE;

    /**
     * Used to save the computed y absolute.
     */
    public float pivotYAbs;

    /**
     * The rotation is interpolated linearly. For 0 to 360 at time 0.5, the angle is 180.
     */
    public float fromDegrees;

    public float toDegrees;

    /**
     * Creates an animation that translates by the given pixel offsets while rotating
     * between the given angles.
     */
    public ArcItemAnimation(float fromXValue, float toXValue,
                     float fromYValue, float toYValue,  float fromDegrees, float toDegrees) {
        this.fromXValue = fromXValue;
        this.toXValue = toXValue;
        this.fromYValue = fromYValue;
        this.toYValue = toYValue;

        this.fromDegrees = fromDegrees;
        this.toDegrees = toDegrees;

        // default is center of view
        pivotX = 0.5f;
        // Both pivot types are RELATIVE_TO_SELF at 0.5, so the pivot is the view's center.
        pivotXType = RELATIVE_TO_SELF;
        pivotY = 0.5f;
        pivotYType = RELATIVE_TO_SELF;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void applyTransformation(float interpolatedTime, Transformation t)
    {
        float degrees = fromDegrees + ((toDegrees - fromDegrees) * interpolatedTime);

        // When both resolved pivots are zero, the rotation is about the origin, the same as a
        // pivot of (0,0).
        if (pivotXAbs == 0.0f && pivotYAbs == 0.0f) {
            t.getMatrix().setRotate(degrees);
        }
        else {
            t.getMatrix().setRotate(degrees, pivotXAbs, pivotYAbs);
        }


        // For fromX 0, toX 100 and time 0.25, tx is 25.
        float tx = fromX;
        float ty = fromY;
        if (fromX != toX) {
            tx = fromX + ((toX - fromX) * interpolatedTime);
        }
        if (fromY != toY) {
            ty = fromY + ((toY - fromY) * interpolatedTime);
        }
        // The translation is posted after the rotation, so the item spins about its own pivot and
        // the offset itself is not rotated.
        t.getMatrix().postTranslate(tx, ty);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        // applyTransformation relies on these resolved values. Before initialize runs they are all
        // 0.
        super.initialize(width, height, parentWidth, parentHeight);
        fromX = resolveSize(ABSOLUTE, fromXValue, width, parentWidth);
        toX = resolveSize(ABSOLUTE, toXValue, width, parentWidth);
        fromY = resolveSize(ABSOLUTE, fromYValue, height, parentHeight);
        toY = resolveSize(ABSOLUTE, toYValue, height, parentHeight);

        // For a width of 80, a pivot of 0.5 relative to self resolves to 40.
        pivotXAbs = resolveSize(pivotXType, pivotX, width, parentWidth);
        pivotYAbs = resolveSize(pivotYType, pivotY, height, parentHeight);
    }
}
