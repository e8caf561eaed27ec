// View binding of res/layout/fragment_stories.xml, written by hand as the Android build would generate it.
package ru.selvotec.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;
import cards.baranka.R;

/**
 * Binds a ViewPager and a close button found under a FrameLayout root.
 */
public final class FragmentStoriesBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final ViewPager viewPager;
  public final Button btnClose;

  private FragmentStoriesBinding(FrameLayout rootView, ViewPager viewPager, Button btnClose) {
    this.rootView = rootView;
    this.viewPager = viewPager;
    this.btnClose = btnClose;
  }

  /**
   * Returns the FrameLayout that bind was given.
   */
  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentStoriesBinding bind(View root) {
    // Root must be a FrameLayout, or the cast throws. An id absent under root leaves viewPager or
    // btnClose null.
    return new FragmentStoriesBinding((FrameLayout) root, root.findViewById(R.id.viewPager), root.findViewById(R.id.btnClose));
  }
}
