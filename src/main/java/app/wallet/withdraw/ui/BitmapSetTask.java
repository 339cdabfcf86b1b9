/*
 * Runs on the main thread to put a downloaded bitmap into the owning callback's ImageView,
 * skipping it when the view's tag no longer equals that URL.
 */
package app.wallet.withdraw.ui;

import android.graphics.Bitmap;

public class BitmapSetTask implements Runnable
{
    public final ImageLoadCallback owner;
    public final Bitmap bitmap;

    @Override
    public void run()
    {
        // verify the ImageView's tag is still the expected URL
        if (owner.url.equals(owner.view.getTag()))
        {
            owner.view.setImageBitmap(bitmap);
        }
    }

    public BitmapSetTask(ImageLoadCallback ownerRef, Bitmap result)
    {
        this.owner = ownerRef;
        this.bitmap = result;
    }
}
