/*
 * Draws an icon with a label below it and cross-fades both between a white look and a tint colour,
 * driven by a 0-to-1 value set through setmIconAlpha. The AttributeSet constructor reads the
 * bitmap, tint, label and text size and builds the text paint, and onSizeChanged then places the
 * icon square using the measured label height. Each onDraw paints the plain icon, then builds an
 * offscreen bitmap holding the tint masked to the icon's shape at the current alpha. It then draws
 * the label twice with complementary alphas and finally layers the offscreen bitmap on top.
 */
package com.prisatec.vrtts.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.prisatec.vrtts.R;

/**
 * 图标字体样式View
 */
public class IconStyleView extends View {
    private Bitmap mIconBitmap;
    private Rect mIconRect;
    /**
     * Opaque white, used for the label copy that is fully visible at mIconAlpha 0.
     */
    private int defaultColor = 0xFFFFFFFF;//默认颜色
    private String mText;
    private float mTextSize;
    private Rect mTextRect;
    private Paint mTextPaint;
    /**
     * Fade factor expected between 0 and 1; onDraw maps it to a 0 to 255 alpha.
     */
    private float mIconAlpha;
    /**
     * Tint shown at full fade; replaced by the icon_color attribute when that is set.
     */
    private int mColor = 0xFF01AEF0;
    private Canvas mBgCanvas;
    private Bitmap mBgBitmap;
    private Paint mBgPaint;

    public IconStyleView(Context context) {
        super(context);
    }

    public IconStyleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initParams(attrs);
        initTextPaint();
    }

    public IconStyleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public float getmIconAlpha() {
        return mIconAlpha;
    }

    public void setmIconAlpha(float mIconAlpha) {
        this.mIconAlpha = mIconAlpha;
        invalidateView();
    }

    private void invalidateView() {
        // invalidate must run on the UI thread, so calls from other threads post the request
        // instead, letting setmIconAlpha be driven from any thread.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            invalidate();
        } else {
            postInvalidate();
        }
    }

    private void initParams(AttributeSet attrs) {
        TypedArray typeArray = getContext().obtainStyledAttributes(attrs, R.styleable.IconStyle);
        //获取自定义属性
        for (int i = 0; i < typeArray.getIndexCount(); i++) {
            // Only attributes present in the XML are visited, so unset ones keep their field
            // defaults.
            int attr = typeArray.getIndex(i);
            switch (attr) {
                case R.styleable.IconStyle_icon:
                    // The cast requires the icon attribute to resolve to a BitmapDrawable.
                    BitmapDrawable bitmapDrawable = (BitmapDrawable) typeArray.getDrawable(attr);
                    mIconBitmap = bitmapDrawable.getBitmap();
                    break;
                case R.styleable.IconStyle_icon_color:
                    mColor = typeArray.getColor(attr, 0xFF45C01A);
                    break;
                case R.styleable.IconStyle_icon_text:
                    mText = typeArray.getString(attr);
                    break;
                case R.styleable.IconStyle_icon_text_size:
                    mTextSize = typeArray.getDimension(attr, 10);
                    break;
            }
        }
        // Recycling returns the array for reuse, so it must not be read after this.
        typeArray.recycle();
    }

    private void initTextPaint() {
        mTextPaint = new Paint();
        mTextPaint.setColor(defaultColor);
        mTextPaint.setTextSize(mTextSize);
        mTextPaint.setAntiAlias(true);//抗锯齿
        mTextPaint.setDither(true);//防抖动
        //获取text的宽度
        mTextRect = new Rect();
        // Bounds are measured once with mTextSize, so mText must be set by now and later text
        // changes would not be re-measured.
        mTextPaint.getTextBounds(mText, 0, mText.length(), mTextRect);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //设置图标的位置大小
        int bitmapWidth = (int) (h * 0.6f);
        int left = (w - bitmapWidth) / 2;
        int top = (h - mTextRect.height() - bitmapWidth) / 2;
        int right = left + bitmapWidth;
        int bottom = top + bitmapWidth;
        mIconRect = new Rect(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The untinted icon goes down first so it shows wherever the tint overlay is transparent.
        canvas.drawBitmap(mIconBitmap, null, mIconRect, null);
        // ceil makes any positive fade yield at least alpha 1; e.g. 0.5 gives 128.
        int alpha = (int) Math.ceil(255 * mIconAlpha);
        //dst
        canvasBitmap(alpha);
        //text
        cnavasText(canvas, alpha);
        //src
        canvas.drawBitmap(mBgBitmap, 0, 0, null);
    }

    /**
     * 绘制底部背景
     */
    private void canvasBitmap(int alpha) {
        //使用bitmap作为一个媒介
        mBgBitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        // The offscreen bitmap and this paint are recreated on every draw, sized to the measured
        // view, so the overlay always matches the current bounds.
        mBgPaint = new Paint();
        mBgPaint.setColor(mColor);
        mBgPaint.setAntiAlias(true);//抗锯齿
        mBgPaint.setDither(true);//防抖动
        //绘制背景不透明的icon
        mBgPaint.setAlpha(alpha);
        mBgCanvas = new Canvas(mBgBitmap);
        mBgCanvas.drawRect(mIconRect, mBgPaint);//绘制矩形

        //混合模式 DST_IN表示取两个路图层的交集部分,只显示下层图片
        mBgPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mBgPaint.setAlpha(255);//设置为完全不透明  即显示Bitmap
        // With DST_IN the tinted rectangle survives only where the icon has coverage, giving the
        // tint in the icon's shape; full paint alpha keeps the mask from dimming it further.
        mBgCanvas.drawBitmap(mIconBitmap, null, mIconRect, mBgPaint);
    }

    private void cnavasText(Canvas canvas, int alpha) {
        mTextPaint.setColor(defaultColor);
        // The white copy fades out as the tinted copy fades in: at alpha 0 only white shows, and
        // at 255 only the tint.
        mTextPaint.setAlpha(255 - alpha);
        // Centres the label horizontally and places its baseline one label height below the icon's
        // bottom edge.
        int x = getMeasuredWidth() / 2 - mTextRect.width() / 2;
        int y = mIconRect.bottom + mTextRect.height();
        canvas.drawText(mText, x, y, mTextPaint);

        mTextPaint.setColor(mColor);
        mTextPaint.setAlpha(alpha);
        canvas.drawText(mText, x, y, mTextPaint);
    }
}
