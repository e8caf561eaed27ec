// View binding of res/layout/fragment_orders_map.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_orders_impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.tabs.TabLayout;

/**
 * Binds a LinearLayout root with a toolbar, a tab row and the included zoom and location buttons,
 * which are reached through layoutOrdersMapControls.
 */
public final class FragmentOrdersMapBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar tbOrdersMap;
  public final TabLayout tlOrdersMap;
  /**
   * A nested binding whose bind casts the found view to LinearLayout and looks up its three
   * floating buttons inside it.
   */
  public final LayoutOrdersMapControlsBinding layoutOrdersMapControls;

  private FragmentOrdersMapBinding(LinearLayout rootView, MaterialToolbar tbOrdersMap, TabLayout tlOrdersMap,
      LayoutOrdersMapControlsBinding layoutOrdersMapControls) {
    this.rootView = rootView;
    this.tbOrdersMap = tbOrdersMap;
    this.tlOrdersMap = tlOrdersMap;
    this.layoutOrdersMapControls = layoutOrdersMapControls;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentOrdersMapBinding bind(View root) {
    // The root cast throws if the layout's root is not a LinearLayout, and a missing id leaves the
    // toolbar or tab field null.
    return new FragmentOrdersMapBinding((LinearLayout) root, root.findViewById(R.id.tbOrdersMap), root.findViewById(R.id.tlOrdersMap),
        LayoutOrdersMapControlsBinding.bind(root.findViewById(R.id.layoutOrdersMapControls)));
  }
}
