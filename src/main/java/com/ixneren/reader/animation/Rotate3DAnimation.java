/*
 * Turns a view about its Y axis with a Camera while scaling it, both moving linearly with the
 * interpolated time. initialize records the view and parent sizes, creates the camera and turns
 * the relative pivot into the point used for scaling, so it must run before applyTransformation.
 * The reverse flag runs both the angle and the scale from end to start, and toggleReverse lets the
 * same instance play backwards on its next run.
 */
package com.ixneren.reader.animation;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class Rotate3DAnimation extends Animation {

    /**
     * Created in initialize and reused for every frame.
     */
    private Camera camera;

    private float startDegrees;
    private float endDegrees;

    private float scaleX;
    private float scaleY;

    private float pivotX;
    private float pivotY;
    private float relativePivotX;
    private float relativePivotY;

    private int width;
    private int height;
    private int parentWidth;
    private int parentHeight;

    private boolean reverse;

    /**
     * Only the relative pivot is stored here; the pivot used for scaling needs the sizes that
     * arrive in initialize.
     */
    public Rotate3DAnimation(float startDegrees, float endDegrees,
                             float relativePivotX, float relativePivotY, float scaleX,
                             float scaleY, boolean reverse) {
        this.startDegrees = startDegrees;
        this.endDegrees = endDegrees;

        this.relativePivotX = relativePivotX;
        this.relativePivotY = relativePivotY;

        this.scaleX = scaleX;
        this.scaleY = scaleY;

        this.reverse = reverse;
    }

    /**
     * Recomputes the pivot from the sizes saved by the last initialize call.
     */
    public void setPivot(float relativePivotX, float relativePivotY){
        this.relativePivotX = relativePivotX;
        this.relativePivotY = relativePivotY;
        this.pivotX = computePivotX(this.relativePivotX);
        this.pivotY = computePivotY(this.relativePivotY);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);

        this.width = width;
        this.height = height;

        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;

        camera = new Camera();

        this.pivotX = computePivotX(relativePivotX);
        this.pivotY = computePivotY(relativePivotY);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        final float degrees;

        if (reverse) {
            // With startDegrees 0 and endDegrees 90 at time 0.25, forward gives 22.5 degrees and
            // reverse gives 90 - 90 * 0.25 = 67.5.
            degrees = endDegrees + (startDegrees - endDegrees) * interpolatedTime;
        } else {
            degrees = startDegrees + (endDegrees - startDegrees) * interpolatedTime;
        }

        Matrix matrix = t.getMatrix();

        Camera camera = this.camera;
        // save and restore keep each frame's rotation from building up on the shared camera, so
        // every frame starts from zero rotation.
        camera.save();
        camera.rotateY(degrees);
        camera.getMatrix(matrix);
        camera.restore();

        if (reverse) {
            // Reverse starts at the full scale and ends at 1; with scaleX 0.8 and time 0.25 this
            // gives 1 - 0.2 * 0.75 = 0.85.
            float curScaleX = 1 + (scaleX - 1) * (1 - interpolatedTime);
            float curScaleY = 1 + (scaleY - 1) * (1 - interpolatedTime);

            // postScale is applied after the rotation and scales about the pivot minus its
            // relative offset.
            matrix.postScale(curScaleX, curScaleY, pivotX - relativePivotX, pivotY - relativePivotY);
        } else {
            // Forward starts at 1 and reaches the full scale; with scaleX 0.8 and time 0.5 this
            // gives 0.9.
            float curScaleX = 1 + (scaleX - 1) * interpolatedTime;
            float curScaleY = 1 + (scaleY - 1) * interpolatedTime;

            matrix.postScale(curScaleX, curScaleY, pivotX - relativePivotX, pivotY - relativePivotY);
        }
    }

    private float computePivotX(float relativePivotX) {
        // The float operand makes this a float division; for example, relative 10 with parent
        // width 100 and view width 80 gives 10 * 100 / 20 = 50.
        return relativePivotX * parentWidth / (parentWidth - width);
    }

    private float computePivotY(float relativePivotY) {
        return relativePivotY * parentHeight / (parentHeight- height);
    }

    /**
     * The new direction is used from the next applyTransformation call.
     */
    public void toggleReverse() {
        reverse = !reverse;
    }

    public boolean isReverse() {
        return reverse;
    }
}
