/*
 * Fills bank card tiles for a list and for the single-card detail screen. getView inflates an item
 * layout, or reuses one, and keeps its child views in a ViewHolder stored as the view's tag. It
 * then hands the holder to the static bindCardView, which BankCardDetailFragment also calls with
 * its own holder. The icon comes from BitmapCache on a hit. On a miss it is fetched with OkHttp,
 * and IconResponseCallback decides when it lands by matching the URL stored in the ImageView tag.
 * A tap on a list tile opens the detail activity with the card as JSON. The static forgetPwdUrl,
 * shared by every adapter instance, goes along with it.
 */
package app.bankcard.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.ttcjpaysdk.paymanager.mybankcard.activity.BankCardDetailActivity;
import com.ss.android.tutoring.R;

import java.util.ArrayList;
import java.util.List;

import app.pay.request.BankCard;
import app.network.callback.HttpClient;
import cashier.flow.BitmapCache;
import cashier.flow.CashierUtils;
import cashier.flow.ViewUtils;
import app.ui.verify.ShadowDrawable;
import okhttp3.Request;

public class BankCardAdapter extends BaseAdapter {
    /**
     * Static so that the click listener built inside the static bindCardView can read it.
     * Whichever instance sets it last wins for all adapters.
     */
    public static String forgetPwdUrl;
    public Context context;
    /**
     * Never null as initialised. setCards replaces its contents in place rather than swapping the
     * list.
     */
    public List<BankCard> cards = new ArrayList<>();
    public LayoutInflater inflater;

    public BankCardAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * A null or empty list is ignored, so the cards already shown stay. Any other list replaces
     * the contents, and the view is told to redraw.
     */
    public void setCards(List<BankCard> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        this.cards.clear();
        this.cards.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * An empty value is ignored, so a URL set earlier is kept.
     */
    public void setForgetPwdUrl(String str) {
        if (TextUtils.isEmpty(str)) {
            return;
        }
        forgetPwdUrl = str;
    }

    @Override // android.widget.Adapter
    public int getCount() {
        List<BankCard> list = this.cards;
        if (list == null) {
            return 0;
        }
        return list.size();
    }

    @Override // android.widget.Adapter
    public Object getItem(int i) {
        return this.cards.get(i);
    }

    @Override // android.widget.Adapter
    public long getItemId(int i) {
        // The position doubles as the id, so ids follow list order and change when setCards
        // reorders the cards.
        return i;
    }

    @Override // android.widget.Adapter
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        View view2;
        final BankCard bankCard = this.cards.get(i);
        // A fresh view gets a new holder, and its child lookups happen once. A recycled view
        // brings back its holder through getTag, so every item layout must go through this branch
        // first.
        if (view == null) {
            ViewHolder viewHolder2 = new ViewHolder();
            view2 = this.inflater.inflate(R.layout.tt_cj_pay_item_bank_card_layout, (ViewGroup) null);
            viewHolder2.itemLayout = (RelativeLayout) view2.findViewById(R.id.tt_cj_pay_bank_card_item);
            viewHolder2.iconView = (ImageView) view2.findViewById(R.id.tt_cj_pay_bank_card_icon);
            viewHolder2.titleView = (TextView) view2.findViewById(R.id.tt_cj_pay_bank_card_title);
            viewHolder2.quickPaymentIcon = (ImageView) view2.findViewById(R.id.tt_cj_pay_quick_payment_icon);
            viewHolder2.typeView = (TextView) view2.findViewById(R.id.tt_cj_pay_bank_card_type);
            viewHolder2.mantissaView = (TextView) view2.findViewById(R.id.tt_cj_pay_bank_card_mantissa);
            viewHolder2.maskView = view2.findViewById(R.id.tt_cj_pay_unable_mask_view);
            view2.setTag(viewHolder2);
            viewHolder = viewHolder2;
        } else {
            viewHolder = (ViewHolder) view.getTag();
            view2 = view;
        }
        // Passing true lets a tap on a list tile open the detail screen.
        bindCardView(viewHolder, bankCard, this.context, true);
        return view2;
    }

