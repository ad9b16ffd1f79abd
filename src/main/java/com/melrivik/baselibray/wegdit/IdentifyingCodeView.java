/*
 * A verification-code entry made of a row of non-focusable boxes fed by one EditText with its
 * cursor hidden. The constructor inflates layout_identifying_code and reads the box count, size,
 * colours and backgrounds. onFinishInflate then builds the boxes and wires the listeners. Each
 * typed character is moved into the first empty box and the input is cleared again, while a delete
 * key press empties the last filled box, so the boxes hold the code and the EditText stays empty
 * between keystrokes. InputCompleteListener hears of each character added or removed, and
 * getTextContent joins the boxes.
 */
package com.melrivik.baselibray.wegdit;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melrivik.baselibray.R;

/**
 * 自定义验证码输入类
 */
public class IdentifyingCodeView extends RelativeLayout {
    EditText inputEditText;
    private LinearLayout container;


    /**
     * One box per code digit, created in onFinishInflate; it stays null until then, so setText,
     * getTextContent and the key handler need inflation to have finished.
     */
    private TextView[] codeViews;


    private int codeCount;
    private int itemWidth;
    private Drawable dividerDrawable;
    private float   textSize;
    private int textColor;
    private Drawable focusBackground;
    private Drawable normalBackground;


    private InputCompleteListener inputCompleteListener;

    public IdentifyingCodeView(Context context) {
        this(context, null);
    }

    public IdentifyingCodeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IdentifyingCodeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView        = inflater.inflate(R.layout.layout_identifying_code, this);

