// View binding of res/layout/fragment_news.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_news.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import cards.baranka.databinding.ViewProgressBinding;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the news list screen's views, looked up once under a LinearLayout root, so the fragment
 * reaches them as fields.
 */
public final class FragmentNewsBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar tbNews;
  public final SwipeRefreshLayout srNews;
  public final RecyclerView rvNews;
  public final TextView tvNewsEmpty;
  public final ViewProgressBinding layoutNewsProgress;

  /**
   * Each lookup searches the whole tree under root, and a missing id leaves its field null. The
   * progress entry is bound as a nested ViewProgressBinding.
   */
  private FragmentNewsBinding(LinearLayout root) {
    this.rootView = root;
    this.tbNews = root.findViewById(R.id.tbNews);
    this.srNews = root.findViewById(R.id.srNews);
    this.rvNews = root.findViewById(R.id.rvNews);
    this.tvNewsEmpty = root.findViewById(R.id.tvNewsEmpty);
    this.layoutNewsProgress = ViewProgressBinding.bind(root.findViewById(R.id.layoutNewsProgress));
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The root has to be a LinearLayout. Any other view type throws ClassCastException before the
   * constructor runs.
   */
  public static FragmentNewsBinding bind(View root) {
    return new FragmentNewsBinding((LinearLayout) root);
  }
}
