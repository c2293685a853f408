/*
 * A compound input widget that inflates a layout holding an EditText and an ImageButton, then
 * copies standard text attributes from the XML declaration onto the inner EditText. initView does
 * this wiring once per construction. The public setters and getText forward to the inner field;
 * while it is unset they do nothing or return null. A focus listener hides the button on blur and
 * shows it on focus when text is present and showClear is on, and clicking the button empties the
 * text.
 */
package com.jalnefen.clearedittext;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import clear.edit.support.ClearTextWatcher;
import clear.edit.support.Ids;
import clear.edit.support.Layouts;
import clear.edit.support.Styleables;

/**
 * 自动清除容器
 */
public class ClearEditText extends LinearLayout {

    /**
     * Both fields stay null when the Context-only constructor is used, because only the
     * attribute-taking constructors call initView.
     */
    public EditText editText = null;
    public ImageButton clearButton = null;

    /**
     * 文本框输入监听
     */
    public TextWatcher textWatcher = new ClearTextWatcher(this);

    public ClearEditText(Context context) {
        super(context);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public ClearEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * 初始化
     */
    public final void initView(final Context context, AttributeSet attrs) {

        // Inflating with this as the root attaches the layout's views to this container, so
        // findViewById on this finds them immediately afterwards.
        LayoutInflater.from(context).inflate(Layouts.view_clear_edittext, this);
        editText = (EditText) findViewById(Ids.ft_et_input_view);
        clearButton = (ImageButton) findViewById(Ids.ft_iv_clear);

        // 获取xml设定属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, Styleables.ClearEditText);
        Drawable drawableStart = typedArray.getDrawable(Styleables.ClearEditText_android_drawableStart);
        Drawable drawableTop = typedArray.getDrawable(Styleables.ClearEditText_android_drawableTop);
        Drawable drawableEnd = typedArray.getDrawable(Styleables.ClearEditText_android_drawableEnd);
        Drawable drawableBottom = typedArray.getDrawable(Styleables.ClearEditText_android_drawableBottom);
        // The padding defaults to 0 pixels when drawablePadding is absent.
        int padding = typedArray.getDimensionPixelOffset(Styleables.ClearEditText_android_drawablePadding, 0);

        // 设置文本框Drawables
        setCompoundDrawables(drawableStart, drawableTop, drawableEnd, drawableBottom);
        // This call and setCompoundDrawables run after the lookups above. Before those lookups
        // editText is null, and both calls would do nothing.
        setDrawablePadding(padding);

        // 设置文本框属性
        CharSequence hint = typedArray.getText(Styleables.ClearEditText_android_hint);
        if (hint != null) {
            editText.setHint(hint);
        }
        CharSequence text = typedArray.getText(Styleables.ClearEditText_android_text);
        if (text != null) {
            editText.setText(text);
        }
        // 文本框字体大小
        float textSize = typedArray.getDimensionPixelSize(Styleables.ClearEditText_android_textSize, 0);
        // A size of 0 marks an absent attribute, so the EditText keeps its own size. A value such
        // as 24 is applied as raw pixels, because getDimensionPixelSize has already converted the
        // units.
        if (textSize != 0) {
            editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }
        // 是否显示清除按钮
        boolean showClear = typedArray.getBoolean(Styleables.ClearEditText_showClear, true);
        // showClear defaults to true when absent. When it is false, neither the watcher nor the
        // click handler is attached.
        if (showClear) {
            // 添加输入监听
            editText.addTextChangedListener(textWatcher);
            // 增加清除按钮点击处理
            clearButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Setting empty text goes through the EditText's normal change path, so
                    // attached TextWatchers are notified. This includes textWatcher when showClear
                    // is on.
                    editText.setText("");
                }
            });
        }
        // 过滤EditText输入长度
        int maxLength = typedArray.getInt(Styleables.ClearEditText_android_maxLength, -1);
        // -1 is the default for a missing maxLength. For example, maxLength 10 installs a single
        // LengthFilter that replaces any filters the EditText already had.
        if (maxLength != -1) {
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            editText.setFilters(filters);
        }
        // 设置输入焦点变更
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            public void onFocusChange(View v, boolean hasFocus) {

                // Losing focus always hides the button, whatever the text or showClear.
                if (!hasFocus) {
                    clearButton.setVisibility(GONE);
                } else {
                    String text = editText.getText().toString();
                    // On gaining focus with empty text the button keeps its current visibility
                    // rather than being hidden; without showClear it is never shown.
                    if (text.length() <= 0 || !showClear) return;
                    clearButton.setVisibility(VISIBLE);
                }
            }
        });

        // 设定可以输入内容格式如：Digits="@#$"
        CharSequence digits = typedArray.getText(Styleables.ClearEditText_android_digits);
        // digits takes precedence: when it is present, inputType is never read.
        if (digits != null) { // 设定可以输入内容格式
            editText.setKeyListener(DigitsKeyListener.getInstance(digits.toString()));
        } else { // 没有类型内容的话，使用设定的输入类型
            int inputType = typedArray.getInt(Styleables.ClearEditText_android_inputType, 0);
            // 0 marks an absent inputType, leaving the EditText's own input type in place.
            if (inputType != 0) {
                editText.setInputType(inputType);
            }
        }
        // 设定内容颜色
        ColorStateList textColor = typedArray.getColorStateList(Styleables.ClearEditText_android_textColor);
        if (textColor != null) {
            editText.setTextColor(textColor);
        }
        // 重力
        int gravity = typedArray.getInt(Styleables.ClearEditText_android_gravity, -1);
        // gravity and imeOptions both use -1 to mark an absent attribute, so the EditText keeps
        // its own defaults in that case.
        if (gravity != -1) {
            editText.setGravity(gravity);
        }
        // 键盘的动作
        int imeOptions = typedArray.getInt(Styleables.ClearEditText_android_imeOptions, -1);
        if (imeOptions != -1) {
            editText.setImeOptions(imeOptions);
        }
        // The array is recycled only after the last attribute read, since reading from it after
        // recycle is not allowed.
        typedArray.recycle();
    }

    /**
     * 文本框设置Drawable
     */
    public void setCompoundDrawables(Drawable drawableStart, Drawable drawableTop, Drawable drawableEnd, Drawable drawableBottom) {
        if (editText != null) {
            editText.setCompoundDrawablesRelativeWithIntrinsicBounds(drawableStart, drawableTop, drawableEnd, drawableBottom);
        }
    }

    public EditText getEditText() {
        return editText;
    }

    /**
     * 输入内容
     */
    public String getText() {
        if (editText != null) {
            return editText.getText().toString();
        }
        // This returns null only when initView never ran.
        return null;
    }

    /**
     * 设定Drawable与文本的间距
     */
    public void setDrawablePadding(int padding) {
        if (editText != null) {
            editText.setCompoundDrawablePadding(padding);
        }
    }

    /**
     * 输入文字
     */
    public void setText(String text) {
        if (editText != null) {
            editText.setText(text);
        }
    }

    /**
     * This static accessor reads the public field directly. It returns null for an instance built
     * with the Context-only constructor.
     */
    public static ImageButton getClearButton(ClearEditText clearEditText) {
        return clearEditText.clearButton;
    }
}
