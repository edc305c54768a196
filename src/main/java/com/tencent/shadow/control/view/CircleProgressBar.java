/*
 * Draws a ring-shaped progress indicator: a full background circle, a foreground arc whose sweep
 * is progress/maxProgress of 360 degrees from a configurable side, and the truncated whole
 * percentage centred inside. The constructor reads colours, sizes, progress, max and start side
 * from styled attributes. onMeasure sizes the view to fit the ring unless it is given an exact
 * size. onDraw reuses one Paint for the ring, the arc and two text runs, so each step resets the
 * paint fields it relies on. setProgress and the progress getters are synchronized, and
 * setProgress requests a redraw with postInvalidate.
 */
package com.tencent.shadow.control.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.tencent.shadow.sample.manager.R;

public class CircleProgressBar extends View {
    /**
     * The single Paint shared by every drawing step in onDraw; its style, colour, stroke width and
     * cap are changed in place between steps.
     */
    private Paint paint;

    /**
     * Both text fields are rebuilt on every onDraw from progress and maxProgress.
     */
    private String progressText;
    private String progressTextWithPercentage;
    private int progressTextColor;//进度数字颜色
    private float progressTextSize;//字体大小
    private int progressColor;//前景进度条颜色
    private int bgHintColor;//后景进度条颜色
    private float radius;//圆的半径
    private float progressWidth;//进度宽度
    private int percentageColor; //百分比符号颜色
    private ValueAnimator animator;
    /**
     * 最大进度 不可小于0
     */
    private int maxProgress;
    /**
     * 成员变量，当前进度 不可小于0
     */
    private float progress;

