/*
 * Measures how large a piece of text would be when drawn by laying out a TextView that is never
 * attached to the screen, and returns its width and height in pixels as a two-element list, width
 * first.
 */
package com.dorroria.dorroria.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TextViewUtil {

    public static List<Integer> getSize(Context context, final String content, final float size, final int maxWidth) {
        // Text wider than 70% of maxWidth is wrapped to that width: with maxWidth 1000 the cap is
        // 700, and the height is measured again for the wrapped lines.
        final int dp300 = (int) (maxWidth * 0.7);

        final TextView tv = new TextView(context);
        ViewGroup.LayoutParams matchWrap = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        tv.setLayoutParams(matchWrap);
        // size is in pixels; dividing by density and passing the result as sp gives back size
        // pixels when the font scale is 1.
        tv.setTextSize(size / context.getResources().getDisplayMetrics().density);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        tv.setText(content);
        tv.measure(widthSpec, heightSpec);
        int width = tv.getMeasuredWidth();
        int height = tv.getMeasuredHeight();


        if (width > dp300) {
            int widthSpec2 = View.MeasureSpec.makeMeasureSpec(dp300, View.MeasureSpec.EXACTLY);
            tv.measure(widthSpec2, heightSpec);
            width = dp300;
            height = tv.getMeasuredHeight();
        }
        final List<Integer> result = new ArrayList<Integer>();
        result.add(width);
        result.add(height);
        return result;
    }
}
