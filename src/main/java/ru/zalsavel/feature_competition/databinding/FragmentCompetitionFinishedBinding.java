// View binding of res/layout/fragment_competition_finished.xml, written by hand as the Android build would generate it.
package ru.zalsavel.feature_competition.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * Binds the finished-competition screen: title and description texts, the two prize images, and
 * the OK and tickets buttons.
 */
public final class FragmentCompetitionFinishedBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final TextView tvTitle;
  public final TextView tvDescription;
  public final ImageView ivPrizeCar;
  public final ImageView ivPrizeMoney;
  public final Button btnOk;
  public final Button btnTickets;

  /**
   * All six views are looked up once, in the constructor; findViewById returns null for an id the
   * layout lacks, and that field then stays null.
   */
  private FragmentCompetitionFinishedBinding(LinearLayout root) {
    this.rootView = root;
    this.tvTitle = root.findViewById(R.id.tvTitle);
    this.tvDescription = root.findViewById(R.id.tvDescription);
    this.ivPrizeCar = root.findViewById(R.id.ivPrizeCar);
    this.ivPrizeMoney = root.findViewById(R.id.ivPrizeMoney);
    this.btnOk = root.findViewById(R.id.btnOk);
    this.btnTickets = root.findViewById(R.id.btnTickets);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Casts root to LinearLayout, so another root type throws ClassCastException.
   */
  public static FragmentCompetitionFinishedBinding bind(View root) {
    return new FragmentCompetitionFinishedBinding((LinearLayout) root);
  }
}
