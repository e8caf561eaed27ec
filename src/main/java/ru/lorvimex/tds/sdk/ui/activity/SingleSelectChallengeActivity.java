/*
 * Shows an ACS single-select challenge. The label and the select options from the intent go into a
 * SingleSelectFragment. Continue submits the tag of the checked radio button to the challenge
 * controller.
 */
package ru.lorvimex.tds.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.g.YesNo;
import ru.lorvimex.tds.sdk.l.BaseChallengeFormActivity;
import ru.lorvimex.tds.sdk.m.SingleSelectFragment;

/**
 * Компонент отображения ACS Single Select Challenge.
 */
public class SingleSelectChallengeActivity extends BaseChallengeFormActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();

        CharSequence infoLabel = intent.getStringExtra("challengeInfoLabel");
        if (uiCustomization != null) {
            infoLabel = customizeLabel(intent.getStringExtra("challengeInfoLabel"), uiCustomization.getLabelCustomization(), 0);
        }
        final Fragment fragment = new SingleSelectFragment();
        final Bundle args = new Bundle();
        args.putCharSequence("challengeInfoLabel", infoLabel);
        args.putParcelableArrayList("challengeSelectInfo", intent.getParcelableArrayListExtra("challengeSelectInfo"));
        fragment.setArguments(args);

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is added only on first creation; after recreation the fragment manager
        // already holds the restored fragment.
        if (savedInstanceState == null) {
            fragmentManager.beginTransaction()
                    .add(R.id.challengeFragmentContainer, fragment)
                    .commit();
        }

        continueButton.setOnClickListener(this::submitSelection);
    }

    private void submitSelection(View v) {
        final RadioGroup group = findViewById(R.id.challengeSelectInfoRadioGroup);
        if (group != null) {
            // RadioGroup returns -1 when no button is checked. The tag then stays null and null is
            // submitted, while the progress indicator is still shown.
            final int id = group.getCheckedRadioButtonId();
            String tag = null;
            if (id >= 0) {
                // The id is looked up across the whole activity layout, and a missing view also
                // leaves the tag null.
                final RadioButton button = findViewById(id);
                if (button != null) {
                    tag = (String) button.getTag();//FYI button value != button text
                }
            }
            showProgress();
            challengeController.submit(this, tag, YesNo.NO, false);
        } else {
            // When the radio group is not in the layout, no data is sent and an error is submitted
            // instead.
            challengeController.submitError();
        }
    }
}
