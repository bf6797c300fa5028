/*
 * An edit text that shows a clear icon in its right compound-drawable slot while it has focus and
 * holds text. In init it registers itself as its own touch listener, focus listener and text
 * watcher. The overridden setters store outside listeners instead of registering them, so this
 * class handles each event first and then forwards it. A touch over the icon clears the text, and
 * each focus or text change toggles the icon through setClearIconVisible.
 */
package com.drarezo.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.drarezo.R;
import com.drarezo.utils.TextWatcherAdapter;

public class DrarezoSearch extends AppCompatEditText implements View.OnTouchListener, View.OnFocusChangeListener, TextWatcherAdapter.TextWatcherListener {

    private Drawable clearIcon;
    /**
     * These are outside listeners passed through the overridden setters and called from onTouch
     * and onFocusChange. The view's registered listeners remain this object.
     */
    private OnTouchListener touchListener;
    private OnFocusChangeListener focusListener;

    public DrarezoSearch(Context context) {
        super(context);
        init();
    }

    public DrarezoSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DrarezoSearch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    public void setOnTouchListener(OnTouchListener touchListener) {
        // The listener is stored rather than registered, because replacing the real touch listener
        // would disable the clear icon.
        this.touchListener = touchListener;
    }

    @Override
    public void setOnFocusChangeListener(OnFocusChangeListener onFocusChangeListener) {
        this.focusListener = onFocusChangeListener;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        if (getCompoundDrawables()[2] != null) {
            // The hit test checks only the horizontal position. For example, with width 500, right
            // padding 16 and icon width 48, any x above 436 counts as the icon, whatever the
            // height.
            boolean clearIconTouched = motionEvent.getX() > getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth();
            if (clearIconTouched) {
                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    setText("");
                }
                // Every event inside the icon area is consumed, so down and move events never
                // reach the outside listener. The text is cleared only on ACTION_UP.
                return true;
            }
        }
        return touchListener != null && touchListener.onTouch(view, motionEvent);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            setClearIconVisible(isNotEmpty(getText()));
        } else {
            setClearIconVisible(false);
        }
        if (focusListener != null) {
            focusListener.onFocusChange(view, hasFocus);
        }
    }

    @Override
    public void onTextChanged(EditText editText, String text) {
        // Text that changes while the view is unfocused, including setText from code, leaves the
        // icon as it is.
        if (isFocused()) {
            setClearIconVisible(isNotEmpty(text));
        }
    }

    private void init() {
        // A right drawable supplied from XML becomes the icon; otherwise the default resource is
        // used. Bounds are set because setCompoundDrawables draws nothing for a drawable that has
        // no bounds.
        clearIcon = getCompoundDrawables()[2];
        if (clearIcon == null) {
            clearIcon = getResources().getDrawable(R.drawable.ic_action_remove);
        }
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        setClearIconVisible(false);
        super.setOnTouchListener(this);
        super.setOnFocusChangeListener(this);
        addTextChangedListener(new TextWatcherAdapter(this, this));
    }

    private void setClearIconVisible(boolean visible) {
        // Whether the right slot holds a drawable is the visibility state itself. The drawables
        // are replaced only when that state changes, and the other three slots are kept.
        boolean wasVisible = getCompoundDrawables()[2] != null;
        if (visible != wasVisible) {
            setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1], visible ? clearIcon : null, getCompoundDrawables()[3]);
        }
    }

    private boolean isNotEmpty(CharSequence text) {
        return !(text == null || text.length() == 0);
    }

}
