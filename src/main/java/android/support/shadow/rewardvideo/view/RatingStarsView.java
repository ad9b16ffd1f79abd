package android.support.shadow.rewardvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** An ad's rating as stars: setRating("5", "4.5") shows four full stars, a half one and an empty one of five. */
public class RatingStarsView extends TextView {

    public RatingStarsView(Context context) {
        super(context);
    }

    public RatingStarsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRating(String stars, String rating) {
        int count = (int) parse(stars, 5);
        double value = Math.max(0, Math.min(count, parse(rating, count)));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            text.append(value >= i + 1 ? '\u2605' : value > i ? '\u2bea' : '\u2606');
        }
        setText(text);
    }

    private static double parse(String s, double def) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return def;
        }
    }
}
