/*
 * Builds a multi select challenge body: the label from the arguments, then a vertical group with
 * one check box per ChallengeSelectInfo option. Each box shows the option's text and carries its
 * value as the tag.
 */
package ru.lorvimex.tds.sdk.m;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import java.util.ArrayList;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.g.ChallengeSelectInfo;

/**
 * A multi select challenge: the label and a check box per option (its tag is the value sent).
 */
public class MultiSelectFragment extends ChallengeFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout column = column(inflater.getContext(), "challengeInfoLabel");
        LinearLayout group = new LinearLayout(inflater.getContext());
        group.setOrientation(LinearLayout.VERTICAL);
        // The fixed id lets the screen find this group and collect the tags of the checked boxes.
        group.setId(R.id.challengeSelectInfoGroup);
        ArrayList<ChallengeSelectInfo> options = requireArguments().getParcelableArrayList("challengeSelectInfo");
        // Without an options list the group stays empty, and only the label shows.
        if (options != null) {
            for (ChallengeSelectInfo option : options) {
                CheckBox box = new CheckBox(inflater.getContext());
                box.setText(option.text);
                box.setTag(option.value);
                group.addView(box);
            }
        }
        column.addView(group);
        return column;
    }
}
