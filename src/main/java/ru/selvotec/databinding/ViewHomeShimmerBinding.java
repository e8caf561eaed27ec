// View binding of res/layout/view_home_shimmer.xml, written by hand as the Android build would generate it.
package ru.selvotec.databinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;
import com.facebook.shimmer.ShimmerFrameLayout;

public final class ViewHomeShimmerBinding implements ViewBinding {
  private final ShimmerFrameLayout rootView;
  public final ShimmerFrameLayout shimmerFrameLayout;

  private ViewHomeShimmerBinding(ShimmerFrameLayout rootView) {
    this.rootView = rootView;
    this.shimmerFrameLayout = rootView;
  }

  @Override
  public ShimmerFrameLayout getRoot() {
    return rootView;
  }

  public static ViewHomeShimmerBinding bind(View root) {
    return new ViewHomeShimmerBinding((ShimmerFrameLayout) root);
  }
}
