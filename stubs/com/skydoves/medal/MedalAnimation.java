// Stand-in for Medal's com.skydoves.medal.MedalAnimation (not the library): spins a view
// turn x 360 degrees about its vertical axis, tilted degreeX about the horizontal one.
// Duration = speed; loop 0 repeats forever, otherwise loop - 1 repeats.
package com.skydoves.medal;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;

public class MedalAnimation extends Animation {
    private final int turn;
    private final int degreeX;
    private float centerX, centerY;
    private Camera camera;

    private MedalAnimation(int speed, int turn, int loop, int degreeX) {
        this.turn = turn;
        this.degreeX = degreeX;
        setDuration(speed);
        setRepeatCount(loop == 0 ? INFINITE : loop - 1);
        setInterpolator(new LinearInterpolator());
    }

    public void startAnimation(View v) {
        v.startAnimation(this);
    }

    @Override
    public void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2f;
        centerY = height / 2f;
        camera = new Camera();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        Matrix m = t.getMatrix();
        camera.save();
        camera.rotateX(degreeX);
        camera.rotateY(360f * turn * interpolatedTime);
        camera.getMatrix(m);
        camera.restore();
        m.preTranslate(-centerX, -centerY);
        m.postTranslate(centerX, centerY);
    }

    public static class Builder {
        private int speed = 2500, turn = 1, loop = 0, degreeX = 0;

        public Builder setSpeed(int speed) { this.speed = speed; return this; }
        public Builder setTurn(int turn) { this.turn = turn; return this; }
        public Builder setLoop(int loop) { this.loop = loop; return this; }
        public Builder setDegreeX(int degreeX) { this.degreeX = degreeX; return this; }

        public MedalAnimation build() {
            return new MedalAnimation(speed, turn, loop, degreeX);
        }
    }
}