    /**
     * Binds one card into the holder's views. z decides whether a tap opens the detail activity:
     * the list passes true and the detail fragment passes false. Every view is set on both
     * branches, visible or gone, so a recycled holder never keeps the previous card's state.
     */
    public static void bindCardView(ViewHolder viewHolder, final BankCard bankCard, final Context context, final boolean z) {
        if (!TextUtils.isEmpty(bankCard.iconUrl)) {
            // The tag records which URL this view now expects. A download that finishes after the
            // view was rebound to another card is then not shown on it.
            viewHolder.iconView.setTag(bankCard.iconUrl);
            String iconUrl = bankCard.iconUrl;
            ImageView iconView = viewHolder.iconView;
            // On a cache hit the bitmap is shown at once. On a miss the view keeps its current
            // image until the request completes.
            Bitmap bitmap = BitmapCache.getBitmap(iconUrl);
            if (bitmap != null) {
                iconView.setImageBitmap(bitmap);
            } else {
                Request.Builder requestBuilder = new Request.Builder();
                requestBuilder.url(iconUrl);
                Request request = requestBuilder.build();
                okhttp3.Call call = HttpClient.Holder.INSTANCE.client.newCall(request);
                // loads the icon asynchronously and caches it
                call.enqueue(new IconResponseCallback(iconUrl, iconView));
            }
        } else {
            // Clearing the tag makes any download still in flight for this view fail the URL match
            // when it arrives.
            viewHolder.iconView.setTag(null);
            viewHolder.iconView.setImageBitmap(null);
        }
        if (!TextUtils.isEmpty(bankCard.bankName)) {
            viewHolder.titleView.setText(bankCard.bankName);
            viewHolder.titleView.setVisibility(View.VISIBLE);
            // 46 dp is reserved only when the quick-payment icon sits beside the title.
            int iDpToPx = 0;
            if ("1".equals(bankCard.quickPayment)) {
                iDpToPx = ViewUtils.dpToPx(context, 46.0f);
            }
            // Example: on a 1080 px screen, with 46 dp converting to 138 px and 114 dp to 342 px,
            // the title gets 600 px. Without quick payment it gets 738 px, and longer names are
            // cut in the middle.
            viewHolder.titleView.setMaxWidth((ViewUtils.getScreenWidth(context) - iDpToPx) - ViewUtils.dpToPx(context, 114.0f));
            viewHolder.titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            viewHolder.titleView.setSingleLine(true);
        } else {
            viewHolder.titleView.setVisibility(View.GONE);
        }
        // Only the exact string "1" shows the icon. Null or any other value hides it.
        if ("1".equals(bankCard.quickPayment)) {
            viewHolder.quickPaymentIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.quickPaymentIcon.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(bankCard.cardTypeName)) {
            viewHolder.typeView.setText(bankCard.cardTypeName);
            viewHolder.typeView.setVisibility(View.VISIBLE);
            viewHolder.typeView.setMaxWidth(ViewUtils.getScreenWidth(context) - ViewUtils.dpToPx(context, 114.0f));
            viewHolder.typeView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            viewHolder.typeView.setSingleLine(true);
        } else {
            viewHolder.typeView.setVisibility(View.GONE);
        }
        // At least four characters are required, and only the last four are shown. For example,
        // "6222001234" displays "1234", and "123" hides the view.
        if (!TextUtils.isEmpty(bankCard.cardNumber) && bankCard.cardNumber.length() > 3) {
            TextView textView = viewHolder.mantissaView;
            String str = bankCard.cardNumber;
            textView.setText(str.substring(str.length() - 4, bankCard.cardNumber.length()));
            viewHolder.mantissaView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mantissaView.setVisibility(View.GONE);
        }
        if (bankCard.unable) {
            // The mask's background in the layout must be a GradientDrawable, or this cast throws.
            GradientDrawable gradientDrawable = (GradientDrawable) viewHolder.maskView.getBackground();
            // A translucent white overlay, in ARGB with alpha 0x9A, dims a card that cannot be
            // used.
            gradientDrawable.setColor(Color.parseColor("#9Affffff"));
            gradientDrawable.setCornerRadius(ViewUtils.dpToPx(context, 4.0f));
            viewHolder.maskView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.maskView.setVisibility(View.GONE);
        }
        // The listener is set again on every bind, so a recycled tile opens the card it now shows.
        viewHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                // The tap proceeds only when ViewUtils.isClickAllowed returns true.
                if (ViewUtils.isClickAllowed()) {
                    Context context2 = context;
                    // With z false, as on the detail screen, the tap does nothing.
                    if (context2 == null || bankCard == null || !z) {
                        return;
                    }
                    Intent intent = new Intent(context2, (Class<?>) BankCardDetailActivity.class);
                    // The card travels as JSON under the same key that
                    // BankCardDetailFragment.loadCardData reads back.
                    intent.putExtra("TTCJPayKeyBankCardParams", bankCard.toJson());
                    if (!TextUtils.isEmpty(BankCardAdapter.forgetPwdUrl)) {
                        intent.putExtra("TTCJPayKeyForgetPwdH5UrlParams", BankCardAdapter.forgetPwdUrl);
                    }
                    context.startActivity(intent);
                    Context context3 = context;
                    if (context3 instanceof Activity) {
                        // The close animation is applied only when the context is an Activity.
                        CashierUtils.applyCloseAnimation((Activity) context3);
                    }
                }
            }
        });
        RelativeLayout relativeLayout = viewHolder.itemLayout;
        if (relativeLayout != null) {
            // The tile background runs from colorStart to colorEnd. Both must be colour strings
            // that Color.parseColor accepts.
            int[] iArr = {Color.parseColor(bankCard.colorStart), Color.parseColor(bankCard.colorEnd)};
            // shadow uses the start color with 0x4c alpha
            String str2 = bankCard.unable ? "#ffffff" : "#4c" + bankCard.colorStart.split("#")[1];
            ShadowDrawable.applyGradientShadow(relativeLayout, iArr, ViewUtils.dpToPx(context, 5.0f), Color.parseColor(str2), ViewUtils.dpToPx(context, 5.0f), 0, 0);
        }
    }

    /**
     * Child views of one tile, looked up once. The detail fragment fills one by hand from its own
     * layout, which uses the same ids.
     */
    public static class ViewHolder {
        public RelativeLayout itemLayout;
        public ImageView iconView;
        public View maskView;
        public TextView mantissaView;
        public ImageView quickPaymentIcon;
        public TextView titleView;
        public TextView typeView;

        public ViewHolder() {
        }
    }
}
