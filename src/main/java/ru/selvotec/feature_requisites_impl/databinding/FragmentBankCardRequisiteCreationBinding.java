// View binding of res/layout/fragment_bank_card_requisite_creation.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_requisites_impl.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import cards.baranka.databinding.ViewProgressBinding;
import com.google.android.material.appbar.MaterialToolbar;

public final class FragmentBankCardRequisiteCreationBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final MaterialToolbar tbBankCardRequisiteCreation;
  public final WebView wvBankCardRequisiteCreation;
  public final ViewProgressBinding layoutBankCardRequisiteCreationProgress;

  /**
   * Only bind calls this constructor. It finds the toolbar and web view once under the root and
   * keeps them, and an id absent from the layout leaves its field null.
   */
  private FragmentBankCardRequisiteCreationBinding(FrameLayout root) {
    this.rootView = root;
    this.tbBankCardRequisiteCreation = root.findViewById(R.id.tbBankCardRequisiteCreation);
    this.wvBankCardRequisiteCreation = root.findViewById(R.id.wvBankCardRequisiteCreation);
    // The progress include is wrapped in its own binding over the view found by its id.
    this.layoutBankCardRequisiteCreationProgress = ViewProgressBinding.bind(root.findViewById(R.id.layoutBankCardRequisiteCreationProgress));
  }

  @Override
  public FrameLayout getRoot() {
    // Returns the same FrameLayout that was given to bind.
    return rootView;
  }

  /**
   * The root must be the layout's FrameLayout, or the cast fails.
   */
  public static FragmentBankCardRequisiteCreationBinding bind(View root) {
    return new FragmentBankCardRequisiteCreationBinding((FrameLayout) root);
  }
}
