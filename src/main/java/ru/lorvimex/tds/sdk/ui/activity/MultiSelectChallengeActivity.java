/*
 * Shows an ACS multi-select challenge. onCreate puts the info label (customized when UI
 * customization is present) and the select options from the intent into the arguments of a
 * MultiSelectFragment. The Continue button sends the values of the checked boxes to the challenge
 * controller as one formatted string.
 */
package ru.lorvimex.tds.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.g.YesNo;
import ru.lorvimex.tds.sdk.l.BaseChallengeFormActivity;
import ru.lorvimex.tds.sdk.m.MultiSelectFragment;
import ru.lorvimex.tds.sdk.o.ListFormatter;

/**
 * Компонент отображения ACS Multi Select Challenge.
 */
public class MultiSelectChallengeActivity extends BaseChallengeFormActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();

        CharSequence infoLabel = intent.getStringExtra("challengeInfoLabel");
        if (uiCustomization != null) {
            infoLabel = customizeLabel(intent.getStringExtra("challengeInfoLabel"), uiCustomization.getLabelCustomization(), 0);
        }
        final Bundle args = new Bundle();
        args.putCharSequence("challengeInfoLabel", infoLabel);
        args.putParcelableArrayList("challengeSelectInfo", intent.getParcelableArrayListExtra("challengeSelectInfo"));
        Fragment fragment = new MultiSelectFragment();
        fragment.setArguments(args);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the fragment it already holds, so a new
        // one is added only on first creation; adding it again would stack a second copy.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.challengeFragmentContainer, fragment)
                    .commit();
        }

        continueButton.setOnClickListener(this::submitSelection);
    }

    private void submitSelection(View v) {
        final LinearLayout group = findViewById(R.id.challengeSelectInfoGroup);
        if (group != null) {
            final ArrayList<String> selection = new ArrayList<>();
            for (int index = 0; index < group.getChildCount(); index++) {
                // Each child of the group is cast to CheckBox, and the value sent is its tag, not
                // its visible text.
                final CheckBox child = (CheckBox) group.getChildAt(index);
                if (child.isChecked()) {
                    selection.add((String) child.getTag());
                }
            }
            showProgress();
            // Values keep the order of the boxes in the group. With nothing checked, an empty list
            // is still formatted and submitted.
            final String data = ListFormatter.format(selection);
            challengeController.submit(this, data, YesNo.NO, false);
        } else {
            // When the option group is not in the layout, no data is sent and an error is
            // submitted instead.
            challengeController.submitError();
        }
    }
}
