/*
 * Clips an ImageView to a rounded rectangle with its own radius per corner, or to an inscribed
 * round shape when isCircle is set. init reads the radii, and onMeasure stores the size and marks
 * the path stale. draw renders the image into an offscreen layer and rebuilds the corner path only
 * when it is stale. It then paints a mask over the layer with a Porter-Duff mode before restoring.
 * On Android P and above the mask is the rectangle minus the rounded path, drawn with DST_OUT;
 * below P it is the rounded path, drawn with DST_IN.
 */
package com.tencent.shadow.control.view;

import O1.go.go.f0.f0_2;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.tencent.shadow.sample.manager.R;

public class RoundCornerImageView extends ImageView {

    /**
     * 圆角半径，默认为 3dp
     */
    private int roundRadius;

    /**
     * 左上角圆角，默认为 3dp
     */
    private int rc_top_left;
    /**
     * 右上角圆角，默认为 3dp
     */
    private int rc_top_right;
    /**
     * 右下角圆角，默认为 3dp
     */
    private int rc_bottom_right;
    /**
     * 左下角圆角，默认为 3dp
     */
    private int rc_bottom_left;

    /**
     * 宽度，当有值的改变的时候都会重新对|adaptePath|进行计算
     */
    private int width;

    /**
     * 高度，当有值的改变的时候都会重新对|adaptePath|进行计算
     */
    private int height;

    /**
     * 绘制画笔
     */
    private Paint paint;

    /**
     * 混合模式，用于裁剪出圆角
     */
    private PorterDuffXfermode xfermode;

    /**
     * 圆角路径
     */
    private Path roundPath;

    /**
     * 路径，适配于圆角
     */
    private Path adaptePath;

    /**
     * 图形显示之前先移动出一块画布
     */
    private RectF rectF;

    /**
     * 外部有设置，就需要重新绘制路径
     */
    private boolean roundRadiusChanged = true;

