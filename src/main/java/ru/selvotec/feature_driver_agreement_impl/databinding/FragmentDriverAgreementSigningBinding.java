// View binding of res/layout/fragment_driver_agreement_signing.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_driver_agreement_impl.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import cards.baranka.databinding.ViewProgressBinding;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Holds the agreement signing screen's views, looked up once under a FrameLayout root, so the
 * fragment reads fields instead of searching the tree again.
 */
public final class FragmentDriverAgreementSigningBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final MaterialToolbar tbDriverAgreementSigning;
  public final RecyclerView rvDriverAgreementSigning;
  public final TextView tvDriverAgreementSigningTerms;
  public final SwitchCompat swDriverAgreementSigningTerms;
  public final Button btnDriverAgreementSigning;
  public final ViewProgressBinding layoutDriverAgreementSigningProgress;

  /**
   * Each lookup searches the whole tree under root. An id missing from the layout leaves that
   * field null.
   */
  private FragmentDriverAgreementSigningBinding(FrameLayout root) {
    this.rootView = root;
    this.tbDriverAgreementSigning = root.findViewById(R.id.tbDriverAgreementSigning);
    this.rvDriverAgreementSigning = root.findViewById(R.id.rvDriverAgreementSigning);
    this.tvDriverAgreementSigningTerms = root.findViewById(R.id.tvDriverAgreementSigningTerms);
    this.swDriverAgreementSigningTerms = root.findViewById(R.id.swDriverAgreementSigningTerms);
    this.btnDriverAgreementSigning = root.findViewById(R.id.btnDriverAgreementSigning);
    // The progress entry gets its own nested binding, so its inner views are reached through this
    // field.
    this.layoutDriverAgreementSigningProgress = ViewProgressBinding.bind(root.findViewById(R.id.layoutDriverAgreementSigningProgress));
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The root has to be a FrameLayout. Any other view type throws ClassCastException before any
   * lookup runs.
   */
  public static FragmentDriverAgreementSigningBinding bind(View root) {
    return new FragmentDriverAgreementSigningBinding((FrameLayout) root);
  }
}
