// View binding of res/layout/fragment_competition_registration.xml, written by hand as the Android build would generate it.
package databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;
import com.google.android.material.appbar.MaterialToolbar;
import ru.zalsavel.core.view.FilledProgressButton;

/**
 * Binds a LinearLayout root with a toolbar, a list and a FilledProgressButton for registering,
 * each found by id once in the constructor.
 */
public final class FragmentCompetitionRegistrationBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final MaterialToolbar toolbar;
  public final RecyclerView recycler;
  public final FilledProgressButton btnCompetitionRegistrationRegister;

  private FragmentCompetitionRegistrationBinding(LinearLayout root) {
    this.rootView = root;
    this.toolbar = root.findViewById(R.id.toolbar);
    this.recycler = root.findViewById(R.id.recycler);
    // findViewById casts its result to the field's type on assignment. The view under this id must
    // therefore be a FilledProgressButton or a subclass; any other view type throws
    // ClassCastException here.
    this.btnCompetitionRegistrationRegister = root.findViewById(R.id.btnCompetitionRegistrationRegister);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentCompetitionRegistrationBinding bind(View root) {
    return new FragmentCompetitionRegistrationBinding((LinearLayout) root);
  }
}
