/*
 * Plays short sequences of ViewAnimator animations on game views, most of them swapping the view's
 * drawable through ImageUtil.imageLocal between stages. Each method starts its chain and returns
 * this at once, so calls can be chained while the animations still run. The stop handler of the
 * last stage calls the shared listener and, in the methods that first make the view visible, hides
 * it again with INVISIBLE so it keeps its layout space. Because the instance keeps one listener,
 * every method started on it reports to whichever listener is set when its chain ends.
 */
package com.dorroria.dorroria.VFRobi;

import android.view.View;

import com.github.florent37.viewanimator.AnimationListener;
import com.github.florent37.viewanimator.ViewAnimator;
import com.dorroria.dorroria.R;
import com.dorroria.dorroria.utils.ImageUtil;

/**
 * view动画
 */

public class AnimateViewRobi
{
    /**
     * Called when a method's last stage stops, except in aniStartPlay, where it fires before the
     * countdown pulse.
     */
    public interface AnimateViewListener {
        void onStop();
    }
    /**
     * Shared by all methods of this instance; null means no callback, and each stop handler checks
     * it at the moment it runs.
     */
    private AnimateViewListener listener = null;

    /**
     * Replaces any earlier listener and returns this, so it can sit first in a chain such as
     * addListener(l).aniSleepPlay(v).
     */
    public AnimateViewRobi addListener(AnimateViewListener listener)
    {
        this.listener = listener;
        return this;
    }

    /**
     * Shows the start image on view, bounces it out over 2000 ms, then hides it and pulses
     * countDownView from scale 1 to 1.5 and back over another 2000 ms.
     */
    public AnimateViewRobi aniStartPlay(final View view, final View countDownView)
    {
        {
            // The drawable is set before the view is made visible, so the first visible frame
            // already shows the start image.
            ImageUtil.imageLocal(view.getContext(), view, R.drawable.startplay);
            view.setVisibility(View.VISIBLE);
            // bounceOut runs on view for a fixed 2000 ms; its stop handler drives everything after
            // it.
            ViewAnimator.animate(view)
                    .bounceOut()
                    .duration(2000)
                    .onStop(new AnimationListener.Stop() {
                        @Override
                        public void onStop()
                        {
                            // The listener hears onStop at the 2000 ms mark, when the countdown
                            // pulse has only begun; it is not told when the pulse ends at about
                            // 4000 ms.
                            if (listener != null)
                                listener.onStop();
                            view.setVisibility(View.INVISIBLE);
                            ViewAnimator.animate(countDownView)
                                    .scale(1f,1.5f, 1f)
                                    .duration(2000)
                                    .start();
                        }
                    })
                    .start();
            return this;
        }
    }

    /**
     * Three 1000 ms stages, each growing the view from scale 0 to 1 while turning it 360 degrees,
     * with a different drawable loaded before each; the listener fires and the view hides at about
     * 3000 ms.
     */
    public AnimateViewRobi aniEndWinPlay(final View view)
    {
        ImageUtil.imageLocal(view.getContext(), view, R.drawable.endplayf);
        view.setVisibility(View.VISIBLE);
        // Nothing runs until start() at the end of each builder chain; the nested stop handlers
        // start the next stage on the same view.
        ViewAnimator.animate(view)
                        .scale(0f,1f)
                        .rotation(360)
                        .duration(1000)
                        .onStop(new AnimationListener.Stop() {
                            @Override
                            public void onStop()
                            {
                                try {
                                // The second image is loaded only after the first stage stops, so
                                // each spin shows its own drawable.
                                ImageUtil.imageLocal(view.getContext(), view, R.drawable.endplayc);
                                ViewAnimator.animate(view)
                                        .scale(0f,1f)
                                        .rotation(360)
                                        .duration(1000)
                                        .onStop(new AnimationListener.Stop() {
                                            @Override
                                            public void onStop()
                                            {
                                                try {
                                                    ImageUtil.imageLocal(view.getContext(), view, R.drawable.endplayb);
                                                    ViewAnimator.animate(view)
                                                            .scale(0f, 1f)
                                                            .rotation(360)
                                                            .duration(1000)
                                                            .onStop(new AnimationListener.Stop() {
                                                                @Override
                                                                public void onStop() {
                                                                    if (listener != null)
                                                                        listener.onStop();
                                                                    // Hidden after the listener runs, so a listener that
                                                                    // reads visibility still sees VISIBLE.
                                                                    view.setVisibility(View.INVISIBLE);
                                                                }
                                                            })
                                                            .start();
                                                }
                                                catch (Exception e) {
                                                }
                                            }
                                        })
                                        .start();
                                }
                                catch (Exception e) {
                                }
                            }
                        })
                        .start();
        return this;
    }

