// View binding of res/layout/fragment_info_message.xml, written by hand as the Android build would generate it.
package ru.zalsavel.feature_info_message.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Gives the info-message screen typed access to its toolbar, icon, title, subtitle and action
 * button.
 */
public final class FragmentInfoMessageBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar toolbar;
  public final ImageView ivInfoMessageIcon;
  public final TextView tvInfoMessageTitle;
  public final TextView tvInfoMessageSubtitle;
  public final Button actionButton;

  /**
   * Looks each view up under the root while the binding is built, so the fields are fixed from
   * then on. An id missing from the layout leaves its field null instead of failing here.
   */
  private FragmentInfoMessageBinding(LinearLayout root) {
    this.rootView = root;
    this.toolbar = root.findViewById(R.id.toolbar);
    this.ivInfoMessageIcon = root.findViewById(R.id.ivInfoMessageIcon);
    this.tvInfoMessageTitle = root.findViewById(R.id.tvInfoMessageTitle);
    this.tvInfoMessageSubtitle = root.findViewById(R.id.tvInfoMessageSubtitle);
    this.actionButton = root.findViewById(R.id.actionButton);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The layout's top view must be a LinearLayout. Any other root throws ClassCastException before
   * a single lookup runs.
   */
  public static FragmentInfoMessageBinding bind(View root) {
    return new FragmentInfoMessageBinding((LinearLayout) root);
  }
}
