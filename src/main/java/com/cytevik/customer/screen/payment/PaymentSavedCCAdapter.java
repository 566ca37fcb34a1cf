/*
 * Lists saved payment cards, one row per PaymentAccount, showing its last four digits, a brand
 * icon and a check mark on the selected card. A tap marks that card as the only selected one,
 * rebinds every row and then tells the SavedCardListener which account was chosen. Selection is
 * stored in the PaymentAccount objects themselves, so it survives rebinding.
 */
package com.cytevik.customer.screen.payment;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevik.customer.models.payment.PaymentAccount;
import com.cytevik.demoanz.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PaymentSavedCCAdapter extends
    RecyclerView.Adapter<PaymentSavedCCAdapter.ViewHolder> {

  // Card brand code -> card icon drawable
  public static SparseIntArray CARD_BRAND_ICONS = new SparseIntArray();

  static {
    // A brand code with no entry here, such as 6 to 8 or 10 to 20, shows card_ic_other (the default
    // passed to get in onBindViewHolder).
    CARD_BRAND_ICONS.put(0, R.drawable.card_ic_visa);
    CARD_BRAND_ICONS.put(1, R.drawable.card_ic_master);
    CARD_BRAND_ICONS.put(2, R.drawable.card_ic_maestro);
    CARD_BRAND_ICONS.put(3, R.drawable.card_ic_amex);
    CARD_BRAND_ICONS.put(4, R.drawable.card_ic_dinars_club);
    CARD_BRAND_ICONS.put(5, R.drawable.card_ic_discover);
    CARD_BRAND_ICONS.put(9, R.drawable.card_ic_visa_electron);
    // Code 21 is listed explicitly but gives the same icon as the fallback.
    CARD_BRAND_ICONS.put(21, R.drawable.card_ic_other);
  }

  private List<PaymentAccount> accounts;
  private Context context;
  private SavedCardListener listener;

  public PaymentSavedCCAdapter(List<PaymentAccount> accounts, SavedCardListener listener) {
    this.accounts = new ArrayList<>();
    // The caller's list is kept as is, not copied, so selectPosition changes the selected flags of
    // the caller's own accounts.
    this.accounts = accounts;
    this.listener = listener;
  }


  @Override
  public PaymentSavedCCAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_saved_cc, parent, false);
    ViewHolder viewHolder = new ViewHolder(view);
    // context is captured here for getString in onBindViewHolder, which RecyclerView calls only
    // after a holder has been created.
    context = parent.getContext();
    return viewHolder;
  }

  @Override
  public void onBindViewHolder(final PaymentSavedCCAdapter.ViewHolder holder, final int position) {
    holder.ccText.setText(String.format(Locale.ENGLISH, context.getString(R.string.card_ending_with), accounts.get(position)
        .getLastFour()));
    holder.icCardImage.setImageResource(CARD_BRAND_ICONS.get(accounts.get(position).getCardBrand(),
        R.drawable.card_ic_other));
    // The click handler uses the position captured at bind time. selectPosition runs before the
    // listener, so onCardSelected receives an account already marked selected.
    holder.ccLytfull.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        selectPosition(position);
        listener.onCardSelected(accounts.get(position));
      }
    });
    if (accounts.get(position).isSelected()) {
      holder.ccslected.setVisibility(View.VISIBLE);
    } else {
      // INVISIBLE rather than GONE keeps the check mark's space, so rows don't shift when the
      // selection changes.
      holder.ccslected.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Keeps at most one account selected: the account at pos becomes selected and all others are
   * cleared, so a pos outside 0..size-1 clears every one. notifyDataSetChanged then rebinds all
   * rows to refresh the check marks.
   */
  public void selectPosition(int pos) {
    // Loop through the items and update the selected item
    for (int i = 0; i < accounts.size(); i++) {
      if (pos == i) {
        accounts.get(i).setSelected(true);
      } else {
        accounts.get(i).setSelected(false);
      }
    }
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return accounts.size();
  }

  public class ViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.ccLytfull)
    LinearLayout ccLytfull;
    @BindView(R.id.ccText)
    TextView ccText;
    @BindView(R.id.ccslected)
    ImageView ccslected;
    @BindView(R.id.ic_card_image)
    ImageView icCardImage;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  public interface SavedCardListener {
    void onCardSelected(PaymentAccount account);
  }
}
