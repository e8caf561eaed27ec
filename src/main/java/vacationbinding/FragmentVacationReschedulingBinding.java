// View binding of res/layout/fragment_vacation_rescheduling.xml, written by hand as the Android build would generate it.
package vacationbinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import cards.baranka.databinding.ViewProgressBinding;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.textfield.TextInputEditText;
import ru.selvotec.core.view.FilledProgressButton;

/**
 * Holds the rescheduling screen's views: the toolbar, the two date fields, the error text, the
 * send button and the included progress view.
 */
public final class FragmentVacationReschedulingBinding implements ViewBinding {
  private final FrameLayout rootView;
  public final MaterialToolbar toolbar;
  public final TextInputEditText etVacationReschedulingDateFrom;
  public final TextInputEditText etVacationReschedulingDateTo;
  public final TextView tvVacationReschedulingError;
  public final FilledProgressButton btnVacationRescheduling;
  /**
   * The progress view comes from an included layout, so it is kept as its own binding rather than
   * as a single view.
   */
  public final ViewProgressBinding iProgress;

  /**
   * The constructor only stores what it is given; every lookup happens in bind.
   */
  private FragmentVacationReschedulingBinding(FrameLayout rootView, MaterialToolbar toolbar, TextInputEditText etVacationReschedulingDateFrom,
      TextInputEditText etVacationReschedulingDateTo, TextView tvVacationReschedulingError, FilledProgressButton btnVacationRescheduling,
      ViewProgressBinding iProgress) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.etVacationReschedulingDateFrom = etVacationReschedulingDateFrom;
    this.etVacationReschedulingDateTo = etVacationReschedulingDateTo;
    this.tvVacationReschedulingError = tvVacationReschedulingError;
    this.btnVacationRescheduling = btnVacationRescheduling;
    this.iProgress = iProgress;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * The root must be a FrameLayout, or the cast throws ClassCastException. A plain view whose id
   * is missing from the layout becomes a null field. The included progress layout is bound from
   * the view found under R.id.iProgress.
   */
  public static FragmentVacationReschedulingBinding bind(View root) {
    return new FragmentVacationReschedulingBinding((FrameLayout) root, root.findViewById(R.id.toolbar),
        root.findViewById(R.id.etVacationReschedulingDateFrom), root.findViewById(R.id.etVacationReschedulingDateTo),
        root.findViewById(R.id.tvVacationReschedulingError), root.findViewById(R.id.btnVacationRescheduling),
        ViewProgressBinding.bind(root.findViewById(R.id.iProgress)));
  }
}
