package ru.lorvimex.tds.sdk.m;

import android.content.Context;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The body of a native challenge screen: a column of the texts its arguments hold, then the answer's views.
 */
public abstract class ChallengeFragment extends Fragment {

    protected LinearLayout column(Context context, String... textArgs) {
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        for (String key : textArgs) {
            CharSequence text = requireArguments().getCharSequence(key);
            if (text != null) {
                TextView view = new TextView(context);
                view.setText(text);
                view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                view.setPadding(0, 0, 0, 24);
                column.addView(view);
            }
        }
        return column;
    }
}
