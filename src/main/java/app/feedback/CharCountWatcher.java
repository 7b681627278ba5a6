/*
 * Shows the activity's current text length as "N / 1000" in its count label after every edit, and
 * turns the label red once the text is longer than that. Only afterTextChanged does any work; the
 * other two callbacks are empty.
 */
package app.feedback;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import com.dramenia.FeedbackMainActivity;

public final class CharCountWatcher implements TextWatcher {
    public final FeedbackMainActivity activity;
    private ColorStateList normalColors;

    public CharCountWatcher(FeedbackMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        TextView textView = this.activity.countText;
        // The label's own colors are captured once, on the first edit and before any red is
        // applied, so they can be restored later.
        if (this.normalColors == null) {
            this.normalColors = textView.getTextColors();
        }
        // For 57 characters the label reads "57 / 1000".
        StringBuilder sb = new StringBuilder();
        sb.append("");
        sb.append(editable.length());
        sb.append(" / 1000");
        textView.setText(sb.toString());
        // The color changes only past 1000 characters. It goes back to the normal color when the
        // text gets shorter again.
        if (editable.length() >= 1001) {
            this.activity.countText.setTextColor(Color.RED);
        } else {
            this.activity.countText.setTextColor(this.normalColors);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
