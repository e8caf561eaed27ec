package ru.lorvimex.tds.sdk.m;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * An out-of-band challenge: what the cardholder is to do elsewhere (e.g. confirm in the bank's app); the screen's
 * button says it is done.
 */
public class OutOfBandFragment extends ChallengeFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return column(inflater.getContext(), "challengeInfoLabel", "challengeInfoText", "challengeAddInfo");
    }
}