        container = contentView.findViewById(R.id.container_et);
        inputEditText = contentView.findViewById(R.id.et);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IdentifyingCodeView, defStyleAttr, 0);
        // The defaults are one box, a 42 px width, 16 px text and opaque white text. The divider
        // and both backgrounds stay null when not set.
        codeCount = typedArray.getInteger(R.styleable.IdentifyingCodeView_icv_et_number, 1);

        itemWidth = typedArray.getDimensionPixelSize(R.styleable.IdentifyingCodeView_icv_et_width, 42);

        dividerDrawable = typedArray.getDrawable(R.styleable.IdentifyingCodeView_icv_et_divider_drawable);
        textSize = typedArray.getDimensionPixelSize(R.styleable.IdentifyingCodeView_icv_et_text_size, 16);
        textColor = typedArray.getColor(R.styleable.IdentifyingCodeView_icv_et_text_color, 0xFFFFFFFF);
        focusBackground = typedArray.getDrawable(R.styleable.IdentifyingCodeView_icv_et_bg_focus);

        normalBackground = typedArray.getDrawable(R.styleable.IdentifyingCodeView_icv_et_bg_normal);

        typedArray.recycle();
    }

    /**
     * This runs after the constructor has read the attributes, because it needs codeCount and the
     * sizes. codeCount must be at least 1, since codeViews[0] is read below.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        Context context = getContext();
        int codeLength = codeCount;
        int itemWidth = this.itemWidth;
        Drawable dividerDrawable = this.dividerDrawable;
        float textSize = this.textSize;
        int textColor = this.textColor;


       inputEditText.setCursorVisible(false);

        // The length filter caps one paste at codeLength characters, so one afterTextChanged round
        // never brings more characters than there are boxes.
        InputFilter[] filters = {new InputFilter.LengthFilter(codeLength)};
        inputEditText.setFilters(filters);

        if(dividerDrawable != null) {
            dividerDrawable.setBounds(0, 0, dividerDrawable.getMinimumWidth(), dividerDrawable.getMinimumHeight());
            container.setDividerDrawable(dividerDrawable);
        }

        // The boxes are EditTexts made non-focusable, so only inputEditText takes keys. Each is
        // square at itemWidth px, and textSize is applied in raw pixels because it was read as a
        // pixel dimension.
        codeViews = new TextView[codeLength];
        for(int i = 0; i < codeViews.length; i++) {
            EditText codeView = new EditText(context);
            codeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            codeView.setTextColor(textColor);
            codeView.setWidth(itemWidth);
            codeView.setHeight(itemWidth);
            if (i ==0){
                codeView.setBackgroundDrawable(focusBackground);
            }else {
                codeView.setBackgroundDrawable(normalBackground);
            }

            codeView.setGravity(Gravity.CENTER);
            codeView.setFocusable(false);

            codeViews[i] = codeView;
        }
        codeViews[0].setBackgroundDrawable(focusBackground);
        addCodeViews(codeViews);

        //输入框监听
        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public  void afterTextChanged(Editable s) {
                // Each character goes in turn to the next empty box. Clearing the input fires this
                // watcher again with empty text, which the emptiness check skips. Example: pasting
                // "123" into four empty boxes fills boxes 0 to 2 and leaves box 3 empty.
                // Characters beyond the last empty box are dropped, since setText then finds no
                // empty box.
                String inputTxt=s.toString();
                if (inputTxt!=null&&!inputTxt.equals("")) {
                    for (int i=0;i<inputTxt.length();i++){
                        setText(inputTxt.substring(i,i+1));
                    }
                    inputEditText.setText("");
                }
            }

            @Override
            public  void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public  void onTextChanged(CharSequence s, int start, int before, int count) {

            }
        });

        //删除按钮监听
        inputEditText.setOnKeyListener((view, i, keyEvent) -> handleKeyDown(view, i, keyEvent));
    }

    private void addCodeViews(TextView[] codeViews) {
        for(int i = 0; i < codeViews.length; i++) {
            container.addView(codeViews[i]);
        }
    }

    /**
     * Scans from the last box backwards and empties the first non-blank one it meets, so deletes
     * remove digits right to left. Every delete press returns true and is consumed, even when all
     * boxes are empty; other keys return false and pass through. Box 0 keeps its focus background
     * after a delete, since the i > 0 check leaves it out.
     */
    private boolean handleKeyDown(View v, int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_DEL
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            for(int i = codeViews.length - 1; i >= 0; i--) {
                TextView codeView = codeViews[i];
                String codeText = codeView.getText().toString().trim();

                if(!codeText.equals("")) {
                    codeView.setText("");
                    if(inputCompleteListener != null) {
                        inputCompleteListener.onTextDeleted();
                    }
                    if (i  < codeCount&& i >0) {
                        codeViews[i].setBackgroundDrawable(normalBackground);
                    }
                    break;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Fills only the first box whose trimmed text is empty and gives it the focus background. When
     * every box is full, nothing changes and the listener is not called. The i < codeCount check
     * always holds, because the array has codeCount entries.
     */
    public void setText(String content) {
        for(int i = 0; i < codeViews.length; i++) {
            String codeText = codeViews[i].getText().toString().trim();
            if(codeText.equals("")) {
                codeViews[i].setText(content);
                if(inputCompleteListener != null) {
                    inputCompleteListener.onTextAdded();
                }
                if (i < codeCount) {
                    codeViews[i].setBackgroundDrawable(focusBackground);
                }

                break;
            }
        }
    }

    /**
     * Boxes fill from the left and empty from the right, so the filled boxes form a prefix and
     * this returns the code typed so far. Example: three filled boxes out of six give a
     * three-character string.
     */
    public String getTextContent() {
        StringBuffer sb = new StringBuffer();
        for(TextView codeView : codeViews) {
            String codeText = codeView.getText().toString().trim();
            sb.append(codeText);
        }
        return sb.toString();
    }

    /**
     * This is the configured box count, not the number of digits typed.
     */
    public int getTextCount() {
        return codeCount;
    }


    /**
     * Called once for each character moved into a box and once for each box cleared by delete.
     * Neither call says whether the code is complete; comparing the length of getTextContent with
     * getTextCount tells that.
     */
    public interface InputCompleteListener {
        void onTextAdded();
        void onTextDeleted();
    }

    public void setInputCompleteListener(InputCompleteListener listener) {
        this.inputCompleteListener = listener;
    }
}
