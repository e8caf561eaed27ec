// View binding of res/layout/fragment_search.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_search.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the search layout's views, looked up once so the fragment reads them as fields.
 */
public final class FragmentSearchBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar tbSearch;
  public final EditText etSearch;
  public final RecyclerView rvSearch;
  public final TextView tvSearchEmpty;

  private FragmentSearchBinding(LinearLayout rootView, MaterialToolbar tbSearch, EditText etSearch, RecyclerView rvSearch,
      TextView tvSearchEmpty) {
    this.rootView = rootView;
    this.tbSearch = tbSearch;
    this.etSearch = etSearch;
    this.rvSearch = rvSearch;
    this.tvSearchEmpty = tvSearchEmpty;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Works on an already inflated view. root must be a LinearLayout, or the cast throws
   * ClassCastException.
   */
  public static FragmentSearchBinding bind(View root) {
    // Each child is found by id under root, and an id that is not found leaves its field null
    // instead of failing here.
    return new FragmentSearchBinding((LinearLayout) root, root.findViewById(R.id.tbSearch), root.findViewById(R.id.etSearch),
        root.findViewById(R.id.rvSearch), root.findViewById(R.id.tvSearchEmpty));
  }
}
