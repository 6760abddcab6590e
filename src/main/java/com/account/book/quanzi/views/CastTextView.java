/*
 * Renders a money amount as styled text: an optional coloured and sized sign, an optional symbol,
 * and the amount in bold. refreshText rebuilds one reused SpannableStringBuilder from cast,
 * castStr, the signs, the symbol, editing and isPositive, and each setter calls it. While editing,
 * CursorRefreshAction on the main-looper handler flips cursorVisible every 300 ms and invalidates,
 * and onDraw then draws a thin bar after the text. Attach and detach start and stop that loop.
 */
package com.account.book.quanzi.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.utils.DecimalFormatUtil;

public class CastTextView extends TextView {

    private int positiveColor = Color.WHITE;
    private int negativeColor = Color.BLACK;
    private String positiveSign = "+";
    private String negativeSign = "-";
    private String symbol = "";
    /**
     * getDimension returns pixels, so the sign's AbsoluteSizeSpan uses this value as a pixel size.
     */
    private double textSize = 50.0f;
    private boolean editing = false;
    /**
     * The spans are built once in the constructor and reused on every rebuild, so colours and size
     * fixed there stay after later sign changes.
     */
    private ForegroundColorSpan positiveSpan = null;
    private ForegroundColorSpan negativeSpan = null;
    private AbsoluteSizeSpan sizeSpan = null;
    private StyleSpan boldSpan = null;
    private SpannableStringBuilder textBuilder = new SpannableStringBuilder();
    /**
     * Shared by every instance, so its colour is reset from the text paint on each draw.
     */
    private static final Paint cursorPaint = new Paint();

    private double cast = 0;
    /**
     * Raw typed text, shown in editing mode instead of the formatted cast. Null means cast is
     * used.
     */
    private String castStr = null;
    private Handler handler = new Handler(Looper.getMainLooper());
    private CursorRefreshAction cursorRefresh = new CursorRefreshAction();
    private Rect textBounds = new Rect();
    /**
     * Picks the sign shown while editing when the amount is zero.
     */
    private boolean isPositive = true;

