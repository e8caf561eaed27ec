// View binding of res/layout/fragment_orders_schedule.xml, written by hand as the Android build would generate it.
package ru.selvotec.feature_orders_impl.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import cards.baranka.databinding.ViewProgressBinding;
import com.google.android.material.appbar.MaterialToolbar;

/**
 * Binds a LinearLayout root holding a toolbar, a recycler list, an included progress overlay and
 * an apply button. There is no inflate method, so it is bound to a view that is already inflated.
 */
public final class FragmentOrdersScheduleBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar tbOrdersSchedule;
  public final RecyclerView rvOrdersSchedule;
  /**
   * A progress overlay binding of the same class as the location selection screen's, built from
   * this layout's include id.
   */
  public final ViewProgressBinding layoutOrdersScheduleProgress;
  public final Button btnOrdersScheduleApply;

  private FragmentOrdersScheduleBinding(LinearLayout rootView, MaterialToolbar tbOrdersSchedule, RecyclerView rvOrdersSchedule,
      ViewProgressBinding layoutOrdersScheduleProgress, Button btnOrdersScheduleApply) {
    this.rootView = rootView;
    this.tbOrdersSchedule = tbOrdersSchedule;
    this.rvOrdersSchedule = rvOrdersSchedule;
    this.layoutOrdersScheduleProgress = layoutOrdersScheduleProgress;
    this.btnOrdersScheduleApply = btnOrdersScheduleApply;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentOrdersScheduleBinding bind(View root) {
    // Arguments follow the constructor's order. The include's view is handed to
    // ViewProgressBinding.bind, which does its own lookups inside it.
    return new FragmentOrdersScheduleBinding((LinearLayout) root, root.findViewById(R.id.tbOrdersSchedule),
        root.findViewById(R.id.rvOrdersSchedule), ViewProgressBinding.bind(root.findViewById(R.id.layoutOrdersScheduleProgress)),
        root.findViewById(R.id.btnOrdersScheduleApply));
  }
}