    /**
     * Slides the first image in from the bottom for 1000 ms, then swaps to a second image that
     * scales 0 to 1.5 to 1 and swings, 1000 ms each, ending at about 3000 ms.
     */
    public AnimateViewRobi aniEndLosePlay(final View view)
    {
        ImageUtil.imageLocal(view.getContext(), view, R.drawable.endplayd);
        view.setVisibility(View.VISIBLE);
        ViewAnimator.animate(view)
               .slideBottom()
                .duration(1000)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop()
                    {
                        try {
                        // The swap sits inside the stop handler, so it happens only once the slide
                        // has ended.
                        ImageUtil.imageLocal(view.getContext(), view, R.drawable.endplaye);
                        // thenAnimate queues the swing after the scale on the same view, and the
                        // stop handler set after it belongs to that swing stage.
                        ViewAnimator.animate(view)
                                .scale(0f,1.5f, 1f)
                                .duration(1000)
                                .thenAnimate(view)
                                .swing()
                                .duration(1000)
                                .onStop(new AnimationListener.Stop() {
                                            @Override
                                            public void onStop()
                                            {
                                                if (listener != null)
                                                    listener.onStop();
                                                view.setVisibility(View.INVISIBLE);
                                            }
                                        }).start();
                        }
                        catch (Exception e) {
                            }
                    }
                })
                .start();
        return this;
    }

    /**
     * One image, slid in from the left then waved, 1000 ms each; the listener fires and the view
     * hides at about 2000 ms.
     */
    public AnimateViewRobi aniAnswerCorrectOncePlay(final View view)
    {
        ImageUtil.imageLocal(view.getContext(), view, R.drawable.correctone);
        view.setVisibility(View.VISIBLE);
        ViewAnimator.animate(view)
                .slideLeft()
                .duration(1000)
                .thenAnimate(view)
                .wave()
                .duration(1000)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop()
                    {
                        if (listener != null)
                            listener.onStop();
                        view.setVisibility(View.INVISIBLE);
                    }
                })
                .start();
        return this;
    }

    /**
     * Same two-stage left slide and wave as aniAnswerCorrectOncePlay; only the drawable differs.
     */
    public AnimateViewRobi aniAnswerCorrectThreePlay(final View view)
    {
        ImageUtil.imageLocal(view.getContext(), view, R.drawable.correctthree);
        view.setVisibility(View.VISIBLE);
        ViewAnimator.animate(view)
                .slideLeft()
                .duration(1000)
                .thenAnimate(view)
                .wave()
                .duration(1000)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop()
                    {
                        if (listener != null)
                            listener.onStop();
                        view.setVisibility(View.INVISIBLE);
                    }
                })
                .start();
        return this;
    }

    /**
     * Two images: the first slides in from the right for 1000 ms, then the second spins 360
     * degrees and swings, ending at about 3000 ms.
     */
    public AnimateViewRobi aniAnswerCorrectFivePlay(final View view)
    {
        ImageUtil.imageLocal(view.getContext(), view, R.drawable.correctfivea);
        view.setVisibility(View.VISIBLE);
        ViewAnimator.animate(view)
                .slideRight()
                .duration(1000)
            .onStop(new AnimationListener.Stop() {
                @Override
                public void onStop() {
                    // The swap waits for the slide to stop, so the first image is shown for the
                    // whole 1000 ms slide.
                    ImageUtil.imageLocal(view.getContext(), view, R.drawable.correctfiveb);
                    // rotation(360) and swing are queued with thenAnimate, so the swing starts
                    // when the spin ends.
                    ViewAnimator.animate(view)
                         .rotation(360)
                            .duration(1000)
                                    .thenAnimate(view)
                                    .swing()
                                    .duration(1000)
                                    .onStop(new AnimationListener.Stop() {
                                        @Override
                                        public void onStop()
                                        {
                                            if (listener != null)
                                                listener.onStop();
                                            view.setVisibility(View.INVISIBLE);
                                        }
                                    }).start();
                }
                }).start();
        return this;
    }

    /**
     * Slides one image in from the right, then runs the newsPaper effect, 1000 ms each, about 2000
     * ms in all.
     */
    public AnimateViewRobi aniAnswerCorrectTenPlay(final View view)
    {
        ImageUtil.imageLocal(view.getContext(), view, R.drawable.correctten);
        view.setVisibility(View.VISIBLE);
        ViewAnimator.animate(view)
                .slideRight()
                .duration(1000)
                .thenAnimate(view)
                .newsPaper()
                .duration(1000)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop()
                    {
                        if (listener != null)
                            listener.onStop();
                        view.setVisibility(View.INVISIBLE);
                    }
                })
                .start();
        return this;
    }

    /**
     * Right slide then swing with one image, 1000 ms each; differs from aniAnswerCorrectOncePlay
     * only in slide direction, effect and drawable.
     */
    public AnimateViewRobi aniAnswerWrongOncePlay(final View view)
    {
        ImageUtil.imageLocal(view.getContext(), view, R.drawable.wrongone);
        view.setVisibility(View.VISIBLE);
        ViewAnimator.animate(view)
                .slideRight()
                .duration(1000)
                .thenAnimate(view)
                .swing()
                .duration(1000)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop()
                    {
                        if (listener != null)
                            listener.onStop();
                        view.setVisibility(View.INVISIBLE);
                    }
                })
                .start();
        return this;
    }

    /**
     * Two images: the first slides in from the right for 1000 ms, then the second grows from scale
     * 0 to 1 and swings, about 3000 ms in all.
     */
    public AnimateViewRobi aniAnswerWrongThreePlay(final View view)
    {
        ImageUtil.imageLocal(view.getContext(), view, R.drawable.wrongthreea);
        view.setVisibility(View.VISIBLE);
        ViewAnimator.animate(view)
                .slideRight()
                .duration(1000)
            .onStop(new AnimationListener.Stop() {
                @Override
                public void onStop() {
                    ImageUtil.imageLocal(view.getContext(), view, R.drawable.wrongthreeb);
                    // scale(0f, 1f) makes the new image grow from nothing, so the swap is not an
                    // abrupt in-place change.
                    ViewAnimator.animate(view)
                            .scale(0f, 1f)
                            .duration(1000)
                            .thenAnimate(view)
                            .swing()
                            .duration(1000)
                            .onStop(new AnimationListener.Stop() {
                                @Override
                                public void onStop()
                                {
                                    if (listener != null)
                                        listener.onStop();
                                    view.setVisibility(View.INVISIBLE);
                                }
                            }).start();
                    }
                }).start();
        return this;
    }

    /**
     * Same three stages and timing as aniAnswerWrongThreePlay with a different pair of drawables.
     */
    public AnimateViewRobi aniAnswerWrongFivePlay(final View view)
    {
        ImageUtil.imageLocal(view.getContext(), view, R.drawable.wrongfivea);
        view.setVisibility(View.VISIBLE);
        ViewAnimator.animate(view)
                .slideRight()
                .duration(1000)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        ImageUtil.imageLocal(view.getContext(), view, R.drawable.wrongfiveb);
                        ViewAnimator.animate(view)
                                .scale(0f, 1f)
                                .duration(1000)
                                .thenAnimate(view)
                                .swing()
                                .duration(1000)
                                .onStop(new AnimationListener.Stop() {
                                    @Override
                                    public void onStop()
                                    {
                                        if (listener != null)
                                            listener.onStop();
                                        view.setVisibility(View.INVISIBLE);
                                    }
                                }).start();
                    }
                }).start();
        return this;
    }

    /**
     * Like aniAnswerWrongFivePlay, but the second image fades in from alpha 0 to 1 instead of
     * scaling.
     */
    public AnimateViewRobi aniAnswerWrongTenPlay(final View view)
    {
        ImageUtil.imageLocal(view.getContext(), view, R.drawable.wrongtena);
        view.setVisibility(View.VISIBLE);
        ViewAnimator.animate(view)
                .slideRight()
                .duration(1000)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        ImageUtil.imageLocal(view.getContext(), view, R.drawable.wrongtenb);
                        // wrongtenb fades in over 1000 ms before it swings.
                        ViewAnimator.animate(view)
                                .alpha(0f, 1f)
                                .duration(1000)
                                .thenAnimate(view)
                                .swing()
                                .duration(1000)
                                .onStop(new AnimationListener.Stop() {
                                    @Override
                                    public void onStop() {
                                        if (listener != null)
                                            listener.onStop();
                                        view.setVisibility(View.INVISIBLE);
                                    }
                                }).start();
                    }
                }).start();
        return this;
    }

    /**
     * Flashes the view in its current image and visibility with repeat count 3 at 300 ms per run;
     * the view is neither shown nor hidden here, so it must already be visible to be seen.
     */
    public AnimateViewRobi aniRankFirstPlay(final View view)
    {
        ViewAnimator.animate(view)
               .flash()
                .repeatCount(3)
                .duration(300)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop()
                    {
                        // The callback goes out once the flash ends; the view is not hidden
                        // afterward.
                        if (listener != null)
                            listener.onStop();
                    }
                })
                .start();
        return this;
    }

    /**
     * Slides the sleep image in from the top and then runs the rubber effect, 2000 ms each, so the
     * listener fires and the view hides at about 4000 ms.
     */
    public AnimateViewRobi aniSleepPlay(final View view)
    {
        ImageUtil.imageLocal(view.getContext(), view, R.drawable.sleep);
        view.setVisibility(View.VISIBLE);
        ViewAnimator.animate(view)
                .slideTop()
                .duration(2000)
                .thenAnimate(view)
                .rubber()
                .duration(2000)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop() {
                        if (listener != null)
                            listener.onStop();
                        view.setVisibility(View.INVISIBLE);
                    }
                })
                .start();
        return this;
    }

    /**
     * Caller-tuned flash: startDelay and duration are in milliseconds and repeatCount goes
     * straight to the builder; for example 2, 500, 300 waits half a second before flashing. Image
     * and visibility are left as they are.
     */
    public AnimateViewRobi aniFlash(final View view, int repeatCount, int startDelay ,int duration)
    {
        ViewAnimator.animate(view)
                .flash()
                .repeatCount(repeatCount)
                .startDelay(startDelay)
                .duration(duration)
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop()
                    {
                        if (listener != null)
                            listener.onStop();
                    }
                })
                .start();
        return this;
    }

    /**
     * Slides the view in from the left with no duration set, so the ViewAnimator default applies;
     * image and visibility are untouched.
     */
    public AnimateViewRobi aniSlideIn(final View view)
    {
        ViewAnimator.animate(view)
                .slideLeft()
                .onStop(new AnimationListener.Stop() {
                    @Override
                    public void onStop()
                    {
                        if (listener != null)
                            listener.onStop();
                    }
                })
                .start();
        return this;
    }
}
