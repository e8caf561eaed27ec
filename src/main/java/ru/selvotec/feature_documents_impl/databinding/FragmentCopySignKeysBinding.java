// View binding of res/layout/fragment_copy_sign_keys.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_documents_impl.databinding;

import android.view.View;
import android.widget.FrameLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import cards.baranka.databinding.ViewProgressBinding;

/**
 * Binds the key-copy screen: a FrameLayout root holding a list and an included progress layout
 * that gets a binding of its own.
 */
public final class FragmentCopySignKeysBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final RecyclerView rvItems;
  public final ViewProgressBinding progress;

  private FragmentCopySignKeysBinding(FrameLayout rootView, RecyclerView rvItems, ViewProgressBinding progress) {
    this.rootView = rootView;
    this.rvItems = rvItems;
    this.progress = progress;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Any root other than a FrameLayout makes the cast throw ClassCastException. The view found
   * under the progress id goes to ViewProgressBinding.bind, so the included layout must keep that
   * id.
   */
  public static FragmentCopySignKeysBinding bind(View root) {
    return new FragmentCopySignKeysBinding((FrameLayout) root, root.findViewById(R.id.rvItems),
        ViewProgressBinding.bind(root.findViewById(R.id.progress)));
  }
}
