// Stand-in for ViewAnimator 1.0.5's com.github.florent37.viewanimator.AnimationListener
// (not the library): callbacks of an animation step.
package com.github.florent37.viewanimator;

/**
 * Unlike the library, there is no Start callback here.
 */
public interface AnimationListener {
    interface Stop {
        void onStop();
    }
}
