/*
 * Builds a single select challenge body: the label from the arguments, then a RadioGroup with one
 * radio button per ChallengeSelectInfo option. Each button shows the option's text and carries its
 * value as the tag.
 */
package ru.lorvimex.tds.sdk.m;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.ArrayList;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.g.ChallengeSelectInfo;

/**
 * A single select challenge: the label and a radio button per option (its tag is the value sent).
 */
public class SingleSelectFragment extends ChallengeFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = column(inflater.getContext(), "challengeInfoLabel");
        RadioGroup group = new RadioGroup(inflater.getContext());
        // The fixed id lets the screen find the group and read the tag of the checked button.
        group.setId(R.id.challengeSelectInfoRadioGroup);
        ArrayList<ChallengeSelectInfo> options = requireArguments().getParcelableArrayList("challengeSelectInfo");
        if (options != null) {
            for (ChallengeSelectInfo option : options) {
                RadioButton button = new RadioButton(inflater.getContext());
                // RadioGroup tracks the checked button by id, so each button needs a unique one to
                // keep a single choice.
                button.setId(View.generateViewId());
                button.setText(option.text);
                button.setTag(option.value);
                group.addView(button);
            }
        }
        column.addView(group);
        return column;
    }
}