    /**
     * 起点位置，默认为 上边，
     */
    private int direction;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The one- and two-argument constructors chain here with null attributes and style 0, so in
     * that case every field takes its default.
     */
    public CircleProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //　这儿是自定义参数
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs, R.styleable.UiKit_CircleProgressBar, defStyle, 0);
        // Each attribute falls back to the given default when unset.
        progressColor = a.getColor(R.styleable.UiKit_CircleProgressBar_progressColor,
                getContext().getColor(R.color.uikit_progress_default_color));
        // Dimension defaults go through dip2px, so at density 2 the default radius is 80 px, the
        // text 28 px and the stroke 20 px.
        radius = a.getDimension(R.styleable.UiKit_CircleProgressBar_radius,
                dip2px(getContext(), 40));
        bgHintColor = a.getColor(R.styleable.UiKit_CircleProgressBar_bgHintColor,
                getContext().getColor(R.color.uikit_progress_default_color));
        progressTextColor = a.getColor(R.styleable.UiKit_CircleProgressBar_progressTextColor,
                getContext().getColor(R.color.uikit_progress_default_color));
        progressTextSize = a.getDimension(R.styleable.UiKit_CircleProgressBar_progressTextSize,
                dip2px(getContext(), 14));
        progressWidth = a.getDimension(R.styleable.UiKit_CircleProgressBar_progressWidth,
                dip2px(getContext(), 10));
        progress = a.getFloat(R.styleable.UiKit_CircleProgressBar_progress, 0);
        maxProgress = a.getInt(R.styleable.UiKit_CircleProgressBar_maxProgress, 100);
        // Kept as the raw integer code; onDraw turns it into a start angle through
        // DirectionEnum.getDegree.
        direction = a.getInt(R.styleable.UiKit_CircleProgressBar_direction,
                DirectionEnum.TOP.getDirection());
        a.recycle(); //释放，防止内存溢出
        // The percent sign takes the number's colour until setPercentageColor changes it.
        percentageColor = progressTextColor;
        paint = new Paint();
    }

    private int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel by adding 0.5 before the int cast: 14 dp at density 2.75
        // gives 38.5 + 0.5 = 39.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 计算进度文字 （真实进度）
     */
    private String getProgressText() {
        // Truncates rather than rounds: progress 33 of 200 gives 0.165, times 100 is 16.5, shown
        // as "16".
        float tmp = progress / maxProgress;
        return ((int) (tmp * 100)) + "";
    }

    /**
     * 计算带百分比的进度文字
     */
    private String getProgressWithPercentage() {
        // Same value with "%" appended; onDraw only measures this string to centre the pair,
        // drawing the number and the sign separately.
        float tmp = progress / maxProgress;
        return ((int) (tmp * 100)) + "%";
    }

    public int getBgHintColor() {
        return bgHintColor;
    }

    public synchronized int getMaxProgress() {
        return maxProgress;
    }

    public int getPercentageColor() {
        return percentageColor;
    }

    public synchronized float getProgress() {
        return progress;
    }

    public int getProgressColor() {
        return progressColor;
    }

    public int getProgressTextColor() {
        return progressTextColor;
    }

    public float getProgressTextSize() {
        return progressTextSize;
    }

    public float getProgressWidth() {
        return progressWidth;
    }

    public float getRadius() {
        return radius;
    }

    /**
     * 计算好起点位置以及相应的角度
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both coordinates of the circle centre are taken from this value, half the width.
        int center = getWidth() / 2; //获取圆心的x坐标
        //画进度背景颜色
        paint.setColor(bgHintColor);  //设置画笔颜色
        paint.setStyle(Paint.Style.STROKE);  //设置空心
        paint.setStrokeWidth(progressWidth); //设置圆环的宽度
        paint.setAntiAlias(true);  //消除锯齿
        // The stroke is centred on the radius, so half of progressWidth lies outside it;
        // onMeasure's 2*radius+progressWidth leaves exactly that room.
        canvas.drawCircle(center, center, radius, paint); //画出圆环

        //画所占百分比的
        paint.setColor(progressColor);
        // Round caps affect only the arc, since the background circle was drawn before this was
        // set.
        paint.setStrokeCap(Paint.Cap.ROUND);
        RectF oval = new RectF(center - radius, center - radius, center
                + radius, center + radius);  //用于定义的圆弧的形状和大小的界限
        // Angles run clockwise from 3 o'clock: with TOP (270) and progress 25 of 100, the arc
        // sweeps 90 degrees from 12 to 3 o'clock.
        canvas.drawArc(oval, DirectionEnum.getDegree(direction), ((progress / maxProgress) * 360), false, paint);  //根据进度画圆弧

        //画进度的文本
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setColor(progressTextColor);
        paint.setTextSize(progressTextSize);
        // Stroke width goes back to 0 so the FILL_AND_STROKE text is not thickened by the ring's
        // width.
        paint.setStrokeWidth(0);
        paint.setTextAlign(Paint.Align.LEFT);

        progressText = getProgressText();
        progressTextWithPercentage = getProgressWithPercentage();
        // 测量文字长度
        float textWidth1 = paint.measureText(progressTextWithPercentage);
        // 测量文字长度  (不带百分比)
        float textWidth2 = paint.measureText(progressText);
        Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt(); //为了将进度条的文字固定在正中间
        // 基线y坐标 文本绘制区域居中
        float textY2 = (getMeasuredHeight() - fontMetricsInt.bottom + fontMetricsInt.top) / 2 - fontMetricsInt.top;
        // 绘制不带百分比的进度文本
        canvas.drawText(progressText, getMeasuredWidth() / 2f - textWidth1 / 2f, textY2, paint);
        // 绘制百分比符号
        paint.setColor(percentageColor);
        // The sign starts where the number ends, textWidth2 right of the number's left edge, so
        // number and sign together span textWidth1, centred on the view.
        canvas.drawText("%", getMeasuredWidth() / 2f - textWidth1 / 2f + textWidth2, textY2, paint);
    }

    /**
     * 这里是设置该View的宽高
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize;
        int heightSize;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // With the default 80 px radius and 20 px stroke this is 180 px.
        int height1 = (int) (2 * radius + progressWidth);
        int width1 = (int) (2 * radius + progressWidth);
        // AT_MOST and UNSPECIFIED both fall back to the ring's own size; only EXACTLY uses the
        // parent's size.
        if (widthMode == MeasureSpec.EXACTLY) {
            widthSize = MeasureSpec.getSize(widthMeasureSpec);
        } else {
            widthSize = width1;
        }
        if (heightMode == MeasureSpec.EXACTLY) {
            heightSize = MeasureSpec.getSize(heightMeasureSpec);
        } else {
            heightSize = height1;
        }
        setMeasuredDimension(widthSize, heightSize);

    }

    /**
     * Colour and size setters only store the value; it shows at the next redraw, such as the one
     * setProgress posts.
     */
    public void setBgHintColor(int bgHintColor) {
        this.bgHintColor = bgHintColor;
    }

    /**
     * 进度最大值
     *
     * @param maxProgress
     */
    public synchronized void setMaxProgress(int maxProgress) {
        // Leaves the current progress untouched, so after lowering the max a larger progress stays
        // until setProgress clamps again.
        if (maxProgress < 0) {
            throw new IllegalArgumentException("maxProgress can't < 0");
        }
        this.maxProgress = maxProgress;
    }

    public void setPercentageColor(int percentageColor) {
        this.percentageColor = percentageColor;
    }

    /**
     * 这儿主动设置这个进度
     *
     * @param progress
     */
    public synchronized void setProgress(int progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress can't < 0");
        }

        // Values above the max are clamped: with max 100, setProgress(150) stores 100.
        if (progress > maxProgress) {
            progress = maxProgress;
        }
        // postInvalidate rather than invalidate lets this setter be called from a non-UI thread.
        this.progress = progress;
        //重新绘制CircleProgressBar
        postInvalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setProgressTextColor(int progressTextColor) {
        this.progressTextColor = progressTextColor;
    }

    public void setProgressTextSize(float progressTextSize) {
        this.progressTextSize = progressTextSize;
    }

    public void setProgressWidth(float progressWidth) {
        this.progressWidth = progressWidth;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Maps the integer direction attribute to a canvas start angle; codes 0 to 3 are LEFT, TOP,
     * RIGHT and BOTTOM.
     */
    enum DirectionEnum {
        LEFT(0, 180), TOP(1, 270), RIGHT(2, 0), BOTTOM(3, 90);
        private final int direction;
        private final float degree;

        DirectionEnum(int direction, float degree) {
            this.direction = direction;
            this.degree = degree;
        }

        public static float getDegree(int direction) {
            DirectionEnum directionEnum = getDirection(direction);
            return directionEnum == null ? 0 : directionEnum.getDegree();
        }

        /**
         * Searches the four constants in order; an unknown code such as 7 returns RIGHT, so the
         * arc then starts at 0 degrees.
         */
        public static DirectionEnum getDirection(int direction) {
            DirectionEnum[] directionValues = values();
            for (DirectionEnum directionEnum : directionValues) {
                if (directionEnum.equalsDescription(direction)) {
                    return directionEnum;
                }
            }
            return RIGHT;
        }

        public boolean equalsDescription(int direction) {
            return this.direction == direction;
        }

        public float getDegree() {
            return degree;
        }

        public int getDirection() {
            return direction;
        }
    }
}
