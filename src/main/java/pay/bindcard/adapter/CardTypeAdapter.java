/*
 * Shows a single-choice list of card regions in a RecyclerView and reports the chosen one to a
 * Handler. Each item pairs a region with its selected flag; a row click rewrites every flag so
 * only the clicked row is true, redraws the list, and posts message 42 carrying the region's code
 * 80 ms later. Callers fill the public items list before it is displayed.
 */
package pay.bindcard.adapter;

import app.bank.holder.BankItemHolder;
import app.pay.request.BindCardRequest;
import app.pay.request.BindCardRequest.CardRegion;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.tutoring.R;

import java.util.ArrayList;
import java.util.List;

public class CardTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Handler handler;
    /**
     * List order is display order; the Boolean in each pair decides only whether that row's check
     * icon is visible.
     */
    public List<Pair<BindCardRequest.CardRegion, Boolean>> items = new ArrayList<>();
    public Context context;

    public CardTypeAdapter(Context context, Handler handler){
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout and holder whatever the viewType.
        return new BankItemHolder(LayoutInflater.from(this.context).inflate(R.layout.tt_cj_pay_item_selectable_id, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BankItemHolder) {
            BankItemHolder BankItemHolder = (BankItemHolder) holder;
            CardRegion data = (CardRegion) ((Pair)this.items.get(position)).first;
            boolean isSelected = ((Boolean) ((Pair)this.items.get(position)).second).booleanValue();
            BankItemHolder.descText.setText(BindCardRequest.CardRegion.getDisplayName(BankItemHolder.itemView.getContext(), data));
            // The check view is always checked. Selection shows only through visibility.
            BankItemHolder.selectedIcon.setChecked(true);
            if (isSelected) {
                BankItemHolder.selectedIcon.setVisibility(View.VISIBLE);
            } else {
                BankItemHolder.selectedIcon.setVisibility(View.GONE);
            }
            BankItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int i = 0;
                    while (i < CardTypeAdapter.this.getItemCount()) {
                        if (i == position) {
                            // Pairs cannot be changed, so each entry is replaced by a new pair
                            // keeping its region. Example: with three regions and the second row
                            // clicked, the flags become false, true, false.
                            CardTypeAdapter.this.items.set(i, new Pair(((Pair) CardTypeAdapter.this.items.get(i)).first, Boolean.valueOf(true)));
                        } else {
                            CardTypeAdapter.this.items.set(i, new Pair(((Pair) CardTypeAdapter.this.items.get(i)).first, Boolean.valueOf(false)));
                        }
                        i++;
                    }
                    // Rebinding every row is what hides the old selection's icon and shows the new
                    // one.
                    CardTypeAdapter.this.notifyDataSetChanged();
                    // Report the chosen entry to the handler after a short delay.
                    Message message = CardTypeAdapter.this.handler.obtainMessage(42, ((CardRegion) ((Pair) CardTypeAdapter.this.items.get(position)).first).code);
                    // The message's what is 42 and its obj is the region code; position is the one
                    // captured when this row was bound.
                    CardTypeAdapter.this.handler.sendMessageDelayed(message, 80);
                }
            });
        }
    }

}
