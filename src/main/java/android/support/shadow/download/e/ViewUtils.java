package android.support.shadow.download.e;

import android.content.Context;
import android.util.TypedValue;

/** Size conversions for the download views. */
public final class ViewUtils {

    public static final class Units {

        public static int dp2px(Context context, int dp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
        }

        public static int sp2px(Context context, int sp) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
        }
    }
}
