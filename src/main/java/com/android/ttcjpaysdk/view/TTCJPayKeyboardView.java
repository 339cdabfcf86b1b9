/*
 * A numeric password keyboard built on the platform KeyboardView that draws its special keys
 * itself and reports presses through two listener interfaces. initialize loads the plain number
 * layout, disables key previews, registers the view as its own action listener and reads from a
 * styled attribute whether the key with code -10 starts visible. onDraw lets the base class draw
 * and then repaints the keys with codes -10, -4, -300 and -5 using a shared background plus a
 * label or the delete icon. onKey turns those same codes into onInput, onDelete or onDone calls.
 * showDoneKey and hideDoneKey flip doneKeyVisible and redraw; that flag controls both the -10
 * key's label and whether that key produces input.
 */
package com.android.ttcjpaysdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

import cashier.flow.ViewUtils;

import com.ss.android.tutoring.R;

import java.util.List;

/**
 * 支付Sdk键盘
 */
public class TTCJPayKeyboardView extends KeyboardView implements KeyboardView.OnKeyboardActionListener {


    /**
     * Receives characters and deletions from onKey.
     */
    public interface OnKeyListener {

        /**
         * 键入字符
         *
         * @param text 待输入文本
         */
        void onInput(String text);

        /**
         * 删除
         */
        void onDelete();

    }

    public interface OnDoneListener {
        /**
         * 键入完成
         */
        void onDone();
    }

    /**
     * While this is null, no key press is reported at all, including the -4 key that calls the
     * done listener.
     */
    public OnKeyListener keyListener;

    public OnDoneListener doneListener;

    /**
     * Shared by every label. drawKeyLabel overwrites its text size on each call, so the 24 dp set
     * in initialize lasts only until the first label is drawn.
     */
    public Paint textPaint;

    // 是否显示确定按钮
    public boolean doneKeyVisible;

    // 删除键位置
    public Rect deleteIconBounds;

