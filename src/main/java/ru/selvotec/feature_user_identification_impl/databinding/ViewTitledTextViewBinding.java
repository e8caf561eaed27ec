// View binding of res/layout/view_titled_text_view.xml (a merge layout), written by hand as the Android build would generate it.
package ru.selvotec.feature_user_identification_impl.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

public final class ViewTitledTextViewBinding implements ViewBinding {
  private final View rootView;
  public final TextView tvTitle;
  public final TextView tvValue;

  private ViewTitledTextViewBinding(View rootView, TextView tvTitle, TextView tvValue) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvValue = tvValue;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /** Inflates the merge layout into [parent], which becomes the root. */
  public static ViewTitledTextViewBinding inflate(LayoutInflater inflater, ViewGroup parent) {
    inflater.inflate(R.layout.view_titled_text_view, parent);
    return bind(parent);
  }

  public static ViewTitledTextViewBinding bind(View root) {
    return new ViewTitledTextViewBinding(root, root.findViewById(R.id.tvTitle), root.findViewById(R.id.tvValue));
  }
}
