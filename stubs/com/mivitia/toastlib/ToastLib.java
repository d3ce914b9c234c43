// Stand-in for ToastLib's com.mivitia.toastlib.ToastLib (not the library): builds a styled
// android.widget.Toast (icon + text in a rounded, stroked box). Uses the repo's ToastEnum.
// Tests read it with ShadowToast.getLatestToast().getView().
package com.mivitia.toastlib;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

public class ToastLib {
    private final Toast toast;

    private ToastLib(Toast toast) {
        this.toast = toast;
    }

    public static class Builder {
        private final Context context;
        private final String message;
        private ToastEnum duration = ToastEnum.SHORT;
        private int textColor = 0xFFFFFFFF;
        private int textSize = 14;
        private boolean bold;
        private int icon;
        private int iconWidth = 24, iconHeight = 24;
        private int backgroundColor = 0xFF323232;
        private int corner;
        private int strokeWidth, strokeColor;
        private int padding;
        private int spacing;
        private int margin;
        private int gravity = -1;

        public Builder(Context context, String message) {
            this.context = context;
            this.message = message;
        }

        public Builder duration(ToastEnum d) { duration = d; return this; }
        public Builder textColor(int color) { textColor = color; return this; }
        public Builder textSize(int sp) { textSize = sp; return this; }
        public Builder isBold(boolean b) { bold = b; return this; }
        public Builder icon(int drawableRes) { icon = drawableRes; return this; }
        public Builder iconSize(int w, int h) { iconWidth = w; iconHeight = h; return this; }
        public Builder backgroundColor(int color) { backgroundColor = color; return this; }
        public Builder corner(int radius) { corner = radius; return this; }
        public Builder stroke(int width, int color) { strokeWidth = width; strokeColor = color; return this; }
        public Builder padding(int p) { padding = p; return this; }
        public Builder spacing(int s) { spacing = s; return this; }
        public Builder margin(int m) { margin = m; return this; }
        public Builder gravity(int g) { gravity = g; return this; }

        public ToastLib show() {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            GradientDrawable bg = new GradientDrawable();
            bg.setColor(backgroundColor);
            bg.setCornerRadius(corner);
            bg.setStroke(strokeWidth, strokeColor);
            row.setBackground(bg);

            if (icon != 0) {
                ImageView iv = new ImageView(context);
                iv.setImageResource(icon);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(iconWidth), dp(iconHeight));
                lp.rightMargin = spacing;
                row.addView(iv, lp);
            }
            TextView tv = new TextView(context);
            tv.setText(message);
            tv.setTextColor(textColor);
            tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            tv.setTypeface(Typeface.DEFAULT, bold ? Typeface.BOLD : Typeface.NORMAL);
            row.addView(tv);

            Toast t = new Toast(context);
            t.setView(row);
            t.setDuration(duration == ToastEnum.LONG ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            if (gravity == Gravity.TOP || gravity == Gravity.BOTTOM) {
                t.setGravity(gravity, 0, margin);
            } else if (gravity != -1) {
                t.setGravity(gravity, 0, 0);
            }
            t.show();
            return new ToastLib(t);
        }

        private int dp(int v) {
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v,
                    context.getResources().getDisplayMetrics()));
        }
    }
}
