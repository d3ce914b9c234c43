/*
 * Starts a MedalAnimation on a view and reports it through one optional listener. Both public
 * overloads lead to startAnimation, which calls onStart, builds the animation in getMedalAnimation
 * and starts it, then may schedule onStop on the view by timer.
 */
package com.dorroria.dorroria.VFRobi;

import android.view.View;

import com.skydoves.medal.MedalAnimation;

/**medal动画
 *
 */
public class AnimateMedalRobi
{
    public interface AnimateMedalListener
    {
        void onStart();
        void onStop();
    }
    /**
     * A later addListener call replaces it.
     */
    private AnimateMedalListener listener = null;

    public void addListener(AnimateMedalListener listener)
    {
        this.listener = listener;
    }

    /**
     * Uses degreeX 0 and one turn.
     */
    public void startMedalAnimation(View view, int speed, int loop)
    {
        startAnimation(view,0, speed, 1, loop);
    }
    public void startMedalAnimation(View view, int degreeX, int speed, int turn, int loop)
    {
        startAnimation(view, degreeX, speed, turn, loop);
    }
    private void startAnimation(final View view,  int degreeX, final int speed, int turn, final int loop)
    {
        if (listener != null)
            listener.onStart();
        MedalAnimation medalAnimation = getMedalAnimation(degreeX, speed, turn, loop);
        medalAnimation.startAnimation(view);
        // onStop fires only when loop is above 0, after speed plus 300 ms: speed 1000 gives 1300
        // ms whatever the loop count.
        if (loop > 0) {
            long changeTime = speed + 300L;
            view.postDelayed(new Runnable() {
                @Override
                public void run()
                {
                    if (listener != null)
                        listener.onStop();
                }
            }, changeTime);
        }
    }

    private MedalAnimation getMedalAnimation(int degreeX, int speed, int turn, int loop)
    {
        MedalAnimation medalAnimation;
        // A degreeX of 0 means setDegreeX is skipped, not called with 0.
        if (degreeX == 0)
        {
             medalAnimation = new MedalAnimation.Builder().setSpeed(speed)
                    .setTurn(turn)
                    .setLoop(loop)
                    .build();
        }
        else {
            medalAnimation = new MedalAnimation.Builder().setDegreeX(degreeX)
                    .setSpeed(speed)
                    .setTurn(turn)
                    .setLoop(loop).build();
        }
        return medalAnimation;
    }
}
