// View binding of res/layout/fragment_main.xml, written by hand as the Android build would generate it.
package ru.selvotec.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Binds the main screen's navigation host container and its bottom navigation bar.
 */
public final class FragmentMainBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final FragmentContainerView fragmentMainNavHostContainer;
  public final BottomNavigationView fragmentMainBottomNavigation;

  /**
   * Stores the views that bind found. A null argument means that id was absent under root.
   */
  private FragmentMainBinding(LinearLayout rootView, FragmentContainerView fragmentMainNavHostContainer,
      BottomNavigationView fragmentMainBottomNavigation) {
    this.rootView = rootView;
    this.fragmentMainNavHostContainer = fragmentMainNavHostContainer;
    this.fragmentMainBottomNavigation = fragmentMainBottomNavigation;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentMainBinding bind(View root) {
    // The host container is looked up by the id fragment_main__nav_host_container, which is
    // spelled differently from its field. Renaming the field does not change the id in the layout,
    // and renaming the id does not change the field. Root must be a LinearLayout.
    return new FragmentMainBinding((LinearLayout) root, root.findViewById(R.id.fragment_main__nav_host_container),
        root.findViewById(R.id.fragmentMainBottomNavigation));
  }
}
