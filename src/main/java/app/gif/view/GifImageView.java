/*
 * Routes image and background resource ids through a GIF drawable built from the resource and
 * falls back to the view's normal resource loading when that drawable can't be created. Both
 * overridden setters funnel into loadGif, which hands loopCount to the drawable before attaching
 * it.
 */
package app.gif.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;

import com.android.ttcjpaysdk.gif.TTCJPayGifDrawable;

import java.io.IOException;

import androidx.appcompat.widget.AppCompatImageView;

public class GifImageView extends AppCompatImageView {
    /**
     * Passed to the drawable's a() on each load, so a new value only affects resources set after
     * the change.
     */
    public int loopCount = -1;
    public GifImageView(Context context) {
        super(context);
    }

    @Override
    public void setBackgroundResource(int resid) {
        loadGif(false, resid, getResources());
    }

    @Override
    public void setImageResource(int resid) {
        loadGif(true, resid, getResources());
    }

    /**
     * 播放GIF动图，加载失败时退回普通资源
     *
     * @param setImage true设置给前景（即使用setImageDrawable方法设置给）；
     *                 false设置给背景（即使用setBackground方法设置给），此方法接口要求API16
     * @param resId    资源id
     * @param res      资源
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void loadGif(boolean setImage, int resId, Resources res) {
        try {
            // Building the drawable throws IOException or Resources.NotFoundException for a
            // resource it can't use, and that selects the fallback below.
            TTCJPayGifDrawable gifDrawable = new TTCJPayGifDrawable(res, resId);
            gifDrawable.a(loopCount);
            if (setImage) {
                setImageDrawable(gifDrawable);
            } else {
                setBackground(gifDrawable);
            }
        } catch (IOException | Resources.NotFoundException e) {
            if (setImage) {
                // The fallback must go to super, because this class's own setters would route
                // straight back into loadGif and recurse.
                super.setImageResource(resId);
            } else {
                super.setBackgroundResource(resId);
            }
        }
    }
}
