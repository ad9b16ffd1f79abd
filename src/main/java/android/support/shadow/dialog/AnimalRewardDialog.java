/*
 * Reward dialog variant that wraps the ad image area in an animated frame chosen by dialogStyle.
 * onInitViews inflates the animation layout and moves the existing image children into it. It also
 * stores the animation frame's left padding in bottomOffset. createCloseParams adds that offset to
 * the close button's bottom margin, so the close button moves only if onInitViews has already run.
 */
package android.support.shadow.dialog;

import android.content.Context;
import android.support.shadow.R;
import android.support.shadow.RewardInfo;
import android.support.shadow.ads.NewsAdUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 动画弹窗
 */
public final class AnimalRewardDialog extends RewardDialog {
    /**
     * Set from the animation frame's left padding in onInitViews, or 0 when the image frame is
     * missing.
     */
    private int bottomOffset;

    /**
     * 构造函数
     *
     * @param context   上下文环境
     * @param style     弹窗类型
     * @param config    提示信息
     * @param listener  事件监听
     */
    public AnimalRewardDialog(Context context, int style, RewardInfo config, DialogListener listener) {
        super(context, style, config, listener);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_reward;
    }

    @Override
    protected final FrameLayout.LayoutParams createCloseParams() {
        FrameLayout.LayoutParams lp = super.createCloseParams();
        // Adds to the base margin rather than replacing it.
        lp.bottomMargin += bottomOffset;
        return lp;
    }


    @Override
    protected final void onInitViews() {
        FrameLayout flImage = (FrameLayout) findViewById(R.id.ad_img_fl);
        int defStyle = dialogStyle;
        int padding;
        if (flImage != null) {
            // step 1. 加载动画视图
            int layoutId;
            // Styles 2 to 5 each map to their own animation layout. Any other value, such as 0 or
            // 1, falls back to the around layout.
            switch (defStyle) {
                case 5:
                    layoutId = R.layout.view_animal_spark;
                    break;
                case 3:
                    layoutId = R.layout.view_animal_line;
                    break;
                case 2:
                    layoutId = R.layout.view_animal_ball;
                    break;
                case 4:
                    layoutId = R.layout.view_animal_alpha;
                    break;
                default:
                    layoutId = R.layout.view_animal_around;
                    break;
            }

            // Inflated with a null parent, so the XML root's layout params are not applied before
            // it is added to flImage.
            FrameLayout lottieView = (FrameLayout) LayoutInflater.from(flImage.getContext()).inflate(layoutId, null);

            // step 2. 将原有子视图移入动画视图
            for (int count = flImage.getChildCount(); count > 0; --count) {
                View view = flImage.getChildAt(0);
                // A view must be detached from its parent before addView, or Android throws
                // IllegalStateException.
                flImage.removeView(view);
                lottieView.addView(view);
            }
            flImage.addView(lottieView);

            // step 3. 计算边距
            padding = lottieView.getPaddingLeft();
        } else {
            padding = 0;
        }
        bottomOffset = padding;
        // After the move, flImage's only child is lottieView, so these margins apply to the
        // animation frame itself. Example: with 10px padding and dipToPx(25) giving 75px, both
        // side margins become 65px.
        if (flImage != null && flImage.getChildCount() > 0) {
            View icon = flImage.getChildAt(0);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) icon.getLayoutParams();
            int margin = NewsAdUtils.dipToPx(25) - padding;
            lp.leftMargin = lp.rightMargin = margin;
        }
    }
}
