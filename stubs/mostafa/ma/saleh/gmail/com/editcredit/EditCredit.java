// Stand-in for EditCredit's mostafa.ma.saleh.gmail.com.editcredit.EditCredit (not the library):
// a card-number EditText that groups digits in fours while typing and hands back the number
// without separators.
package mostafa.ma.saleh.gmail.com.editcredit;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

public class EditCredit extends EditText {
    private boolean formatting;

    public EditCredit(Context context) {
        super(context);
        init();
    }

    public EditCredit(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditCredit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) return;
                String digits = s.toString().replaceAll("[\\s-]", "");
                StringBuilder grouped = new StringBuilder();
                for (int i = 0; i < digits.length(); i++) {
                    if (i > 0 && i % 4 == 0) grouped.append(' ');
                    grouped.append(digits.charAt(i));
                }
                if (grouped.toString().equals(s.toString())) return;
                formatting = true;
                s.replace(0, s.length(), grouped);
                formatting = false;
            }
        });
    }

    public String getTextWithoutSeparator() {
        return getText().toString().replaceAll("[\\s-]", "");
    }
}
