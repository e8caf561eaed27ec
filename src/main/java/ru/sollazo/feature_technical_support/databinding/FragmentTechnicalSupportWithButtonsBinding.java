// View binding of res/layout/fragment_technical_support_with_buttons.xml, written by hand as the Android build would generate it.
package ru.sollazo.feature_technical_support.databinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * Holds the views of the layout whose root is a LinearLayout, each found once by id when bound.
 */
public final class FragmentTechnicalSupportWithButtonsBinding implements ViewBinding {
  private final android.widget.LinearLayout rootView;
  public final androidx.appcompat.widget.Toolbar toolbar;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final com.google.android.material.button.MaterialButton resetButton;
  public final com.google.android.material.button.MaterialButton btnTechnicalSupportPositive;

  /**
   * Private, so bind is the only way in; an id absent from the inflated layout leaves its field
   * null.
   */
  private FragmentTechnicalSupportWithButtonsBinding(android.widget.LinearLayout rootView) {
    this.rootView = rootView;
    this.toolbar = rootView.findViewById(R.id.toolbar);
    this.recyclerView = rootView.findViewById(R.id.recyclerView);
    this.resetButton = rootView.findViewById(R.id.resetButton);
    this.btnTechnicalSupportPositive = rootView.findViewById(R.id.btnTechnicalSupportPositive);
  }

  @Override
  public android.widget.LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a LinearLayout, or the cast throws ClassCastException.
   */
  public static FragmentTechnicalSupportWithButtonsBinding bind(View root) {
    return new FragmentTechnicalSupportWithButtonsBinding((android.widget.LinearLayout) root);
  }
}
