/*
 * Stand-in for the wave progress view library, which no registry here serves: it fills the view
 * from the bottom up to the current percent in the wave colour and draws the text in the middle.
 */
package cn.fanrunqi.waveprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class WaveProgressView extends View {

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int current = 0;
    private String text = "";
    private int waveColor = Color.GRAY;
    private int textColor = Color.WHITE;
    private int textSize = 35;

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * percent is 0 to 100 of the view's height; text is drawn over the fill.
     */
    public void setCurrent(int percent, String text) {
        this.current = percent;
        this.text = text;
        invalidate();
    }

    /**
     * colour is "#RRGGBB".
     */
    public void setWaveColor(String colour) {
        waveColor = Color.parseColor(colour);
        invalidate();
    }

    /**
     * colour is "#RRGGBB" and size is in sp.
     */
    public void setText(String colour, int size) {
        textColor = Color.parseColor(colour);
        textSize = size;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        wavePaint.setColor(waveColor);
        canvas.drawRect(0, height - height * current / 100f, width, height, wavePaint);
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                getResources().getDisplayMetrics()));
        canvas.drawText(text, width / 2f, height / 2f - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
    }
}