    public CastTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CastTextView);
        int indexCount = typedArray.getIndexCount();
        // Iterates only attributes set in XML, so any attribute left out keeps the field's
        // default.
        for (int index = 0; index < indexCount; ++index) {
            int attr = typedArray.getIndex(index);
            switch (attr) {
                case R.styleable.CastTextView_castPositiveColor:
                    positiveColor = typedArray.getColor(attr, Color.WHITE);
                    break;
                case R.styleable.CastTextView_castNegativeColor:
                    negativeColor = typedArray.getColor(attr, Color.WHITE);
                    break;
                case R.styleable.CastTextView_castPositiveSign:
                    positiveSign = typedArray.getString(attr);
                    break;
                case R.styleable.CastTextView_castNegativeSign:
                    negativeSign = typedArray.getString(attr);
                    break;
                case R.styleable.CastTextView_castTextSize:
                    textSize = typedArray.getDimension(attr, 50.0f);
                    break;
                default:
                    break;
            }
        }
        typedArray.recycle();
        // Built after the attributes are read, so the spans use the XML colours and size.
        positiveSpan = new ForegroundColorSpan(positiveColor);
        negativeSpan = new ForegroundColorSpan(negativeColor);
        sizeSpan = new AbsoluteSizeSpan((int) textSize);
        boldSpan = new StyleSpan(Typeface.BOLD);
        refreshText();
    }

    private void drawCursor(Canvas canvas) {
        TextPaint paint = getPaint();
        String text = getText().toString();
        // Measures the plain text with the base paint. For example, bounds.right 120 and
        // paddingLeft 10 put the bar at x 131 to 132, running from the top padding down to the
        // bottom padding.
        paint.getTextBounds(text, 0, text.length(), textBounds);
        cursorPaint.setColor(paint.getColor());
        int left = textBounds.right + getPaddingLeft() + 1;
        int top = getPaddingTop();
        int right = left + 1;
        int bottom = getMeasuredHeight() - getPaddingBottom();
        canvas.drawRect(left, top, right, bottom, cursorPaint);
    }

    public void refreshText() {
        textBuilder.clear();
        // Text appended later does not extend these spans.
        int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
        // A non-zero amount gets its sign from its own sign, followed by the symbol. A zero amount
        // outside editing shows only the formatted zero.
        if (!DecimalFormatUtil.isZero(cast)) {
            if (cast > 0.0) {
                textBuilder.append(positiveSign + " ").setSpan(positiveSpan, 0,
                        textBuilder.length(), flag);
                textBuilder.setSpan(sizeSpan, 0, textBuilder.length(), flag);
            } else if (cast < 0.0) {
                textBuilder.append(negativeSign + " ").setSpan(negativeSpan, 0,
                        textBuilder.length(), flag);
                textBuilder.setSpan(sizeSpan, 0, textBuilder.length(), flag);
            }
            if (!symbol.isEmpty()) {
                textBuilder.append(symbol);
            }
        }
        int startIndex = 0;
        if (!editing) {
            // Outside editing startIndex stays 0, so the whole text is bold. For cast -12.5 with
            // negativeSign "-" and symbol "$", the result is "- $" followed by format(12.5).
            textBuilder.append(DecimalFormatUtil.format(Math.abs(cast)));
        } else {
            // At zero while editing, the sign follows isPositive, so a sign is visible before any
            // digit is typed.
            if (DecimalFormatUtil.isZero(cast)) {
                if (isPositive) {
                    textBuilder.append(positiveSign + " ").setSpan(sizeSpan,
                            startIndex, textBuilder.length(), flag);
                    textBuilder.setSpan(positiveSpan, 0, textBuilder.length(), flag);
                } else {
                    textBuilder.append(negativeSign + " ").setSpan(negativeSpan,
                            startIndex, textBuilder.length(), flag);
                    textBuilder.setSpan(sizeSpan, 0, textBuilder.length(), flag);
                }
            }

            // Bold starts after the sign and symbol, so only the amount part is bold.
            startIndex = textBuilder.length();
            if (castStr != null) {
                textBuilder.append(castStr);
            } else if (cast != 0.0) {
                textBuilder.append(DecimalFormatUtil.format(Math.abs(cast)));
            }
        }
        textBuilder.setSpan(boldSpan, startIndex, textBuilder.length(), flag);
        setText(textBuilder);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes blinking when the view is attached again while editing.
        if (editing) {
            cursorRefresh.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes pending posts so no cursor callbacks stay queued on the main looper after
        // detach.
        cursorRefresh.stop();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (editing && cursorRefresh.cursorVisible) {
            canvas.save();
            drawCursor(canvas);
            canvas.restore();
        }
    }

    public void setCast(double cast) {
        // The getText() check forces a refresh after an outside setText has replaced the builder,
        // even when the amount is unchanged. Typed text still shown is dropped before the refresh,
        // so the new amount shows.
        if (this.cast != cast || getText() != textBuilder || castStr != null) {
            this.cast = cast;
            castStr = null;
            refreshText();
        }
    }

    /**
     * A call with the current value does nothing. A change starts or stops the blink and rebuilds,
     * since editing changes the sign at zero and the bold range.
     */
    public void setEditing(boolean editing) {
        if (this.editing != editing) {
            this.editing = editing;
            if (this.editing) {
                cursorRefresh.start();
            } else {
                cursorRefresh.stop();
            }
            invalidate();
            refreshText();
        }
    }

    // Blinks the cursor by toggling its visibility every 300 ms.
    private class CursorRefreshAction implements Runnable {

        private boolean cursorVisible = true;

        public void stop() {
            handler.removeCallbacks(this);
        }

        public void start() {
            // Removing first keeps a repeated start from running two loops, which would blink
            // twice as fast.
            handler.removeCallbacks(this);
            handler.post(this);
        }

        @Override
        public void run() {
            invalidate();
            cursorVisible = !cursorVisible;
            handler.postDelayed(this, 300);
        }
    }

    public void setIsPositive(boolean isPositive) {
        if (this.isPositive != isPositive) {
            this.isPositive = isPositive;
            // isPositive is read only in the editing branch, so no rebuild is needed otherwise.
            if (editing) {
                refreshText();
            }
        }
    }

    public void setNegativeStr(String negativeSign) {
        this.negativeSign = negativeSign;
        refreshText();
    }

    public void setPositive(String positiveSign) {
        this.positiveSign = positiveSign;
        refreshText();
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
        refreshText();
    }

    /**
     * cast itself is left as is, and the next setCast clears castStr.
     */
    public void setCastStr(String castStr) {
        this.castStr = castStr;
        refreshText();
    }
}
