/*
 * Lambda held by an AiThumbViewHolder. On a click it updates the holder's thumb state, true for up
 * and false for down, then plays haptic feedback on the pressed button's frame layout.
 */
package unnamed;

import android.widget.FrameLayout;

import app.solution.detail.ai.AiThumbViewHolder;
import app.ui.click.ViewUtilsKt;
import com.ss.android.tutoring.R;

/**
 * Click handler for the thumb up (kind 0) and thumb down (kind 1) buttons.
 */
public final class ThumbVoteListener extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
  public final int kind;
  public final Object owner;

  @Override
  public final Object invoke(final Object receiver) {
    switch (this.kind) {
      default: {
        throw null;
      }
      case 0: {
        // The receiver is only checked for null; a null receiver throws NullPointerException
        // before any state changes.
        if (receiver == null) {
          kotlin.jvm.internal.Intrinsics.throwNpe("$receiver");
          throw null;
        }
        ((AiThumbViewHolder)this.owner).updateThumbState(true);
        // The frame is looked up in the holder's itemView after the state update.
        FrameLayout frameLayout = (FrameLayout)((AiThumbViewHolder)this.owner).itemView.findViewById(R.id.fl_thumb_up);
        // Throws NullPointerException naming the view if itemView has no such frame.
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(frameLayout, "fl_thumb_up");
        ViewUtilsKt.hapticFeedback(frameLayout);
        return kotlin.Unit.INSTANCE;
      }
      case 1: {
        if (receiver == null) {
          kotlin.jvm.internal.Intrinsics.throwNpe("$receiver");
          throw null;
        }
        ((AiThumbViewHolder)this.owner).updateThumbState(false);
        FrameLayout frameLayout = (FrameLayout)((AiThumbViewHolder)this.owner).itemView.findViewById(R.id.fl_thumb_down);
        kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(frameLayout, "fl_thumb_down");
        ViewUtilsKt.hapticFeedback(frameLayout);
        return kotlin.Unit.INSTANCE;
      }
    }
  }

  /**
   * super(1) marks a one-argument lambda; any other kind makes invoke throw NullPointerException.
   */
  public ThumbVoteListener(final int kind, final Object owner) {
    super(1);
    this.kind = kind;
    this.owner = owner;
  }
}
