// View binding of res/layout/fragment_rate_manager.xml, written by hand as the Android build would generate it.
package ru.sollazo.feature_technical_support.databinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * Holds the rate-manager layout's views. Each is looked up once by id when bound, so callers read
 * fields instead of searching the tree again.
 */
public final class FragmentRateManagerBinding implements ViewBinding {
  private final android.widget.FrameLayout rootView;
  public final android.widget.RatingBar rbRateManagerRatingbar;
  public final android.widget.TextView tvRateManagerDissatisfactionTitle;
  public final com.google.android.material.textfield.TextInputLayout tilRateManagerDissatisfaction;
  public final com.google.android.material.textfield.TextInputEditText etRateManagerDissatisfaction;
  public final com.google.android.material.button.MaterialButton btnRateManagerSend;
  public final com.google.android.material.button.MaterialButton btnRateManagerCancel;
  /**
   * The included progress layout, wrapped in its own binding rather than held as a bare view.
   */
  public final cards.baranka.databinding.ViewProgressBinding layoutRateManagerProgress;

  /**
   * Private, so bind is the only entry point. findViewById searches the whole tree under rootView,
   * and an id missing from the layout leaves its field null without failing here.
   */
  private FragmentRateManagerBinding(android.widget.FrameLayout rootView) {
    this.rootView = rootView;
    this.rbRateManagerRatingbar = rootView.findViewById(R.id.rbRateManagerRatingbar);
    this.tvRateManagerDissatisfactionTitle = rootView.findViewById(R.id.tvRateManagerDissatisfactionTitle);
    this.tilRateManagerDissatisfaction = rootView.findViewById(R.id.tilRateManagerDissatisfaction);
    this.etRateManagerDissatisfaction = rootView.findViewById(R.id.etRateManagerDissatisfaction);
    this.btnRateManagerSend = rootView.findViewById(R.id.btnRateManagerSend);
    this.btnRateManagerCancel = rootView.findViewById(R.id.btnRateManagerCancel);
    this.layoutRateManagerProgress = cards.baranka.databinding.ViewProgressBinding.bind(rootView.findViewById(R.id.layoutRateManagerProgress));
  }

  @Override
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The cast throws ClassCastException when the layout's top element is not a FrameLayout.
   */
  public static FragmentRateManagerBinding bind(View root) {
    return new FragmentRateManagerBinding((android.widget.FrameLayout) root);
  }
}
