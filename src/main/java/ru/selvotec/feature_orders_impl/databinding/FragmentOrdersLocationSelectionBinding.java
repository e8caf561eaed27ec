// View binding of res/layout/fragment_orders_location_selection.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_orders_impl.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import cards.baranka.databinding.ViewProgressBinding;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binds a screen with a toolbar, city and street text inputs, two buttons and a progress overlay.
 * Both inputs reuse one included layout, so each gets its own LayoutOrdersTextInputBinding on its
 * include's root.
 */
public final class FragmentOrdersLocationSelectionBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final MaterialToolbar tbOrdersLocationSelection;
  /**
   * City and street share a binding class, and their inner edit texts carry the same id. They are
   * told apart only by the include root each was searched under.
   */
  public final LayoutOrdersTextInputBinding layoutOrdersLocationSelectionCity;
  public final LayoutOrdersTextInputBinding layoutOrdersLocationSelectionStreet;
  public final Button btnOrdersLocationSelectionLocate;
  public final Button btnOrdersLocationSelectionApply;
  /**
   * A progress overlay binding of the same class as the schedule screen's. Here it is bound from
   * this layout's own include id.
   */
  public final ViewProgressBinding layoutOrdersLocationSelectionProgress;

  private FragmentOrdersLocationSelectionBinding(FrameLayout rootView, MaterialToolbar tbOrdersLocationSelection,
      LayoutOrdersTextInputBinding layoutOrdersLocationSelectionCity, LayoutOrdersTextInputBinding layoutOrdersLocationSelectionStreet,
      Button btnOrdersLocationSelectionLocate, Button btnOrdersLocationSelectionApply, ViewProgressBinding layoutOrdersLocationSelectionProgress) {
    this.rootView = rootView;
    this.tbOrdersLocationSelection = tbOrdersLocationSelection;
    this.layoutOrdersLocationSelectionCity = layoutOrdersLocationSelectionCity;
    this.layoutOrdersLocationSelectionStreet = layoutOrdersLocationSelectionStreet;
    this.btnOrdersLocationSelectionLocate = btnOrdersLocationSelectionLocate;
    this.btnOrdersLocationSelectionApply = btnOrdersLocationSelectionApply;
    this.layoutOrdersLocationSelectionProgress = layoutOrdersLocationSelectionProgress;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentOrdersLocationSelectionBinding bind(View root) {
    // Each nested binding searches only inside the view found under its include id.
    // LayoutOrdersTextInputBinding.bind casts that view to TextInputLayout, so both input ids must
    // name one. Arguments follow the constructor's order, and the two Buttons share a type, so
    // swapping the locate and apply ids would still compile.
    return new FragmentOrdersLocationSelectionBinding((FrameLayout) root, root.findViewById(R.id.tbOrdersLocationSelection),
        LayoutOrdersTextInputBinding.bind(root.findViewById(R.id.layoutOrdersLocationSelectionCity)),
        LayoutOrdersTextInputBinding.bind(root.findViewById(R.id.layoutOrdersLocationSelectionStreet)),
        root.findViewById(R.id.btnOrdersLocationSelectionLocate), root.findViewById(R.id.btnOrdersLocationSelectionApply),
        ViewProgressBinding.bind(root.findViewById(R.id.layoutOrdersLocationSelectionProgress)));
  }
}
