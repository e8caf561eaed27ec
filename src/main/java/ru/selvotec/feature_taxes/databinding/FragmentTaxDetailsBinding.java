// View binding of res/layout/fragment_tax_details.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_taxes.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the layout's root and the two views the tax details screen uses, each looked up once when
 * bound.
 */
public final class FragmentTaxDetailsBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar tbTaxDetails;
  public final RecyclerView rvTaxDetails;

  private FragmentTaxDetailsBinding(LinearLayout rootView, MaterialToolbar tbTaxDetails, RecyclerView rvTaxDetails) {
    this.rootView = rootView;
    this.tbTaxDetails = tbTaxDetails;
    this.rvTaxDetails = rvTaxDetails;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be the layout's LinearLayout, else the cast throws; an id missing from the view
   * leaves its field null, since findViewById returns null.
   */
  public static FragmentTaxDetailsBinding bind(View root) {
    return new FragmentTaxDetailsBinding((LinearLayout) root, root.findViewById(R.id.tbTaxDetails), root.findViewById(R.id.rvTaxDetails));
  }
}
