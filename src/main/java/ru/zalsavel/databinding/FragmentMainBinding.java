// View binding of res/layout/fragment_main_wallet2.xml, written by hand as the Android build would generate it.
package ru.zalsavel.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

/**
 * Gives the main screen's nav host container and bottom navigation as fields, looked up once from
 * an already inflated root.
 */
public final class FragmentMainBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final FragmentContainerView navHostMain;
  public final BottomNavigationView navMain;

  private FragmentMainBinding(LinearLayout rootView, FragmentContainerView navHostMain, BottomNavigationView navMain) {
    this.rootView = rootView;
    this.navHostMain = navHostMain;
    this.navMain = navMain;
  }

  /**
   * Returns the root that bind was given.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The cast throws if the layout's root is not a LinearLayout, and a missing id leaves its field
   * null.
   */
  public static FragmentMainBinding bind(View root) {
    return new FragmentMainBinding((LinearLayout) root, root.findViewById(R.id.navHostMain), root.findViewById(R.id.navMain));
  }
}
