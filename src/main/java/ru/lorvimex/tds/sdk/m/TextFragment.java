package ru.lorvimex.tds.sdk.m;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.ui.view.SdkEditText;

/**
 * A text challenge: the label and the field the cardholder types the answer (e.g. a one-time code) into.
 */
public class TextFragment extends ChallengeFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = column(inflater.getContext(), "challengeInfoLabel");
        SdkEditText field = new SdkEditText(inflater.getContext());
        field.setId(R.id.challengeData);
        column.addView(field);
        return column;
    }
}
