// Stand-in for AwesomeDialog 2.0.5's ...awesomedialoglibrary.AwesomeInfoDialog (not the library):
// an info dialog with up to three buttons; each appears once its text is set, and a click runs its
// Closure, then dismisses. Tests: ShadowDialog.getLatestDialog(), then
// ((AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE / NEGATIVE / NEUTRAL).performClick().
package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

/**
 * Keeps the text, colour resources and Closure for the positive, negative and neutral slots in
 * parallel arrays indexed 0 to 2. addButtons adds an AlertDialog button only for a slot with
 * non-null text, and a click on it runs the Closure if one is set and then dismisses the dialog.
 * styleButtons colours those buttons and skips any colour left at 0.
 */
public class AwesomeInfoDialog extends AwesomeDialogBuilder<AwesomeInfoDialog> {
    private static final int POSITIVE = 0, NEGATIVE = 1, NEUTRAL = 2;
    private static final int[] WHICH = {
            DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL};

    private final String[] texts = new String[3];
    private final int[] backgroundColors = new int[3];
    private final int[] textColors = new int[3];
    private final Closure[] closures = new Closure[3];

    public AwesomeInfoDialog(Context context) {
        super(context);
    }

    public AwesomeInfoDialog setPositiveButtonText(String text) { texts[POSITIVE] = text; return this; }
    public AwesomeInfoDialog setPositiveButtonbackgroundColor(int colorRes) { backgroundColors[POSITIVE] = colorRes; return this; }
    public AwesomeInfoDialog setPositiveButtonTextColor(int colorRes) { textColors[POSITIVE] = colorRes; return this; }
    public AwesomeInfoDialog setPositiveButtonClick(Closure c) { closures[POSITIVE] = c; return this; }

    public AwesomeInfoDialog setNegativeButtonText(String text) { texts[NEGATIVE] = text; return this; }
    public AwesomeInfoDialog setNegativeButtonbackgroundColor(int colorRes) { backgroundColors[NEGATIVE] = colorRes; return this; }
    public AwesomeInfoDialog setNegativeButtonTextColor(int colorRes) { textColors[NEGATIVE] = colorRes; return this; }
    public AwesomeInfoDialog setNegativeButtonClick(Closure c) { closures[NEGATIVE] = c; return this; }

    public AwesomeInfoDialog setNeutralButtonText(String text) { texts[NEUTRAL] = text; return this; }
    public AwesomeInfoDialog setNeutralButtonbackgroundColor(int colorRes) { backgroundColors[NEUTRAL] = colorRes; return this; }
    public AwesomeInfoDialog setNeutralButtonTextColor(int colorRes) { textColors[NEUTRAL] = colorRes; return this; }
    public AwesomeInfoDialog setNeutralButtonClick(Closure c) { closures[NEUTRAL] = c; return this; }

    @Override
    protected void addButtons(AlertDialog.Builder b) {
        for (int i = 0; i < 3; i++) {
            if (texts[i] == null) continue;
            final Closure closure = closures[i];
            DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (closure != null) closure.exec();
                    dialog.dismiss();
                }
            };
            if (i == POSITIVE) b.setPositiveButton(texts[i], l);
            else if (i == NEGATIVE) b.setNegativeButton(texts[i], l);
            else b.setNeutralButton(texts[i], l);
        }
    }

    @Override
    protected void styleButtons(AlertDialog dialog) {
        for (int i = 0; i < 3; i++) {
            Button button = dialog.getButton(WHICH[i]);
            if (button == null || texts[i] == null) continue;
            if (backgroundColors[i] != 0) button.setBackgroundColor(color(backgroundColors[i]));
            if (textColors[i] != 0) button.setTextColor(color(textColors[i]));
        }
    }
}
