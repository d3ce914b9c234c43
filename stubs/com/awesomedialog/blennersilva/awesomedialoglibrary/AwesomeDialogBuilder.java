// Stand-in for AwesomeDialog 2.0.5's ...awesomedialoglibrary.AwesomeDialogBuilder (not the
// library): the generic base whose setters return the concrete dialog type. show() builds and
// shows an android AlertDialog with the title, message and a tinted icon on a coloured circle
// (colour and drawable arguments are resource ids).
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.support.v4.content.ContextCompat;

@SuppressWarnings({"unchecked", "rawtypes"})
public abstract class AwesomeDialogBuilder<T extends AwesomeDialogBuilder> {
    protected final Context context;
    private CharSequence title;
    private CharSequence message;
    private int circleColorRes;
    private int iconRes;
    private int iconColorRes;
    private boolean cancelable;

    public AwesomeDialogBuilder(Context context) {
        this.context = context;
    }

    public T setTitle(int titleRes) {
        title = context.getString(titleRes);
        return (T) this;
    }

    public T setMessage(int messageRes) {
        return setMessage(context.getString(messageRes));
    }

    public T setMessage(CharSequence message) {
        this.message = message;
        return (T) this;
    }

    public T setColoredCircle(int colorRes) {
        circleColorRes = colorRes;
        return (T) this;
    }

    public T setDialogIconAndColor(int drawableRes, int colorRes) {
        iconRes = drawableRes;
        iconColorRes = colorRes;
        return (T) this;
    }

    public T setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return (T) this;
    }

    public Dialog show() {
        AlertDialog.Builder b = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        Drawable icon = icon();
        if (icon != null) b.setIcon(icon);
        addButtons(b);
        AlertDialog dialog = b.create();
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        styleButtons(dialog);
        return dialog;
    }

    /** Adds the subclass's buttons to the dialog being built. */
    protected abstract void addButtons(AlertDialog.Builder builder);

    /** Colours the shown dialog's buttons. */
    protected abstract void styleButtons(AlertDialog dialog);

    protected int color(int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    private Drawable icon() {
        if (iconRes == 0) return null;
        Drawable d = ContextCompat.getDrawable(context, iconRes);
        if (d == null) return null;
        d = d.mutate();
        if (iconColorRes != 0) d.setTint(color(iconColorRes));
        if (circleColorRes == 0) return d;
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color(circleColorRes));
        return new LayerDrawable(new Drawable[]{circle, d});
    }
}