    public TTCJPayKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors run the same initialize step after the base constructor.
        initialize(context, attrs);
    }

    public TTCJPayKeyboardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The base class draws every key first; the special keys are then painted over it.
        super.onDraw(canvas);

        List<Keyboard.Key> keys = getKeyboard().getKeys();

        for (Keyboard.Key key : keys) {

            // The -10 key always gets the background, but its label, at 22 dp, is drawn only while
            // doneKeyVisible is true; otherwise the key shows blank.
            if (key.codes[0] == -10) {

                drawKeyBackground(key, canvas);
                if (doneKeyVisible) { // 显示确认按钮
                    drawKeyLabel(key, canvas, ViewUtils.dpToPx(getContext(), 22), 0);
                }

            } else if (key.codes[0] == -4) { // done key

                drawKeyBackground(key, canvas);
                // The label is drawn at 16 dp and shifted right by a third of the key width, so a
                // 120 px key puts it 40 px right of center.
                drawKeyLabel(key, canvas, ViewUtils.dpToPx(getContext(), 16), key.width / 3);

            } else if (key.codes[0] == -300) { // blank key

                drawKeyBackground(key, canvas);

            } else if (key.codes[0] == -5) {

                drawKeyBackground(key, canvas);

                // 绘制图标
                Drawable drawable = getResources().getDrawable(R.drawable.tt_cj_pay_icon_pwd_delete);

                // Skipping here leaves the delete key with just its background.
                if (drawable == null) continue;

                // The icon bounds are computed only when missing or empty and then reused on later
                // draws, so they stay tied to the position of the -5 key at that first draw.
                if (deleteIconBounds == null || deleteIconBounds.isEmpty()) {
                    int intrinsicWidth = drawable.getIntrinsicWidth();
                    int intrinsicHeight = drawable.getIntrinsicHeight();

                    // The icon is scaled down to fit while keeping its aspect ratio. For example,
                    // a 60×40 icon in a 48 px wide key becomes 48×32. Only one axis is checked:
                    // once the width has been fitted, the height is not checked again.
                    if (intrinsicWidth > key.width) {
                        // apply Aspect Ratio
                        intrinsicHeight = (int) ((key.width * 1.0f / intrinsicWidth) * intrinsicHeight);
                        intrinsicWidth = key.width;
                    } else if (intrinsicHeight > key.height) {
                        intrinsicWidth = (int) ((key.height * 1.0f / intrinsicHeight) * intrinsicWidth);
                        intrinsicHeight = key.height;
                    }
                    // Centers the icon in the key. A key at x 100 that is 48 px wide, holding a 48
                    // px icon, gives left = 100 + 24 − 24 = 100.
                    int left = key.x + key.width / 2 - intrinsicWidth / 2;
                    int top = key.y + key.height / 2 - intrinsicHeight / 2;
                    deleteIconBounds = new Rect(left, top, left + intrinsicWidth, top + intrinsicHeight);
                }
                if (deleteIconBounds != null && !deleteIconBounds.isEmpty()) {
                    drawable.setBounds(deleteIconBounds);
                    drawable.draw(canvas);
                }
            }
        }
    }


    @Override
    public void onKey(int primaryCode, int[] keyCodes) {
        // The -10 key forwards an empty string, and only when the key is visible and a key
        // listener is set.
        if (primaryCode == -10) {
            if (!doneKeyVisible || keyListener == null) return;
            keyListener.onInput("");
        } else if (keyListener != null) {
            // Every other code requires a key listener, so the done listener cannot fire while
            // keyListener is null.
            if (primaryCode == -5) {
                keyListener.onDelete();
            } else if (primaryCode == -4) { // -4为"完成"键的KeyCode值
                if (doneListener != null) {
                    doneListener.onDone();
                }
            } else if (primaryCode == -300) { // 空白键
                // do nothing
            } else {
                // Any other code is passed on as its character, so code 49 becomes "1".
                keyListener.onInput(String.valueOf((char) primaryCode));
            }
        }
    }

    @Override
    public void onPress(int primaryCode) {

    }

    @Override
    public void onRelease(int primaryCode) {

    }

    @Override
    public void onText(CharSequence text) {

    }

    @Override
    public void swipeLeft() {

    }

    @Override
    public void swipeRight() {

    }

    @Override
    public void swipeDown() {

    }

    @Override
    public void swipeUp() {

    }

    public void setOnKeyListener(OnKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    public void setOnDoneListener(OnDoneListener doneListener) {
        this.doneListener = doneListener;
    }

    /**
     * 显示完成按钮
     */
    public void showDoneKey() {
        doneKeyVisible = true;
        // The invalidate call makes onDraw run again so the -10 key's label appears.
        invalidate();
    }

    /**
     * 隐藏完成按钮
     */
    public void hideDoneKey() {
        doneKeyVisible = false;
        // The redraw removes the -10 key's label, and onKey then ignores that key.
        invalidate();
    }

    /**
     * 将键盘切换到“数字”键盘
     */
    public void switchToDoneKeyboard() {
        // Swaps in the number layout that includes the done key; the new keys are drawn on the
        // next pass.
        setKeyboard(new Keyboard(getContext(), R.xml.tt_cj_pay_key_board_number_contains_done));
    }

    /**
     * 初始化
     */
    public final void initialize(Context context, AttributeSet attrs) {
        // The plain number layout is the default until switchToDoneKeyboard replaces it.
        setKeyboard(new Keyboard(context, R.xml.tt_cj_pay_key_board_number));
        setEnabled(true);
        setFocusable(true);
        // 禁用按键预览
        setPreviewEnabled(false);
        setOnKeyboardActionListener(this);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(ViewUtils.dpToPx(getContext(), 24));
        textPaint.setColor(getContext().getResources().getColor(R.color.tt_cj_pay_color_black_34));

        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.TTCJPayKeyboardView);
        // Defaults to false when the attribute is absent. The TypedArray must be recycled after
        // reading.
        doneKeyVisible = arr.getBoolean(R.styleable.TTCJPayKeyboardView_tt_cj_pay_done_key_visible, false);
        arr.recycle();
    }

    public final void drawKeyBackground(Keyboard.Key key, Canvas canvas) {
        // The drawable is fetched on every call and stretched over the key's full rectangle.
        Drawable drawable = getResources().getDrawable(R.drawable.tt_cj_pay_bg_pwd_delete_and_empty_key_board);
        drawable.setBounds(key.x, key.y, key.x + key.width, key.y + key.height);
        drawable.draw(canvas);
    }

    public final void drawKeyLabel(Keyboard.Key key, Canvas canvas, int textSize, int textOffset) {
        if (key.label != null) {
            textPaint.setTextSize(textSize);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Vertically centers the font box in the key. With key.y 0, height 100, top -30 and
            // bottom 8, the baseline is 50 + 19 − 8 = 61.
            double baseline = key.y + key.height / 2.0 + (fontMetrics.bottom - fontMetrics.top) / 2.0f - fontMetrics.bottom;
            // Because the paint is center-aligned, x is the key's center plus the offset. Keys
            // whose label is null are skipped.
            canvas.drawText(key.label.toString(), textOffset + key.x + key.width / 2, (float) baseline, textPaint);
        }
    }
}
