// View binding of res/layout/fragment_ticket_details.xml, written by hand as the Android build would generate it.
package ru.sollazo.feature_technical_support.databinding;

import android.view.View;
import androidx.viewbinding.ViewBinding;
import cards.baranka.R;

/**
 * Holds the ticket-details layout's views, from the toolbar and message list to the attach icon,
 * input, send button and the included progress layout, each resolved once when bound.
 */
public final class FragmentTicketDetailsBinding implements ViewBinding {
  private final android.widget.FrameLayout rootView;
  public final androidx.appcompat.widget.Toolbar tbTicketDetails;
  public final androidx.recyclerview.widget.RecyclerView rvTicketDetails;
  public final android.widget.ImageView ivTicketDetailsAttachFile;
  public final android.widget.EditText etTicketDetails;
  public final com.google.android.material.button.MaterialButton btnTicketDetailsSendMessage;
  /**
   * The included progress layout is wrapped in its own binding instead of held as a bare view.
   */
  public final cards.baranka.databinding.ViewProgressBinding layoutTicketDetailsProgress;

  /**
   * Private, so bind is the only way in; lookups search the whole tree under rootView, and an
   * absent id leaves its field null.
   */
  private FragmentTicketDetailsBinding(android.widget.FrameLayout rootView) {
    this.rootView = rootView;
    this.tbTicketDetails = rootView.findViewById(R.id.tbTicketDetails);
    this.rvTicketDetails = rootView.findViewById(R.id.rvTicketDetails);
    this.ivTicketDetailsAttachFile = rootView.findViewById(R.id.ivTicketDetailsAttachFile);
    this.etTicketDetails = rootView.findViewById(R.id.etTicketDetails);
    this.btnTicketDetailsSendMessage = rootView.findViewById(R.id.btnTicketDetailsSendMessage);
    this.layoutTicketDetailsProgress = cards.baranka.databinding.ViewProgressBinding.bind(rootView.findViewById(R.id.layoutTicketDetailsProgress));
  }

  @Override
  public android.widget.FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Casts the root to FrameLayout, which throws ClassCastException for any other root type.
   */
  public static FragmentTicketDetailsBinding bind(View root) {
    return new FragmentTicketDetailsBinding((android.widget.FrameLayout) root);
  }
}
