/*
 * Two stacked banner rows take turns showing entries of a DrawLottreyPersonBean list, one row
 * sliding up out of view while the other slides in. setList stores a copy, and showFirstItem fills
 * the first row and, for more than one entry, posts scrollRunnable on the handler; each scrollText
 * tick fills both rows with consecutive entries, runs two 300 ms translationY animations and
 * reposts itself 3000 ms later. The started flag stops showFirstItem from queuing a second ticker,
 * and getTime adds a minutes-ago text counted from baseTime.
 */
package com.melrivik.weather.wegdit;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melrivik.weather.R;
import com.melrivik.weather.data.bean.DrawLottreyPersonBean;

import java.util.ArrayList;
import java.util.List;

public class ScrollTextView extends LinearLayout {
    private LinearLayout banner2Layout;
    private TextView banner1NameView;
    private LinearLayout banner1Layout;
    private TextView banner1BonusView;

    private TextView banner2NameView;
    private TextView banner2BonusView;
    private Long startTime = 0L;
    /**
     * Which row the current tick moves out: true sends banner 1 up and brings banner 2 in, false
     * the reverse.
     */
    private boolean flipped = false;
    /**
     * Index of the outgoing row's entry; the incoming row shows position + 1.
     */
    private int position = 0;
    /**
     * Slide distance in pixels between the two row positions.
     */
    private int offsetY = 100;

    public Handler handler;
    public Runnable scrollRunnable;
    private List<DrawLottreyPersonBean> list;
    private int translation1Start;
    private int translation1End;
    private int translation2Start;
    private int translation2End;
    public boolean started = false;
    /**
     * Zero means unset; getTime then sets it to one minute before its first call.
     */
    private Long baseTime = startTime;

    public ScrollTextView(Context context) {
        this(context, null);
    }

    public ScrollTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScrollTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        View view = LayoutInflater.from(context).inflate(R.layout.widget_scroll_text_layout, this);
        banner1Layout = (LinearLayout) view.findViewById(R.id.ll_banner1);
        banner2Layout = (LinearLayout) view.findViewById(R.id.ll_banner2);

        banner1NameView = (TextView) view.findViewById(R.id.banner_1_tv1);
        banner1BonusView = (TextView) view.findViewById(R.id.banner_1_tv2);
        banner2NameView = (TextView) view.findViewById(R.id.banner_2_tv1);
        banner2BonusView = (TextView) view.findViewById(R.id.banner_2_tv2);


        handler = new Handler();
        scrollRunnable = () -> {
            scrollText();
        };
    }

    private void scrollText() {
        flipped = !flipped;
        // Trace with [A, B, C] stored as [A, B, C, A]: ticks show A to B, B to C, C to A; position
        // is then 3, the duplicate of A, so it rewinds to 0 and the next tick shows A to B with no
        // visible jump.
        if (position == list.size() - 1) {
            position = 0;
        }
        if (flipped) {
            banner1NameView.setText(list.get(position).getNickname() + getTime()+" 抽中了 ");
            banner1BonusView.setText(list.get(position).getBonus() + "金币");
            position++;
            banner2NameView.setText(list.get(position).getNickname() + getTime()+" 抽中了 ");
            banner2BonusView.setText(list.get(position).getBonus() + "金币");
        } else {
            banner2NameView.setText(list.get(position).getNickname() + getTime()+" 抽中了 ");
            banner2BonusView.setText(list.get(position).getBonus() + "金币");
            position++;
            banner1NameView.setText(list.get(position).getNickname() + getTime()+" 抽中了 ");
            banner1BonusView.setText(list.get(position).getBonus() + "金币");
        }

        // The outgoing row moves from 0 to -offsetY and the incoming row from offsetY to 0; an
        // unflipped tick swaps the two rows' roles.
        translation1Start = flipped ? 0 : offsetY;
        translation1End = flipped ? -offsetY : 0;
        ObjectAnimator banner1TranslationAnimator = ObjectAnimator.ofFloat(banner1Layout, "translationY", translation1Start, translation1End);
        banner1TranslationAnimator.setDuration(300).start();

        translation2Start = flipped ? offsetY : 0;
        translation2End = flipped ? 0 : -offsetY;
        ObjectAnimator banner2TranslationAnimator = ObjectAnimator.ofFloat(banner2Layout, "translationY", translation2Start, translation2End);
        banner2TranslationAnimator.setDuration(300).start();

        // Reposting keeps the ticker running every 3 s until showFirstItem removes the callback.
        handler.postDelayed(scrollRunnable, 3000);
    }

    public List<DrawLottreyPersonBean> getList() {
        return list;
    }

    public void setTime(Long startTime){
        this.baseTime = startTime;
    }

    @SuppressWarnings("unchecked")
    public void setList(List<?> list) {
        // Keeps a copy with the first element appended again, so the caller's list is left as it
        // is; list must not be null.
        this.list = new ArrayList<>((List<DrawLottreyPersonBean>) list);
        // Rewinding keeps position in range for the new list; because the cast is unchecked, wrong
        // element types fail only when an entry is read.
        position = 0;

        // A single entry gets no duplicate, and scrollText needs at least two stored entries since
        // it reads position + 1.
        if (list.size()>1) {
            this.list.add(this.list.get(0));
        }
    }

    public boolean isScrolling() {
        return started;
    }

    /** false lets the next showFirstItem start the ticker again. */
    public void setScrolling(boolean scrolling) {
        // Only the flag changes; a tick already posted still runs and reposts itself.
        started = scrolling;
    }


    /**
     * Requires setList first. Entry 0 goes into banner 1; with more than one entry the first tick
     * is scheduled once, guarded by started, otherwise pending ticks are removed and started is
     * cleared.
     */
    public final void showFirstItem(){
        banner1NameView.setText(list.get(0).getNickname()+getTime()+"  "+"抽中了 ");
        banner1BonusView.setText(list.get(0).getBonus() +"金币");

        if(list.size()>1){
            if(!started){
                started = true;
                handler.postDelayed(scrollRunnable, 3000);
            }
        }else{
            handler.removeCallbacks(scrollRunnable);
            started = false;
        }
    }

    /**
     * Whole minutes since baseTime, never below 1: an unset baseTime gives 1, one 5.5 minutes back
     * gives 5; baseTime is unboxed, so setTime(null) makes this throw NullPointerException.
     */
    private String getTime(){
        if(baseTime ==0){
            baseTime =(System.currentTimeMillis()-60*1000);
        }
        int min = (int)((System.currentTimeMillis()-baseTime)/1000/60);
        if(min==0){
            min = min+1;
        }
        return " "+min + "分钟前 ";
    }
}