    /**
     * Every constructor ends in init; this one passes null attributes, so all four corners take
     * the value from f0_2.a(context, 3).
     */
    public RoundCornerImageView(Context context) {
        super(context);
        init(context, null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * 初始化
     */
    private void init(Context context, AttributeSet attrs) {
        // Replaced by the roundRadius attribute when attrs are given; the four corners then
        // default to whichever value results.
        roundRadius = f0_2.a(context, 3);
        roundPath = new Path();
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        // adaptePath exists only on P and above, and draw reads it only under the same version
        // check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            //DST_OUT，擦除圆角路径以外的区域
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
            adaptePath = new Path();
        } else {
            xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
        }
        rectF = new RectF(0, 0, 0, 0);

        if (attrs == null) {
            rc_top_left = roundRadius;
            rc_top_right = roundRadius;
            rc_bottom_left = roundRadius;
            rc_bottom_right = roundRadius;
        } else {
            // Each corner defaults to the general radius just read.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MiguRoundCornerImageView);
            // getDimensionPixelOffset truncates to whole pixels.
            roundRadius = typedArray.getDimensionPixelOffset(
                    R.styleable.MiguRoundCornerImageView_roundRadius, roundRadius);

            rc_top_left = typedArray.getDimensionPixelOffset(
                    R.styleable.MiguRoundCornerImageView_rc_top_left, roundRadius);
            rc_top_right = typedArray.getDimensionPixelOffset(
                    R.styleable.MiguRoundCornerImageView_rc_top_right, roundRadius);
            rc_bottom_right = typedArray.getDimensionPixelOffset(
                    R.styleable.MiguRoundCornerImageView_rc_bottom_right, roundRadius);
            rc_bottom_left = typedArray.getDimensionPixelOffset(
                    R.styleable.MiguRoundCornerImageView_rc_bottom_left, roundRadius);
            boolean isCircle = typedArray.getBoolean(R.styleable.MiguRoundCornerImageView_isCircle, false);

            if (isCircle) {
                // Radii beyond half of each side make the curves meet at the sides' midpoints,
                // whatever size the view gets, so the shape is the round one inscribed in it.
                rc_top_left = Integer.MAX_VALUE / 2;
                // Half of Integer.MAX_VALUE keeps the sum of two adjacent radii in setRoundPath at
                // 2147483646, inside int range, so those comparisons do not overflow.
                rc_top_right = Integer.MAX_VALUE / 2;
                rc_bottom_left = Integer.MAX_VALUE / 2;
                rc_bottom_right = Integer.MAX_VALUE / 2;
            }

            typedArray.recycle();
        }
    }

    /**
     * 绘制圆角路径
     */
    private void setRoundPath() {
        // The path is built clockwise from the top edge; each corner is a quadratic curve whose
        // control point is the view's corner itself.
        roundPath.reset();

        int startX;
        // When two radii on one side do not fit, both curves end at that side's midpoint: width
        // 100 with top radii 70 and 50 sums to 120, so the path starts at (50,0) with no straight
        // top segment; with 30 and 30 it starts at (30,0) and runs straight to (70,0).
        if (rc_top_left + rc_top_right > width) {
            roundPath.moveTo(width / 2f, 0);
            startX = width / 2;
        } else {
            roundPath.moveTo(rc_top_left, 0);
            startX = rc_top_left;

            roundPath.lineTo(width - rc_top_right, 0);
        }

        if (rc_top_right + rc_bottom_right > height) {
            roundPath.quadTo(width, 0, width, height / 2f);
        } else {
            roundPath.quadTo(width, 0, width, rc_top_right);
            roundPath.lineTo(width, height - rc_bottom_right);
        }

        if (rc_bottom_right + rc_bottom_left > width) {
            roundPath.quadTo(width, height, width / 2f, height);
        } else {
            roundPath.quadTo(width, height, width - rc_bottom_right, height);
            roundPath.lineTo(rc_bottom_left, height);
        }

        if (rc_bottom_left + rc_top_left > height) {
            roundPath.quadTo(0, height, 0, height / 2f);
        } else {
            roundPath.quadTo(0, height, 0, height - rc_bottom_left);
            roundPath.lineTo(0, rc_top_left);
        }

        // Closes the last corner back to the recorded start, either the top-edge midpoint or the
        // top-left radius.
        roundPath.quadTo(0, 0, startX, 0);
    }

    /**
     * The layer is bounded by rectF from onMeasure, so only the measured area is kept; restore
     * then composites the masked layer onto the real canvas.
     */
    @Override
    public void draw(Canvas canvas) {
        //saveLayer,所有的绘制工作是先保存至一个临时的Layer中，最后统一刷新至底层Canvas
        canvas.saveLayer(rectF, null, Canvas.ALL_SAVE_FLAG);

        //绘制图形
        super.draw(canvas);

        //圆角属性发生了变化，重新计算绘制路径
        if (roundRadiusChanged) {
            // The path is rebuilt lazily here after onMeasure or a setter marks it stale, so
            // repeated draws at one size reuse it.
            setRoundPath();
            roundRadiusChanged = false;
        }

        // The xfermode is set only for the mask and removed afterwards, so the shared paint
        // carries no blend mode between draws.
        paint.setXfermode(xfermode);

        Path usePath = roundPath;
        //圆角大小自适应
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // The rectangle minus the rounded path leaves only the corner pieces, and DST_OUT
            // erases the image under them.
            adaptePath.reset();
            adaptePath.addRect(0, 0, width, height, Path.Direction.CW);
            adaptePath.op(roundPath, Path.Op.DIFFERENCE);
            usePath = adaptePath;
        }
        // Below P the rounded path itself is drawn with DST_IN, which keeps only the image pixels
        // inside it.
        canvas.drawPath(usePath, paint);

        paint.setXfermode(null);

        //恢复画布
        canvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // setRoundPath and the P-and-above mask read these fields rather than the view's current
        // size.
        width = getMeasuredWidth();
        height = getMeasuredHeight();

        // Layer bounds and the rounded path follow the measured size.
        rectF.set(0, 0, width, height);
        roundRadiusChanged = true;
    }

    /**
     * set round radius
     *
     * @param roundRadius round radius
     */
    public void setRoundRadius(int roundRadius) {
        // Sets all four corners alike; a negative value gives square corners, because the overload
        // clamps it to 0.
        setRoundRadius(roundRadius, roundRadius, roundRadius, roundRadius);

        roundRadiusChanged = true;
        postInvalidate();
    }

    /**
     * set round radius
     *
     * @param tl top left
     * @param bl bottom left
     * @param tr top right
     * @param br bottom right
     */
    public void setRoundRadius(int tl, int bl, int tr, int br) {
        // The argument order is top-left, bottom-left, top-right, bottom-right; negatives become
        // 0, which gives square corners.
        this.rc_top_left = Math.max(tl, 0);
        this.rc_top_right = Math.max(tr, 0);
        this.rc_bottom_left = Math.max(bl, 0);
        this.rc_bottom_right = Math.max(br, 0);

        // Marking the path stale and posting an invalidate applies the new radii at the next draw,
        // also when called from a non-UI thread.
        roundRadiusChanged = true;
        postInvalidate();
    }

}
