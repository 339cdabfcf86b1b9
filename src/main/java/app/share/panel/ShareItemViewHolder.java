/*
 * Holds the icon and label views of one share item, found once by id from the item layout so each
 * bind reuses them.
 */
package app.share.panel;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.tutoring.R;

public class ShareItemViewHolder extends RecyclerView.ViewHolder {
    public ImageView iconView;
    public TextView textView;

    public ShareItemViewHolder(View view) {
        super(view);
        this.iconView = (ImageView) view.findViewById(R.id.icon);
        this.textView = (TextView) view.findViewById(R.id.text);
    }
}
