// Stand-in for ViewAnimator 1.0.5's com.github.florent37.viewanimator.ViewAnimator (not the
// library). One ViewAnimator is one step of a chain: its builders' animators run together for
// `duration` (default 3000 ms); when the step ends it calls its onStop, then starts the next
// step (opened with thenAnimate). start() on any step starts the chain from its first step.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class ViewAnimator {
    private final List<AnimationBuilder> builders = new ArrayList<>();
    long duration = 3000;
    long startDelay = 0;
    int repeatCount = 0;
    AnimationListener.Stop stopListener;
    private ViewAnimator prev;
    private ViewAnimator next;

    public static AnimationBuilder animate(View view) {
        return new ViewAnimator().addAnimationBuilder(view);
    }

    AnimationBuilder addAnimationBuilder(View view) {
        AnimationBuilder b = new AnimationBuilder(this, view);
        builders.add(b);
        return b;
    }

    AnimationBuilder thenAnimate(View view) {
        ViewAnimator step = new ViewAnimator();
        step.prev = this;
        next = step;
        return step.addAnimationBuilder(view);
    }

    public ViewAnimator start() {
        if (prev != null) {
            prev.start();
        } else {
            run();
        }
        return this;
    }

    private void run() {
        List<Animator> animators = new ArrayList<>();
        for (AnimationBuilder b : builders) {
            for (Animator a : b.animators) {
                if (a instanceof ValueAnimator) {
                    ((ValueAnimator) a).setRepeatCount(repeatCount);
                    ((ValueAnimator) a).setRepeatMode(ValueAnimator.RESTART);
                }
                animators.add(a);
            }
        }
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animators);
        set.setDuration(duration);
        set.setStartDelay(startDelay);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (stopListener != null) stopListener.onStop();
                if (next != null) {
                    next.prev = null;
                    next.run();
                }
            }
        });
        set.start();
    }
}
