// View binding of res/layout/fragment_self_employment.xml, written by hand as the Android build would generate it.
package ru.selvotec.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * Binds the self-employment screen's two texts, its progress bar and its two buttons.
 */
public final class FragmentSelfEmploymentBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView tvSelfEmploymentStatus;
  public final TextView tvSelfEmploymentDetail;
  public final ProgressBar pbSelfEmployment;
  public final Button btnAction;
  public final Button btnChangeStatus;

  /**
   * Looks each view up under root here rather than in bind. Any absent id leaves its field null,
   * and later use of that field throws NullPointerException.
   */
  private FragmentSelfEmploymentBinding(LinearLayout root) {
    this.rootView = root;
    this.tvSelfEmploymentStatus = root.findViewById(R.id.tvSelfEmploymentStatus);
    this.tvSelfEmploymentDetail = root.findViewById(R.id.tvSelfEmploymentDetail);
    this.pbSelfEmployment = root.findViewById(R.id.pbSelfEmployment);
    this.btnAction = root.findViewById(R.id.btnAction);
    this.btnChangeStatus = root.findViewById(R.id.btnChangeStatus);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Casts root to LinearLayout before construction, so a wrong root type throws ClassCastException
   * and no lookup runs.
   */
  public static FragmentSelfEmploymentBinding bind(View root) {
    return new FragmentSelfEmploymentBinding((LinearLayout) root);
  }
}
