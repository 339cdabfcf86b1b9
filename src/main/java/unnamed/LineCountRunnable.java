/*
 * Runnable that reads a hint TextView's line count from the owning AskTeacherActivity, stores it
 * through the matching setter, and then asks the activity to sync its hint lines.
 */
package unnamed;

import android.widget.TextView;

import com.fenrozo.business.submit.tutoring.AskTeacherActivity;
import com.ss.android.tutoring.R;

/**
 * Stores the line count of the video hint (kind 0) or the phone hint (kind 1) once it
 * is laid out.
 */
public final class LineCountRunnable implements Runnable {
  public final int kind;
  public final Object owner;

  @Override
  public final void run() {
    switch (this.kind) {
      default: {
        throw null;
      }
      case 0: {
        AskTeacherActivity askTeacherActivity = (AskTeacherActivity)this.owner;
        // getLineCount is read at run time, so the result depends on the view having been laid out
        // before this runs.
        final TextView textView = (TextView)((AskTeacherActivity)this.owner).findViewById(R.id.tv_solve_video_hint);
        // Throws NullPointerException naming the view if the layout has no such view.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView, "tv_solve_video_hint");
        // The count is stored before syncHintLines so that the sync sees the new value.
        askTeacherActivity.setVideoHintLines(textView.getLineCount());
        ((AskTeacherActivity)this.owner).syncHintLines();
        return;
      }
      case 1: {
        AskTeacherActivity askTeacherActivity = (AskTeacherActivity)this.owner;
        final TextView textView = (TextView)((AskTeacherActivity)this.owner).findViewById(R.id.tv_solve_phone_hint);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(textView, "tv_solve_phone_hint");
        askTeacherActivity.setPhoneHintLines(textView.getLineCount());
        ((AskTeacherActivity)this.owner).syncHintLines();
        return;
      }
    }
  }

  public LineCountRunnable(final int kind, final Object owner) {
    this.kind = kind;
    this.owner = owner;
  }
}
