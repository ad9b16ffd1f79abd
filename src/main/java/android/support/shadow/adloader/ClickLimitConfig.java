/*
 * Holds a per-day ad click count and its daily maximum. Both are read once from the config string
 * cash_strategy_dsp_feed_click_count_maximum, which has three comma-separated parts: date, count
 * and maximum.
 */
package android.support.shadow.adloader;

import android.support.shadow.AdDeviceInfo;
import android.text.TextUtils;

import java.util.Calendar;

public final class ClickLimitConfig {

	public volatile int clickMaximum;
	public String date;
    public int clickCount;

    private ClickLimitConfig() {
		String param = AdDeviceInfo.getConfigString("cash_strategy_dsp_feed_click_count_maximum", null);
		// A missing config, or one without exactly three parts, starts a fresh day with count 0
		// and maximum 10.
		if (TextUtils.isEmpty(param)) {
			clickMaximum = 10;
			date = this.today();
		} else {
			String[] tmp = param.split(",");
			if (tmp.length != 3) {
				clickMaximum = 10;
				date = this.today();
			} else {
				// For example, "D,3,20" gives count 3 and maximum 20, then the count resets to 0
				// unless D equals today's string. An unparsable count falls back to 0, and an
				// unparsable maximum to 10.
				this.date = tmp[0];
				this.clickCount = this.parseInt(tmp[1], 0);
				this.clickMaximum = this.parseInt(tmp[2], 10);
				this.checkAndResetDay();
			}
		}
    }

    private int parseInt(String s, int d) {
		try {
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return d;
		}
	}

	/**
	 * Returns false and zeroes the count when the stored date is not today, and true when it is.
	 */
	public final boolean checkAndResetDay() {
		String today = this.today();
		if (!today.equals(this.date)) {
			this.date = today;
			this.clickCount = 0;
			return false;
		}
		return true;
	}

    private String today() {
		Calendar c = Calendar.getInstance();
		// The month is 1-based and no part is zero-padded, so a stored date must match this exact
		// format for its count to carry over.
		return c.get(Calendar.YEAR) + "-" + (c.get(Calendar.MONTH) + 1) + "-" + c.get(Calendar.DAY_OF_MONTH);
	}

	public static final class InstanceHolder {

		/**
		 * Created when InstanceHolder is first used, so the config is read at that moment.
		 */
		private static ClickLimitConfig instance = new ClickLimitConfig();

        public static ClickLimitConfig getInstance() {
			return instance;
		}
	}
}
