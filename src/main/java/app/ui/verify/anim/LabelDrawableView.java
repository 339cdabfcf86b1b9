/*
 * Plain View that only carries an icon, a gap and a label in public fields, with no drawing or
 * layout code of its own.
 */
package app.ui.verify.anim;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

/* Holds a label and an icon */
public final class LabelDrawableView extends View {
    public Drawable mIcon;
    public int mIconGap;
    public CharSequence mLabel;

    public LabelDrawableView(Context context) {
        super(context);
    }
}
