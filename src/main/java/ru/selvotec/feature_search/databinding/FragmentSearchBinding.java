// View binding of res/layout/fragment_search.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_search.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentSearchBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar toolbar;
  public final EditText searchEditText;
  public final RecyclerView recycler;

  private FragmentSearchBinding(LinearLayout rootView, MaterialToolbar toolbar, EditText searchEditText, RecyclerView recycler) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.searchEditText = searchEditText;
    this.recycler = recycler;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentSearchBinding bind(View root) {
    return new FragmentSearchBinding((LinearLayout) root, root.findViewById(R.id.toolbar), root.findViewById(R.id.searchEditText),
        root.findViewById(R.id.recycler));
  }
}
