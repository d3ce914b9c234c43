/*
 * Turns a view's solid colour background into a rounded PaintDrawable of the same colour, and can
 * make the view dim to half opacity while pressed. roundView and roundViewOnly wait for the next
 * global layout, when the measured height is known, then remove their listener so the work runs
 * once. The radius is half that height, so a 120 px tall view gets 60 px corners and fully rounded
 * ends. The Direct variants act at once, so they need a view that is already measured, or the
 * height-based radius is 0. Only ColorDrawable backgrounds are converted; a converted background
 * is a PaintDrawable, so a repeat call returns early without change.
 */
package com.dorroria.dorroria.utils;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.PaintDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageButton;

public class ShapeUtil {

    public static void roundView(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed before anything else so the body runs on this layout pass only,
                        // even though later layout passes keep firing.
                        view.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);

                        if (!(view.getBackground() instanceof ColorDrawable)) {
                            return;
                        }

                        // 获得 View 当前的背景颜色
                        ColorDrawable cd = (ColorDrawable) view.getBackground();
                        int colorId = cd.getColor();
                        // Integer division: an odd height such as 121 gives a 60 px radius.
                        int px = view.getMeasuredHeight() / 2;

                        // 设置圆角背景
                        PaintDrawable pd = new PaintDrawable(colorId);
                        pd.setCornerRadius(px);
                        view.setBackground(pd);

                        view.invalidate();
                        // Only Button and ImageButton get the pressed effect; setOnTouchListener
                        // replaces any touch listener already set on the view.
                        if(view instanceof Button || view instanceof  ImageButton) {
                            view.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {

                                    switch (event.getAction()) {
                                        // 手指放下
                                        case MotionEvent.ACTION_DOWN:
                                            // 设置 View 透明度
                                            view.setAlpha(0.5f);
                                            v.invalidate();
                                            break;
                                        case MotionEvent.ACTION_UP:
                                        case MotionEvent.ACTION_CANCEL:
                                            // 设置 View 透明度
                                            view.setAlpha(1f);
                                            view.invalidate();
                                            break;
                                    }
                                    // Returning false lets the view's own touch handling,
                                    // including clicks, still run; the UP or CANCEL that restores
                                    // full opacity only arrives if that handling consumes the
                                    // DOWN, as a clickable view does.
                                    return false;
                                }
                            });
                        }
                    }
                }
        );
    }

    /**
     * Same rounding as roundView, without the pressed effect.
     */
    public static void roundViewOnly(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        view.getViewTreeObserver()
                                .removeOnGlobalLayoutListener(this);

                        if (!(view.getBackground() instanceof ColorDrawable)) {
                            return;
                        }

                        // 获得 View 当前的背景颜色
                        ColorDrawable cd = (ColorDrawable) view.getBackground();
                        int colorId = cd.getColor();
                        int px = view.getMeasuredHeight() / 2;

                        // 设置圆角背景
                        PaintDrawable pd = new PaintDrawable(colorId);
                        pd.setCornerRadius(px);
                        view.setBackground(pd);

                        view.invalidate();
                    }
                }
        );
    }

    /**
     * Runs immediately, so call it only once the view has been measured; before that
     * getMeasuredHeight is 0 and the corners stay square.
     */
    public static void roundViewDirect(final View view) {

                        if (!(view.getBackground() instanceof ColorDrawable)) {
                            return;
                        }

                        // 获得 View 当前的背景颜色
                        ColorDrawable cd = (ColorDrawable) view.getBackground();
                        int colorId = cd.getColor();
                        int px = view.getMeasuredHeight() / 2;

                        // 设置圆角背景
                        PaintDrawable pd = new PaintDrawable(colorId);
                        pd.setCornerRadius(px);
                        view.setBackground(pd);

                        view.invalidate();

    }

    /**
     * Takes the radius in pixels from the caller instead of deriving it from height, so it can run
     * before layout.
     */
    public static void roundViewDirect(final View view, final int px) {
        if (!(view.getBackground() instanceof ColorDrawable)) {
            return;
        }

        // 获得 View 当前的背景颜色
        ColorDrawable cd = (ColorDrawable) view.getBackground();
        int colorId = cd.getColor();

        // 设置圆角背景
        PaintDrawable pd = new PaintDrawable(colorId);
        pd.setCornerRadius(px);
        view.setBackground(pd);

        view.invalidate();

    }

    /**
     * Works on any view, not only buttons, and replaces any existing touch listener; the same rule
     * about the DOWN being consumed applies.
     */
    public static void alphaTouch(final View view) {

                view.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        switch (event.getAction()) {
                            // 手指放下
                            case MotionEvent.ACTION_DOWN:
                                // 设置 View 透明度
                                v.setAlpha(0.5f);
                                v.invalidate();
                                break;
                            case MotionEvent.ACTION_UP:
                            case MotionEvent.ACTION_CANCEL:
                                // 设置 View 透明度
                                v.setAlpha(1f);
                                v.invalidate();
                                break;
                        }
                        return false;
                    }
                });
    }

}
