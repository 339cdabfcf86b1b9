/* Stand-in for the Caijing pay SDK's view TTCJPayNewAdBannerCarouselView (not served): a banner carousel.
 * It shows one page at a time and moves on after each page's time; pages count from 1 (the SDK's loop page 0
 * is not shown). Net images are not fetched: each page is a plain image view tagged with its URL. */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class TTCJPayNewAdBannerCarouselView extends FrameLayout {
    public interface OnItemShowListener {
        void onItemShow(int pos);
    }

    public interface OnPageClickListener {
        void onPageClick(int pos);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<ImageView> pages = new ArrayList<>();
    private List<Integer> autoPlayTimes = new ArrayList<>();
    private boolean autoPlay;
    private boolean playing;
    private int current;
    private OnItemShowListener showListener;
    private OnPageClickListener clickListener;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!playing || pages.isEmpty()) {
                return;
            }
            showPage(current % pages.size() + 1);
            scheduleNext();
        }
    };

    public TTCJPayNewAdBannerCarouselView(Context context) {
        super(context);
    }

    public TTCJPayNewAdBannerCarouselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAutoPlay(boolean autoPlay) {
        this.autoPlay = autoPlay;
    }

    public void setAutoPlayTimes(List<Integer> times) {
        this.autoPlayTimes = times == null ? new ArrayList<Integer>() : times;
    }

    public void setOnItemShowListener(OnItemShowListener listener) {
        this.showListener = listener;
    }

    public void setOnItemClickListener(OnPageClickListener listener) {
        this.clickListener = listener;
    }

    public void setNetImage(List<String> urls) {
        removeAllViews();
        pages.clear();
        if (urls == null) {
            return;
        }
        for (int i = 0; i < urls.size(); i++) {
            final int pos = i + 1;
            ImageView page = new ImageView(getContext());
            page.setTag(urls.get(i));
            page.setVisibility(GONE);
            page.setOnClickListener(v -> {
                if (clickListener != null) {
                    clickListener.onPageClick(pos);
                }
            });
            pages.add(page);
            addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (!pages.isEmpty()) {
            showPage(1);
        }
    }

    public void startAutoPlay() {
        if (!autoPlay || pages.size() < 2 || playing) {
            return;
        }
        playing = true;
        scheduleNext();
    }

    public void stopAutoPlay() {
        playing = false;
        handler.removeCallbacks(next);
    }

    private void scheduleNext() {
        int index = current - 1;
        long delay = index >= 0 && index < autoPlayTimes.size() && autoPlayTimes.get(index) > 0 ? autoPlayTimes.get(index) : 3000L;
        handler.postDelayed(next, delay);
    }

    private void showPage(int pos) {
        current = pos;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).setVisibility(i == pos - 1 ? VISIBLE : GONE);
        }
        if (showListener != null) {
            showListener.onItemShow(pos);
        }
    }
}
