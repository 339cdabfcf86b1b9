/*
 * Supplies the rows of a menu built from the owner's domains strings. Each row is a one-line
 * TextView whose text from the first "@" onward is tinted. Tapping a row writes its full text into
 * the account input, moves the cursor to the end and hides the menu root. Counts and items are
 * read live from the owner's list, so list changes appear once the adapter is notified.
 */
package app.wallet.withdraw.ui;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ss.android.tutoring.R;

import cashier.flow.ViewUtils;

public class CardMenuAdapter extends BaseAdapter {
    public final WithdrawAccountFragment.EmailMenu owner;

    public CardMenuAdapter(WithdrawAccountFragment.EmailMenu menu) { this.owner = menu; }

    @Override
    public int getCount() { return this.owner.domains.size(); }

    @Override
    public Object getItem(int position) { return this.owner.domains.get(position); }

    @Override
    public long getItemId(int position) { return (long) position; }

    public String getItemText(int position) {  return this.owner.domains.get(position); }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView menuItem;
        // New rows get their fixed styling once; on every bind, text, background and click
        // listener are set again, including on recycled rows.
        if (convertView == null) {
            menuItem = new TextView(this.owner.context);
            menuItem.setTextColor(Color.parseColor("#222222"));
            menuItem.setTextSize(14.0f);
            menuItem.setGravity(Gravity.CENTER_VERTICAL);
            menuItem.setPadding(ViewUtils.dpToPx(this.owner.context, 20.0f), ViewUtils.dpToPx(this.owner.context, 10.0f), ViewUtils.dpToPx(this.owner.context, 20.0f), ViewUtils.dpToPx(this.owner.context, 10.0f));
            menuItem.setSingleLine(true);
            menuItem.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            // Leaves room for the 20dp padding on each side. For example, at density 3 with
            // menuWidth 300px, 40dp is 120px, so the text gets at most 180px.
            menuItem.setMaxWidth(this.owner.menuWidth - ViewUtils.dpToPx(this.owner.context, 40.0f));
        } else {
            menuItem = (TextView) convertView;
        }

        // Highlight the domain part after "@"
        String[] accounts = this.owner.domains.get(position).split("@");
        if (accounts != null && accounts.length > 0) {
            int prefixLength = accounts[0].length();
            SpannableString spanStr = new SpannableString(this.owner.domains.get(position));
            if (spanStr.length() > 0) {
                spanStr.setSpan(new ForegroundColorSpan(Color.parseColor("#f85959")), prefixLength, spanStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                menuItem.setText(spanStr);
            }
        }
        menuItem.setBackgroundResource(R.drawable.tt_cj_pay_bg_mail_menu_item_selector);
        menuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The text is looked up by position at click time, so it reflects the list as it
                // is then.
                owner.accountFragment.accountInput.inputEdit.setText(CardMenuAdapter.this.getItemText(position));
                owner.accountFragment.accountInput.inputEdit.setSelection(CardMenuAdapter.this.getItemText(position).length());
                if (owner.menuRoot != null) {
                    owner.menuRoot.setVisibility(View.GONE);
                }
            }
        });
        return menuItem;
    }
}
