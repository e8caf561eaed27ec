// View binding of res/layout/layout_replenishment_sources_progress.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_replenishment_impl.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;

public final class LayoutReplenishmentSourcesProgressBinding implements ViewBinding {
  private final FrameLayout rootView;

  private LayoutReplenishmentSourcesProgressBinding(FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static LayoutReplenishmentSourcesProgressBinding bind(View root) {
    return new LayoutReplenishmentSourcesProgressBinding((FrameLayout) root);
  }
}
