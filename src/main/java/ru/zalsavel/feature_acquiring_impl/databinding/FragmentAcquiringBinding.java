// View binding of res/layout/fragment_acquiring.xml, written by hand as the Android build would generate it.
package ru.zalsavel.feature_acquiring_impl.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Exposes the payment screen's toolbar and WebView, each found once from the inflated root.
 */
public final class FragmentAcquiringBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar toolbar;
  public final WebView webView;

  /**
   * Here the lookups run in the constructor from rootView rather than in bind; a missing id leaves
   * its field null.
   */
  private FragmentAcquiringBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.toolbar = rootView.findViewById(R.id.toolbar);
    this.webView = rootView.findViewById(R.id.webView);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The cast fails with ClassCastException unless the root is a LinearLayout.
   */
  public static FragmentAcquiringBinding bind(View root) {
    return new FragmentAcquiringBinding((LinearLayout) root);
  }
}
