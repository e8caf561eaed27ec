/*
 * Base for the challenge screens. On creation it takes the running controller from
 * ChallengeController.current and registers itself with it. Back presses and the toolbar's cancel
 * item both go to the controller's cancel. Subclasses call setupToolbar and showProgress after
 * setting their layout, since both look views up by id. Colours and texts come from the
 * controller's UI customization and fall back to string resources or the theme when unset.
 */
package ru.lorvimex.tds.sdk.l;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import ru.lorvimex.tds.sdk.R;
import ru.lorvimex.tds.sdk.j.ChallengeController;
import ru.lorvimex.tds.sdk.ui.customization.SdkProgressBarCustomization;
import ru.lorvimex.tds.sdk.ui.customization.SdkToolbarCustomization;
import ru.lorvimex.tds.sdk.ui.customization.SdkUiCustomization;

/**
 * A challenge screen: the running challenge, its UI customization, the toolbar with the cancel action (back
 * cancels too) and the progress shown while an answer travels to the ACS.
 */
public abstract class BaseChallengeActivity extends AppCompatActivity {
    public ChallengeController challengeController;
    public SdkUiCustomization uiCustomization;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        challengeController = ChallengeController.current;
        if (challengeController == null) {
            // No challenge runs (e.g. the process was restarted): nothing to answer.
            finish();
            return;
        }
        // Every screen of one challenge reads the same customization from the controller. It may
        // be null, and each use below checks for that.
        uiCustomization = challengeController.uiCustomization;
        challengeController.onScreen(this);
        // The callback is enabled from the start and bound to this activity's lifecycle. Back
        // therefore never just finishes the screen; it only asks the controller to cancel.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                challengeController.cancel();
            }
        });
    }

    /** The toolbar's title (the ACS's header, else the customization's) and colours. */
    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // This is null when there is no UI customization or it has no toolbar part, and every
        // branch below checks it.
        SdkToolbarCustomization custom = uiCustomization != null ? uiCustomization.getToolbarCustomization() : null;
        String header = getIntent().getStringExtra("challengeInfoHeader");
        // The title is chosen in order: the intent extra, then the customization's header text,
        // then the string resource. For example, an empty extra and a header text of "Pay" give
        // the title "Pay".
        if (TextUtils.isEmpty(header)) {
            header = custom != null && !TextUtils.isEmpty(custom.getHeaderText())
                    ? custom.getHeaderText() : getString(R.string.tds_challenge_title);
        }
        setTitle(header);
        // Colours are strings for Color.parseColor, such as "#1A73E8". A string it cannot parse
        // throws IllegalArgumentException.
        if (custom != null && !TextUtils.isEmpty(custom.getBackgroundColor())) {
            toolbar.setBackgroundColor(Color.parseColor(custom.getBackgroundColor()));
        }
        if (custom != null && !TextUtils.isEmpty(custom.getTextColor())) {
            toolbar.setTitleTextColor(Color.parseColor(custom.getTextColor()));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        SdkToolbarCustomization custom = uiCustomization != null ? uiCustomization.getToolbarCustomization() : null;
        String cancel = custom != null && !TextUtils.isEmpty(custom.getButtonText())
                ? custom.getButtonText() : getString(R.string.tds_cancel);
        // SHOW_AS_ACTION_ALWAYS keeps cancel on the toolbar itself instead of moving it to the
        // overflow menu.
        menu.add(Menu.NONE, R.id.challengeCancel, Menu.NONE, cancel).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // challengeController is null when onCreate found no running challenge. In that case the
        // item falls through to the superclass.
        if (item.getItemId() == R.id.challengeCancel && challengeController != null) {
            challengeController.cancel();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /** An answer is on its way: the progress shows and the screen takes no other. */
    public void showProgress() {
        // The layout must contain a view with the id challengeProgress.
        ProgressBar progress = findViewById(R.id.challengeProgress);
        SdkProgressBarCustomization custom = uiCustomization != null ? uiCustomization.getProgressBarCustomization() : null;
        if (custom != null && !TextUtils.isEmpty(custom.getColor())) {
            progress.setIndeterminateTintList(ColorStateList.valueOf(Color.parseColor(custom.getColor())));
        }
        progress.setVisibility(View.VISIBLE);
        View continueButton = findViewById(R.id.continueButton);
        // The null check lets screens whose layout has no continue button use this method too.
        if (continueButton != null) {
            continueButton.setEnabled(false);
        }
    }
}
