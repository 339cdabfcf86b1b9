/*
 * Wraps another drawable and turns it in fixed angle steps, giving a stepped loading spinner. The
 * drawable schedules itself as its own Runnable: start or setVisible queue a frame, and run
 * advances the rotation, invalidates and queues the next frame. draw rotates the canvas about the
 * pivot before drawing the wrapped drawable. RotatingDrawableState carries the pivot, timing and
 * segment settings, so copies can be made through getConstantState.
 */
package app.share.progress;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;

public class RotatingDrawable extends Drawable implements Drawable.Callback, Runnable, Animatable {

   /**
    * Settings and the wrapped drawable; each copy made from the constant state gets its own state
    * and its own clone of the wrapped drawable.
    */
   public RotatingDrawableState state;

   public float rotation;
   /**
    * Degrees per step; with the default 12 segments this is 30.
    */
   public float sweepAngle;
   public boolean running;
   public boolean mutated;

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean isRunning() {
      return running;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void start() {
      if (!running) {
         running = true;
         scheduleFrame();
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void stop() {
      running = false;
      // Removes the pending frame, so run stops until something schedules a frame again.
      unscheduleSelf(this);
   }

   /**
    * Settings for the currently set drawable
    */
   public final void setupDrawable() {
      // Recomputed because a copy takes segmentCount from its source state; a segmentCount of 0
      // would give an infinite step.
      sweepAngle = 360.0f / this.state.segmentCount;
      if (this.state.drawable != null) {
         this.state.drawable.setFilterBitmap(true);
         if (this.state.drawable instanceof BitmapDrawable) {
            ((BitmapDrawable)this.state.drawable).setAntiAlias(true);
         }
      }
   }

   /**
    * Schedule next frame of animation
    */
   public final void scheduleFrame() {
      // Removing any pending frame first means repeated calls replace the frame instead of
      // stacking more.
      unscheduleSelf(this);
      // The next frame comes frameDelay milliseconds later on the uptime clock; with the defaults
      // of 100 ms and 12 steps, one full turn takes about 1.2 seconds.
      scheduleSelf(this, SystemClock.uptimeMillis() + this.state.frameDelay);
   }

   public RotatingDrawable(Drawable drawable) {
      this.state = new RotatingDrawableState(null, this, null);
      this.state.drawable = drawable;

      // Default values
      this.state.pivotX = 0.5f;
      this.state.relativePivotX = true;
      this.state.pivotY = 0.5f;
      this.state.relativePivotY = true;
      this.state.segmentCount = 12;
      this.sweepAngle = 360.0f / this.state.segmentCount;
      this.state.frameDelay = 100;

      setupDrawable();
   }

   private RotatingDrawable(RotatingDrawableState state, Resources res) {
      // Copy path used by the constant state: it clones the wrapped drawable and copies the
      // settings.
      this.state = new RotatingDrawableState(state, this, res);
      setupDrawable();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public int getChangingConfigurations() {
      return super.getChangingConfigurations() | this.state.configChanges | this.state.drawable.getChangingConfigurations();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public Drawable mutate() {
      // For a plain Drawable, super.mutate returns this, so the wrapped drawable is mutated once
      // and later calls do nothing.
      if (!mutated && super.mutate() == this) {
         state.drawable.mutate();
         mutated = true;
      }
      return this;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void run() {
      // With 30-degree steps the angle goes 0, 30 and so on up to 330; the next step gives 360,
      // which exceeds 330 and wraps to 0.
      this.rotation += this.sweepAngle;
      if(this.rotation > 360.0f - this.sweepAngle) {
         this.rotation = 0;
      }
      invalidateSelf();
      scheduleFrame();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public ConstantState getConstantState() {
      // Whether the wrapped drawable can be copied is checked once and cached; if it can't, null
      // is returned and this drawable cannot be cloned.
      if (!this.state.constantStateChecked) {
         this.state.hasConstantState = this.state.drawable.getConstantState() != null;
         this.state.constantStateChecked = true;
      }
      if (this.state.hasConstantState) {
         this.state.configChanges = getChangingConfigurations();
         return this.state;
      }
      return null;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setAlpha(int alpha) {
      this.state.drawable.setAlpha(alpha);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void setColorFilter(ColorFilter cf) {
      this.state.drawable.setColorFilter(cf);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean getPadding(Rect padding) {
      return this.state.drawable.getPadding(padding);
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean isStateful() {
      return this.state.drawable.isStateful();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public int getOpacity() {
      return this.state.drawable.getOpacity();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   @SuppressLint("NewApi")
   public void invalidateDrawable(Drawable who) {
      // Events from the wrapped drawable are forwarded with this wrapper as the source, so the
      // host redraws and schedules the wrapper.
      Callback callback = getCallback();
      if (callback != null) {
         callback.invalidateDrawable(this);
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   @SuppressLint("NewApi")
   public void scheduleDrawable(Drawable who, Runnable what, long when) {
      Callback callback = getCallback();
      if (callback != null) {
         callback.scheduleDrawable(this, what, when);
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   @SuppressLint("NewApi")
   public void unscheduleDrawable(Drawable who, Runnable what) {
      Callback callback = getCallback();
      if (callback != null) {
         callback.unscheduleDrawable(this, what);
      }
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void onBoundsChange(Rect bounds) {
      this.state.drawable.setBounds(bounds.left, bounds.top, bounds.right, bounds.bottom);
   }

   /**{@inheritDoc}*/
   @Override
   public int getIntrinsicWidth() {
     return this.state.drawable.getIntrinsicWidth();
   }

   /**{@inheritDoc}*/
   @Override
   public int getIntrinsicHeight() {
     return this.state.drawable.getIntrinsicHeight();
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public boolean setVisible(boolean visible, boolean restart) {
      // Only a change to visible, or an explicit restart, resets the angle and queues a frame;
      // hiding always removes the pending frame.
      this.state.drawable.setVisible(visible, restart);
      boolean changed = super.setVisible(visible, restart);
      if (visible) {
         if (changed || restart) {
            this.rotation = 0;
            scheduleFrame();
         }
      } else {
         unscheduleSelf(this);
      }
      return changed;
   }

   /**
    * {@inheritDoc}
    */
   @Override
   public void draw(Canvas canvas) {
			// Save and restore keep the rotation from affecting anything drawn later on the
			// canvas.
			int restoreCount = canvas.save();

      Drawable wrapped = this.state.drawable;
			Rect bounds = wrapped.getBounds();

			// A relative pivot is a fraction of the size, otherwise an absolute offset; for
			// example, 0.5 on 48x48 bounds gives 24,24, which is then shifted by the bounds' left
			// and top.
			int w = bounds.right - bounds.left;
			int h = bounds.bottom - bounds.top;

			// Pivot point
			float px = this.state.relativePivotX ? w * this.state.pivotX : this.state.pivotX;
			float py = this.state.relativePivotY ? h * this.state.pivotY : this.state.pivotY;

			// Explicit rotation
      canvas.rotate(this.rotation, px + bounds.left, py + bounds.top);

			wrapped.draw(canvas);
			canvas.restoreToCount(restoreCount);
   }
   /**
    * Settings shared by copies; newDrawable builds a fresh RotatingDrawable from them, with or
    * without resources.
    */
   public static final class RotatingDrawableState extends ConstantState {

      public int configChanges;

      public boolean relativePivotX;
      public float pivotX;
      public boolean relativePivotY;
      public float pivotY;

      public int frameDelay;
      public int segmentCount;

      public Drawable drawable;

      public boolean hasConstantState;
      public boolean constantStateChecked;

      @Override
      public Drawable newDrawable() {
         return new RotatingDrawable(this, null);
      }

      @Override
      public int getChangingConfigurations() {
         return this.configChanges;
      }

      @Override
      public Drawable newDrawable(Resources res) {
         return new RotatingDrawable(this, res);
      }

      public RotatingDrawableState(RotatingDrawableState state, RotatingDrawable owner, Resources res) {
         if (state != null) {
            if (res != null) {
               // The wrapped drawable is cloned through its own constant state, which
               // getConstantState only hands out after confirming it exists.
               this.drawable = state.drawable.getConstantState().newDrawable(res);
            } else {
               this.drawable = state.drawable.getConstantState().newDrawable();
            }
            // The clone reports invalidation and scheduling to its new owner.
            this.drawable.setCallback(owner);

            this.relativePivotX = state.relativePivotX;
            this.pivotX = state.pivotX;

            this.relativePivotY = state.relativePivotY;
            this.pivotY = state.pivotY;

            this.segmentCount = state.segmentCount;
            this.frameDelay = state.frameDelay;

            this.constantStateChecked = true;
            this.hasConstantState = true;
         }
      }
   }
}
