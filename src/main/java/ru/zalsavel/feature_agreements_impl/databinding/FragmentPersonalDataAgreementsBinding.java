// View binding of res/layout/fragment_personal_data_agreements_wallet2.xml, written by hand as the Android build
// would generate it.
package ru.zalsavel.feature_agreements_impl.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;
import ru.zalsavel.component.error_with_retry.ErrorWithRetry;

/**
 * Holds the personal data agreements screen's toolbar, list, error view with retry, text and
 * common button, each looked up once from an inflated root.
 */
public final class FragmentPersonalDataAgreementsBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar toolbar;
  public final RecyclerView recycler;
  public final ErrorWithRetry errorView;
  public final TextView textEscort;
  public final Button buttonCommon;

  /**
   * Private, so bind is the only way to build one.
   */
  private FragmentPersonalDataAgreementsBinding(LinearLayout rootView, MaterialToolbar toolbar, RecyclerView recycler,
      ErrorWithRetry errorView, TextView textEscort, Button buttonCommon) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.recycler = recycler;
    this.errorView = errorView;
    this.textEscort = textEscort;
    this.buttonCommon = buttonCommon;
  }

  /**
   * Returns the root that bind was given.
   */
  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Each findViewById result is cast to its parameter's type, so a view of another type under an
   * id throws ClassCastException here. An absent id gives null, and the root itself must be a
   * LinearLayout.
   */
  public static FragmentPersonalDataAgreementsBinding bind(View root) {
    return new FragmentPersonalDataAgreementsBinding((LinearLayout) root, root.findViewById(R.id.toolbar),
        root.findViewById(R.id.recycler), root.findViewById(R.id.errorView), root.findViewById(R.id.textEscort),
        root.findViewById(R.id.buttonCommon));
  }
}
