// View binding of res/layout/fragment_replenishment_sources.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_replenishment_impl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

public final class FragmentReplenishmentSourcesBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final RecyclerView rvReplenishmentSources;
  public final LayoutReplenishmentSourcesProgressBinding layoutReplenishmentSourcesProgress;

  /**
   * Only bind calls this constructor. Each view is looked up once here and kept in a final field,
   * and an id missing from the layout leaves its field null.
   */
  private FragmentReplenishmentSourcesBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.rvReplenishmentSources = rootView.findViewById(R.id.rvReplenishmentSources);
    // The progress layout gets its own binding, so the view under this id must be a FrameLayout.
    this.layoutReplenishmentSourcesProgress =
        LayoutReplenishmentSourcesProgressBinding.bind(rootView.findViewById(R.id.layoutReplenishmentSourcesProgress));
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be the layout's LinearLayout; any other view type fails the cast.
   */
  public static FragmentReplenishmentSourcesBinding bind(View root) {
    return new FragmentReplenishmentSourcesBinding((LinearLayout) root);
  }
}
