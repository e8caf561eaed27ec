// View binding of res/layout/fragment_pop_up.xml, written by hand as the Android build would generate it.
package ru.zalsavel.feature_pop_up_impl.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Gives the pop-up screen its toolbar, content container, list, two action buttons, and the
 * included bottom button through the nested ButtonLayout binding.
 */
public final class FragmentPopUpBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar toolbar;
  public final LinearLayout container;
  public final RecyclerView list;
  public final Button mainAction;
  public final Button secondaryAction;
  public final ButtonLayout buttonLayout;

  /** The included bottom button (res/layout/view_pop_up_button.xml). */
  public static final class ButtonLayout implements ViewBinding {
    private final FrameLayout rootView;
    public final Button button;

    /**
     * Package-private, so only the outer binding creates it. The button is searched for only
     * inside the include's own root, by the id button.
     */
    ButtonLayout(FrameLayout rootView) {
      this.rootView = rootView;
      this.button = rootView.findViewById(R.id.button);
    }

    @Override
    public FrameLayout getRoot() {
      return rootView;
    }
  }

  private FragmentPopUpBinding(LinearLayout root) {
    this.rootView = root;
    this.toolbar = root.findViewById(R.id.toolbar);
    this.container = root.findViewById(R.id.container);
    this.list = root.findViewById(R.id.list);
    this.mainAction = root.findViewById(R.id.mainAction);
    this.secondaryAction = root.findViewById(R.id.secondaryAction);
    // The include must keep the id buttonLayout and have a FrameLayout root. If the id is absent,
    // null reaches the ButtonLayout constructor, and its lookup throws NullPointerException.
    this.buttonLayout = new ButtonLayout(root.findViewById(R.id.buttonLayout));
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * root must be the layout's LinearLayout, or the cast throws.
   */
  public static FragmentPopUpBinding bind(View root) {
    return new FragmentPopUpBinding((LinearLayout) root);
  }
}
