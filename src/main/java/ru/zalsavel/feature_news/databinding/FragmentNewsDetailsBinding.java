// View binding of res/layout/fragment_news_details.xml, written by hand as the Android build would generate it.
package ru.zalsavel.feature_news.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Exposes the news-details screen's toolbar and its WebView.
 */
public final class FragmentNewsDetailsBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar toolbar;
  public final WebView web;

  private FragmentNewsDetailsBinding(LinearLayout root) {
    this.rootView = root;
    this.toolbar = root.findViewById(R.id.toolbar);
    this.web = root.findViewById(R.id.web);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * root must be a LinearLayout. Both children are found beneath it by id, and either field is
   * null if its id is absent.
   */
  public static FragmentNewsDetailsBinding bind(View root) {
    return new FragmentNewsDetailsBinding((LinearLayout) root);
  }
}
