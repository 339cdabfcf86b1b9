/*
 * Fills a vertical container with one inflated row per supported bank, each showing an icon, the
 * bank name plus a shared suffix, and, when present, the first discount label. Icons come from an
 * in-memory bitmap cache keyed by URL. On a miss the image is fetched asynchronously over the
 * shared OkHttp client, decoded and cached, and then set on the main thread.
 */
package app.bank.input;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import pay.bindcard.model.BankListResponse;
import app.cashier.ViewWrapper;
import app.network.OkHttpNetworkService;
import cashier.flow.BitmapCache;
import com.ss.android.tutoring.R;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class BankListHolder extends ViewWrapper {
    public LinearLayout listContainer;

    public BankListHolder(View view) {
        super(view);
        this.listContainer = (LinearLayout) view.findViewById(R.id.root_view_view_pager);
    }

    /**
     * On a cache hit the icon is set at once. Otherwise the method returns right after queueing
     * the download and the icon is filled in later. Both paths accept a null image view.
     */
    public static void loadBankIcon(final String str, final ImageView imageView) {
        Bitmap bitmap = BitmapCache.getBitmap(str);
        if (bitmap == null) {
            Request.Builder requestBuilder = new Request.Builder();
            requestBuilder.url(str);
            okhttp3.Callback callback = new okhttp3.Callback() {
                // A network failure leaves the image view unchanged and caches nothing, so a later
                // call for the same URL downloads again.
                @Override
                public void onFailure(okhttp3.Call call, IOException e) {
                }

                @Override
                public void onResponse(okhttp3.Call call, okhttp3.Response response) {
                    final Bitmap decodeStream;
                    // The response is closed in finally even if decoding throws. Decoding runs
                    // before the success check, so the body of a failed response is read and then
                    // thrown away.
                    try {
                        decodeStream = BitmapFactory.decodeStream(response.body().byteStream());
                    } finally {
                        response.close();
                    }
                    // Only a successful, decodable response is cached; anything else leaves the
                    // cache unchanged for that URL.
                    if (!response.isSuccessful() || decodeStream == null) {
                        return;
                    }
                    BitmapCache.putBitmap(str, decodeStream);
                    // OkHttp runs this callback on a background thread, so setting the bitmap is
                    // posted to the main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ImageView imageView2 = imageView;
                            if (imageView2 != null) {
                                imageView2.setImageBitmap(decodeStream);
                            }
                        }
                    });
                }
            };
            OkHttpNetworkService.ClientHolder.instance.client.newCall(requestBuilder.build()).enqueue(callback);
            return;
        }
        ImageView imageView2 = imageView;
        if (imageView2 != null) {
            imageView2.setImageBitmap(bitmap);
        }
    }

    /**
     * Rows are appended without clearing the container, so each call adds to what is already
     * shown. A null or empty list adds nothing. The suffix str is appended to every bank name.
     */
    public void bindBankList(List<BankListResponse.BankInfo> list, String str) {
        if (list == null || list.isEmpty()) {
            return;
        }
        for (BankListResponse.BankInfo bank : list) {
            View inflate = LayoutInflater.from(this.context).inflate(R.layout.tt_cj_pay_support_bank_item, this.listContainer, false);
            loadBankIcon(bank.iconUrl, (ImageView) inflate.findViewById(R.id.iv_bank_icon));
            ((TextView) inflate.findViewById(R.id.tv_bank_name)).setText(bank.displayName + str);
            // An empty label list shows the plain name view. Otherwise a separate name view is
            // shown beside only the first label, and any further labels are not displayed.
            if (bank.discountLabels.isEmpty()) {
                inflate.findViewById(R.id.layout_discount).setVisibility(View.GONE);
                inflate.findViewById(R.id.tv_bank_name).setVisibility(View.VISIBLE);
            } else {
                inflate.findViewById(R.id.layout_discount).setVisibility(View.VISIBLE);
                inflate.findViewById(R.id.tv_bank_name).setVisibility(View.GONE);
                ((TextView) inflate.findViewById(R.id.tv_bank_name_with_discount)).setText(bank.displayName + str);
                ((TextView) inflate.findViewById(R.id.tv_discount_info)).setText(bank.discountLabels.get(0));
            }
            // Hides the bottom divider on the final row so the list does not end with a line.
            if (list.indexOf(bank) == list.size() - 1) {
                inflate.findViewById(R.id.view_bottom_line).setVisibility(View.GONE);
            }
            this.listContainer.addView(inflate);
        }
    }
}
