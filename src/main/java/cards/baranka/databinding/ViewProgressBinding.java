// View binding of res/layout/view_progress.xml, written by hand as the Android build would generate it.
package cards.baranka.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBinding;

/**
 * Wraps a progress overlay whose root FrameLayout is also vgProgress, so both fields point at one
 * view.
 */
public final class ViewProgressBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final FrameLayout vgProgress;
  public final ProgressBar progressBar;

  private ViewProgressBinding(FrameLayout rootView) {
    this.rootView = rootView;
    this.vgProgress = rootView;
    // progressBar is found once here by id, and is null if the layout has no view with that id.
    this.progressBar = rootView.findViewById(cards.baranka.R.id.progressBar);
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ViewProgressBinding bind(View root) {
    return new ViewProgressBinding((FrameLayout) root);
  }
}
