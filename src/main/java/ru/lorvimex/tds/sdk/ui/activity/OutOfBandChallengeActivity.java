/*
 * Shows an ACS out-of-band challenge. Three texts from the intent, customized when UI
 * customization is present, go into an OutOfBandFragment. The Continue button submits an
 * acknowledgement that carries no entered data.
 */
package ru.lorvimex.tds.sdk.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.g.MessageVersion;
import ru.lorvimex.tds.sdk.g.YesNo;
import ru.lorvimex.tds.sdk.l.BaseChallengeFormActivity;
import ru.lorvimex.tds.sdk.m.OutOfBandFragment;

/**
 * Компонент отображения ACS OOB Challenge.
 */
public class OutOfBandChallengeActivity extends BaseChallengeFormActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Intent intent = getIntent();
        final String messageVersion = intent.getStringExtra("messageVersion");

        CharSequence challengeInfoText;
        CharSequence challengeAddInfo;
        CharSequence challengeInfoLabel;
        if (uiCustomization != null) {
            challengeInfoText = customizeLabel(intent.getStringExtra("challengeInfoText"), uiCustomization.getLabelCustomization(), 0);
            challengeAddInfo = customizeLabel(intent.getStringExtra("challengeAddInfo"), uiCustomization.getLabelCustomization(), 0);
            // The label is passed 1 while both info texts are passed 0, so the label is customized
            // differently from the texts.
            challengeInfoLabel = customizeLabel(intent.getStringExtra("challengeInfoLabel"), uiCustomization.getLabelCustomization(), 1);
        } else {
            challengeInfoText = intent.getStringExtra("challengeInfoText");
            challengeAddInfo = intent.getStringExtra("challengeAddInfo");
            challengeInfoLabel = intent.getStringExtra("challengeInfoLabel");
        }
        Fragment fragment = new OutOfBandFragment();
        Bundle args = new Bundle();
        args.putCharSequence("challengeInfoText", challengeInfoText);
        args.putCharSequence("challengeAddInfo", challengeAddInfo);
        // The label is passed on only for MessageVersion.V2_1_0. Because equals is called on the
        // constant, a missing messageVersion extra just leaves the label out.
        if (MessageVersion.V2_1_0.strValue.equals(messageVersion)) {
            args.putCharSequence("challengeInfoLabel", challengeInfoLabel);
        }
        fragment.setArguments(args);

        // The fragment is added only on first creation; on recreation the fragment manager brings
        // back the existing one.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .add(R.id.challengeFragmentContainer, fragment)
                    .commit();
        }

        continueButton.setOnClickListener(this::submitAcknowledgement);
    }

    private void submitAcknowledgement(View v) {
        showProgress();
        // Unlike the other form challenges, this sends null as data and passes true as the last
        // argument.
        challengeController.submit(this, null, YesNo.NO, true);
    }
}
