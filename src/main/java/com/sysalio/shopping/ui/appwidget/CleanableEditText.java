package com.sysalio.shopping.ui.appwidget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

/**
 * 带清除按钮的输入框: a clear icon on the right shows while the field has focus and text; tapping
 * it empties the field. The icon is the right compound drawable from the layout, or the
 * platform's clear icon.
 */
public class CleanableEditText extends EditText {

    private Drawable clearDrawable;
    private CleanableCallback cleanableCallback;

    /**
     * Shows or hides the clear icon as the text changes. Screens that keep the icon as it is
     * remove this watcher.
     */
    public TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            setClearIconVisible(hasFocus() && s.length() > 0);
        }
    };

    public CleanableEditText(Context context) {
        this(context, null);
    }

    public CleanableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public CleanableEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        clearDrawable = getCompoundDrawables()[2];
        if (clearDrawable == null) {
            clearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
        }
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                setClearIconVisible(hasFocus && getText().length() > 0);
            }
        });
        addTextChangedListener(watcher);
    }

    /**
     * Registers what runs after the clear icon empties the field. type is the caller's tag for
     * it (the screens pass 1).
     */
    public void setCleanableCallback(int type, CleanableCallback callback) {
        this.cleanableCallback = callback;
    }

    private void setClearIconVisible(boolean visible) {
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], drawables[1], visible ? clearDrawable : null, drawables[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
            int right = getWidth() - getPaddingRight();
            if (event.getX() <= right && event.getX() >= right - clearDrawable.getBounds().width()) {
                setText("");
                if (cleanableCallback != null) {
                    cleanableCallback.onCleaned();
                }
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public interface CleanableCallback {
        void onCleaned();
    }
}
