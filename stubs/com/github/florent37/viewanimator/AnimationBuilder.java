// Stand-in for ViewAnimator 1.0.5's com.github.florent37.viewanimator.AnimationBuilder (not the
// library): collects the ObjectAnimators of one view in one step; timing and onStop apply to the
// current step.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * This builder holds a single view, whereas the library's AnimationBuilder takes a varargs array
 * of views and adds each effect for every one of them.
 */
public class AnimationBuilder {
    private final ViewAnimator viewAnimator;
    private final View view;
    final List<Animator> animators = new ArrayList<>();

    AnimationBuilder(ViewAnimator viewAnimator, View view) {
        this.viewAnimator = viewAnimator;
        this.view = view;
    }

    private ObjectAnimator add(Property<View, Float> property, float... values) {
        ObjectAnimator a = ObjectAnimator.ofFloat(view, property, values);
        animators.add(a);
        return a;
    }

    public AnimationBuilder alpha(float... values) { add(View.ALPHA, values); return this; }

    public AnimationBuilder scale(float... values) {
        add(View.SCALE_X, values);
        add(View.SCALE_Y, values);
        return this;
    }

    public AnimationBuilder rotation(float... values) { add(View.ROTATION, values); return this; }

    public AnimationBuilder bounceOut() {
        return scale(1f, 0.9f, 1.05f, 0.3f).alpha(1f, 1f, 1f, 0f);
    }

    public AnimationBuilder flash() { return alpha(1f, 0f, 1f, 0f, 1f); }

    public AnimationBuilder rubber() {
        add(View.SCALE_X, 1f, 1.25f, 0.75f, 1.15f, 1f);
        add(View.SCALE_Y, 1f, 0.75f, 1.25f, 0.85f, 1f);
        return this;
    }

    public AnimationBuilder swing() { return rotation(0f, 10f, -10f, 6f, -6f, 3f, -3f, 0f); }

    public AnimationBuilder wave() {
        add(View.ROTATION, 12f, -12f, 3f, -3f, 0f).addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.setPivotX(view.getWidth() / 2f);
                view.setPivotY(view.getHeight());
            }
        });
        return this;
    }

    public AnimationBuilder newsPaper() { return alpha(0f, 1f).scale(0.1f, 0.5f, 1f); }

    public AnimationBuilder slideLeft() { add(View.TRANSLATION_X, -300f, 0f); return alpha(0f, 1f); }

    public AnimationBuilder slideRight() { add(View.TRANSLATION_X, 300f, 0f); return alpha(0f, 1f); }

    public AnimationBuilder slideTop() { add(View.TRANSLATION_Y, -300f, 0f); return alpha(0f, 1f); }

    public AnimationBuilder slideBottom() { add(View.TRANSLATION_Y, 300f, 0f); return alpha(0f, 1f); }

    public AnimationBuilder andAnimate(View v) { return viewAnimator.addAnimationBuilder(v); }

    public AnimationBuilder thenAnimate(View v) { return viewAnimator.thenAnimate(v); }

    public AnimationBuilder duration(long ms) { viewAnimator.duration = ms; return this; }

    public AnimationBuilder startDelay(long ms) { viewAnimator.startDelay = ms; return this; }

    public AnimationBuilder repeatCount(int count) { viewAnimator.repeatCount = count; return this; }

    public AnimationBuilder onStop(AnimationListener.Stop listener) {
        viewAnimator.stopListener = listener;
        return this;
    }

    public ViewAnimator start() { return viewAnimator.start(); }
}
