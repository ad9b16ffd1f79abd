/*
 * Shows an ad's banner inside a dialog, either as one static image or as an auto-scrolling pager
 * over three images. The constructor finds the dialog's image view and pager and puts four
 * ready-made image views into the adapter's reuse pool. bindNews first calls prepareImages, which
 * may rebuild the entity's lbimg list from miniimg and pick the mode. Mode 1 loads one image into
 * the static view. Mode 2 gives the adapter three URLs, swaps the pager in and starts a 3-second
 * auto-advance, which touches, resumeScroll and stopAutoScroll start and stop through one shared
 * Handler and runnable.
 */
package android.support.shadow.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.support.shadow.R;
import android.support.shadow.AdDeviceInfo;
import android.support.shadow.bean.Image;
import android.support.shadow.bean.NewsEntity;
import android.support.shadow.view.RoundCornerImageView1;
import android.support.shadow.view.slow.SlPagerAdapter;
import android.support.shadow.view.slow.SlViewPager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class AdCarousel {
    Context mContext;

    ImageView imageView;
    SlViewPager viewPager;
    private CarouselAdapter adapter;
    LinkedList<View> views;

    /**
     * 1 means a single static image and 2 means the three-image pager; setupViews sets it to 1,
     * and only prepareImages changes it afterwards.
     */
    private int mode;
    /**
     * Created without a Looper argument, so it posts to the looper of the thread that built this
     * object.
     */
    Handler mHandler = new Handler();
    /**
     * Moves one page forward and then reposts itself, so it keeps firing every 3000 ms until
     * stopAutoScroll removes it.
     */
    Runnable autoScroll = new Runnable() {
        @Override
        public final void run() {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
            mHandler.postDelayed(this, 3000);
        }
    };

    public AdCarousel(Dialog dialog) {
        mContext = dialog.getContext();
        imageView = dialog.findViewById(R.id.ad_img);
        viewPager = dialog.findViewById(R.id.ad_viewpager);

        setupViews();
    }

    private void setupViews() {
        adapter = new CarouselAdapter();

        views = new LinkedList<>();
        views.add(imageView);

        // These four views start out in the adapter's recycled pool, so the first pages reuse them
        // instead of creating new views.
        for (int i = 0; i < 4; i ++) {
            ImageView v = new RoundCornerImageView1(mContext);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                       ViewGroup.LayoutParams.WRAP_CONTENT));
            views.add(v);
            adapter.recycled.add(v);
        }

        mode = 1;
    }

    public final void bindNews(NewsEntity news) {
        if (! prepareImages(news)) { return; }

        Image image = news.getLbimg().get(0);
        int w = image.getImgwidth();
        int h = image.getImgheight();
        // Height-to-width ratio of the first image, with 0.5 when either size is missing; for
        // 640x320 it is 0.5, so a view 1080 wide gets height 540.
        float ratio = w > 0 && h > 0 ? h * 1.0f / w : 0.5f;
        // getWidth is 0 before layout, which would give a height of 0.
        int width = imageView.getWidth();
        int height = (int) (width * ratio);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.width = width;
        params.height = height;
        imageView.setLayoutParams(params);

        final String src = image.getSrc();
        if (mode == 1) {
            // Posting the load to the view's queue lets the resize above take effect first.
            imageView.post(new Runnable() {
                @Override
                public final void run() {
                    AdDeviceInfo.loadImage(mContext, imageView, src);
                }
            });
        } else {
            // Reads indices 0 to 2 of lbimg, so this branch needs at least three images there.
            List<String> urls = new ArrayList<>();
            urls.add(src);
            urls.add(news.getLbimg().get(1).getSrc());
            urls.add(news.getLbimg().get(2).getSrc());
            CarouselAdapter adapter = this.adapter;
            adapter.urls = urls;
            if (adapter.urls != null) {
                adapter.pageCount = adapter.urls.size();
            }
            viewPager.setAdapter(this.adapter);
            // Starting far from 0 lets the user swipe backwards too; with 3 URLs, 200 % 3 = 2, so
            // the third URL is shown first.
            viewPager.setCurrentItem(200, false);
            viewPager.getLayoutParams().height = height;
            viewPager.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.GONE);
            startAutoScroll();
            viewPager.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public final boolean onTouch(View v, MotionEvent event) {
                    // Auto-scroll pauses while a finger is down or moving and restarts on up or
                    // cancel; returning false leaves the swipe to the pager.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_CANCEL:
                            startAutoScroll();
                            break;
                        case MotionEvent.ACTION_DOWN:
                        case MotionEvent.ACTION_MOVE:
                            stopAutoScroll();
                            break;
                        case MotionEvent.ACTION_UP:
                            startAutoScroll();
                            break;
                    }
                    return false;
                }
            });
        }
    }

    /**
     * Returns true at once when lbimg already has a first entry with a non-empty src, and then
     * leaves mode as it was. Otherwise it builds a new lbimg from miniimg: with three or more
     * images it takes the first three and sets mode 2, and with one or two it takes only the first
     * and sets mode 1. It changes the entity in place and returns false for null news or an empty
     * miniimg.
     */
    public final boolean prepareImages(NewsEntity news) {
        if (news == null) { return false; }

        List<Image> images = news.getLbimg();
        if (images != null && ! images.isEmpty()
                && ! TextUtils.isEmpty(images.get(0).getSrc())) {
            return true;
        }

        images = news.getMiniimg();
        if (images == null || images.isEmpty()) { return false; }

        int count = images.size();
        List<Image> lbimg = new ArrayList<>();
        if (count >= 3) {
            mode = 2;
            lbimg.add(images.get(0));
            lbimg.add(images.get(1));
            lbimg.add(images.get(2));
        } else {
            mode = 1;
            lbimg.add(images.get(0));
        }
        news.setLbimg(lbimg);
        return true;
    }

    final void startAutoScroll() {
        // Removing first means repeated calls never leave more than one pending advance.
        stopAutoScroll();
        mHandler.postDelayed(autoScroll, 3000);
    }

    public final void resumeScroll() {
        if (mode == 2) {
            startAutoScroll();
        }
    }

    public final void stopAutoScroll() {
        mHandler.removeCallbacks(autoScroll);
    }


    /**
     * Endless pager adapter that maps each position onto the URL list and keeps removed views in a
     * pool for reuse.
     */
    static final class CarouselAdapter extends SlPagerAdapter {
        List<String> urls;
        /**
         * Set by bindNews from urls.size() and used as the modulus in instantiateItem.
         */
        int pageCount;
        LinkedList<View> recycled = new LinkedList<>();

        public CarouselAdapter() { }

        // Practically endless paging; positions wrap around the url list
        @Override
        public final int getCount() {
            // Returns 0 until bindNews assigns urls, so the pager shows no pages before then.
            return urls != null ? Integer.MAX_VALUE : 0;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView;
            // Takes a view from the front of the pool when there is one, and otherwise creates a
            // new full-width view.
            if (recycled != null && recycled.size() > 0) {
                imageView = (ImageView) recycled.getFirst();
                recycled.removeFirst();
            } else {
                imageView = new RoundCornerImageView1(container.getContext());
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                                           ViewGroup.LayoutParams.WRAP_CONTENT));
            }

            // For example, position 201 with 3 URLs gives index 0.
            String image = urls.get(position % pageCount);
            AdDeviceInfo.loadImage(container.getContext(), imageView, image);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            View view = (View) object;
            container.removeView((View) object);
            // Destroyed pages go to the end of the pool, ready for the next instantiateItem.
            if (object != null) {
                recycled.addLast(view);
            }
        }

        @Override
        public final boolean isViewFromObject(View view, Object object) {
            // Each page's key object is its own view, as returned by instantiateItem.
            return view == object;
        }
    }
}
