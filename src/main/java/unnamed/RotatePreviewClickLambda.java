/*
 * Each click first resets the option views, then highlights the chosen frame. Only if the matching
 * bitmap is loaded does it submit that bitmap to the activity and report the choice to the
 * tracker. A null view throws before any work, while a frame id that finds no view throws after
 * setupOptionViews has already run. When the bitmap is still null, the highlight stays but nothing
 * is submitted or reported.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import com.fenrozo.business.submit.rotate.RotateChooseActivity;
import com.ss.android.tutoring.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Click handler for the four rotation previews of RotateChooseActivity. The index selects frame
 * fl_root0 to fl_root3, the bitmap (original, 180, 90, 270), and the value passed to
 * photoSearchTracker.reportRotateChoice. Any other index throws.
 */
public final class RotatePreviewClickLambda extends Lambda implements Function1 {
    public final int index;
    /**
     * Held as Object and cast to RotateChooseActivity on each use, so another type fails only on
     * click.
     */
    public final Object target;

    @Override
    public final Object invoke(Object view) {
        // The four branches share one shape and differ only in frame id, bitmap field and reported
        // number.
        int i = this.index;
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        throw null;
                    }
                    // A null view goes to throwNpe, so setupOptionViews is never reached.
                    if ((View) view != null) {
                        ((RotateChooseActivity) this.target).setupOptionViews();
                        RotateChooseActivity activity = (RotateChooseActivity) this.target;
                        FrameLayout layout = (FrameLayout) activity.findViewById(R.id.fl_root3);
                        // findViewById returns null for an id not in the current layout; this
                        // check turns that into an exception naming fl_root3 before
                        // highlightLayout runs.
                        Intrinsics.checkNotNullExpressionValue(layout, "fl_root3");
                        activity.highlightLayout(layout);
                        RotateChooseActivity activity2 = (RotateChooseActivity) this.target;
                        Bitmap bitmap = activity2.rotated270Bitmap;
                        // If the rotated bitmap is not ready, the click only moves the highlight,
                        // with no submit and no tracking event.
                        if (bitmap != null) {
                            // The report comes after submitBitmap, so an exception in submission
                            // skips it. The reported value is the index as text: index 3 sends "3"
                            // for the 270 bitmap.
                            activity2.submitBitmap(bitmap);
                            ((RotateChooseActivity) this.target).photoSearchTracker.reportRotateChoice(String.valueOf(3));
                        }
                        return Unit.INSTANCE;
                    }
                    Intrinsics.throwNpe("$receiver");
                    throw null;
                } else if ((View) view != null) {
                    ((RotateChooseActivity) this.target).setupOptionViews();
                    RotateChooseActivity activity3 = (RotateChooseActivity) this.target;
                    FrameLayout layout2 = (FrameLayout) activity3.findViewById(R.id.fl_root2);
                    Intrinsics.checkNotNullExpressionValue(layout2, "fl_root2");
                    activity3.highlightLayout(layout2);
                    RotateChooseActivity activity4 = (RotateChooseActivity) this.target;
                    Bitmap bitmap2 = activity4.rotated90Bitmap;
                    if (bitmap2 != null) {
                        activity4.submitBitmap(bitmap2);
                        ((RotateChooseActivity) this.target).photoSearchTracker.reportRotateChoice(String.valueOf(2));
                    }
                    return Unit.INSTANCE;
                } else {
                    Intrinsics.throwNpe("$receiver");
                    throw null;
                }
            } else if ((View) view != null) {
                ((RotateChooseActivity) this.target).setupOptionViews();
                RotateChooseActivity activity5 = (RotateChooseActivity) this.target;
                FrameLayout layout3 = (FrameLayout) activity5.findViewById(R.id.fl_root1);
                Intrinsics.checkNotNullExpressionValue(layout3, "fl_root1");
                activity5.highlightLayout(layout3);
                RotateChooseActivity activity6 = (RotateChooseActivity) this.target;
                Bitmap bitmap3 = activity6.rotated180Bitmap;
                if (bitmap3 != null) {
                    activity6.submitBitmap(bitmap3);
                    ((RotateChooseActivity) this.target).photoSearchTracker.reportRotateChoice(String.valueOf(1));
                }
                return Unit.INSTANCE;
            } else {
                Intrinsics.throwNpe("$receiver");
                throw null;
            }
        } else if ((View) view != null) {
            ((RotateChooseActivity) this.target).setupOptionViews();
            RotateChooseActivity activity7 = (RotateChooseActivity) this.target;
            FrameLayout layout4 = (FrameLayout) activity7.findViewById(R.id.fl_root0);
            Intrinsics.checkNotNullExpressionValue(layout4, "fl_root0");
            activity7.highlightLayout(layout4);
            RotateChooseActivity activity8 = (RotateChooseActivity) this.target;
            // Index 0 submits the unrotated originalBitmap and reports "0".
            Bitmap bitmap4 = activity8.originalBitmap;
            if (bitmap4 != null) {
                activity8.submitBitmap(bitmap4);
                ((RotateChooseActivity) this.target).photoSearchTracker.reportRotateChoice(String.valueOf(0));
            }
            return Unit.INSTANCE;
        } else {
            Intrinsics.throwNpe("$receiver");
            throw null;
        }
    }

    /**
     * Neither argument is checked here: an index outside 0 to 3 or a target that is not a
     * RotateChooseActivity fails only when a click calls invoke.
     */
    public RotatePreviewClickLambda(int i, Object obj) {
        super(1);
        this.index = i;
        this.target = obj;
    }
}
