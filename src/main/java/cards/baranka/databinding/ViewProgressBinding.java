// View binding of res/layout/view_progress.xml, written by hand as the Android build would generate it.
package cards.baranka.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;

public final class ViewProgressBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final FrameLayout vgProgress;

  private ViewProgressBinding(FrameLayout rootView) {
    this.rootView = rootView;
    this.vgProgress = rootView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ViewProgressBinding bind(View root) {
    return new ViewProgressBinding((FrameLayout) root);
  }
}
