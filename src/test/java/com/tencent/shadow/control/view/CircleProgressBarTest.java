/*
 * Checks CircleProgressBar by drawing it into a canvas that records its calls instead of painting.
 * A bar built from layout attributes and one built with setters are each measured with unspecified
 * specs, laid out at their measured size and drawn. The recorded ring, arc and text are then
 * compared with values worked out from the inputs. Direction attributes, clamping above the
 * maximum and the rejection of negative values have tests of their own.
 */
package com.tencent.shadow.control.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View.MeasureSpec;

import com.tencent.shadow.sample.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CircleProgressBarTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Keeps what onDraw asks of the canvas, with the paint's state at each call. */
    private static class RecordingCanvas extends Canvas {
        float circleRadius;
        int circleColor;
        float arcStart;
        float arcSweep;
        int arcColor;
        /**
         * Text is kept as a list because the number and its percent sign arrive as two separate
         * drawText calls.
         */
        final List<String> texts = new ArrayList<>();
        final List<Float> textXs = new ArrayList<>();
        int textColor;
        float textSize;

        @Override
        public void drawCircle(float cx, float cy, float radius, Paint paint) {
            circleRadius = radius;
            circleColor = paint.getColor();
        }

        @Override
        public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
            arcStart = startAngle;
            arcSweep = sweepAngle;
            arcColor = paint.getColor();
        }

        @Override
        public void drawText(String text, float x, float y, Paint paint) {
            texts.add(text);
            textXs.add(x);
            textColor = paint.getColor();
            textSize = paint.getTextSize();
        }
    }

    /**
     * Every size attribute is given in px, so the expected sizes below don't depend on screen
     * density; max 3 and progress 2 make the fraction two thirds.
     */
    private CircleProgressBar fromLayout(String direction) {
        return new CircleProgressBar(context, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.bgHintColor, "#FF00FF00")
                .addAttribute(R.attr.direction, direction)
                .addAttribute(R.attr.maxProgress, "3")
                .addAttribute(R.attr.progress, "2")
                .addAttribute(R.attr.progressColor, "#FFFF0000")
                .addAttribute(R.attr.progressTextColor, "#FF0000FF")
                .addAttribute(R.attr.progressTextSize, "12px")
                .addAttribute(R.attr.progressWidth, "6px")
                .addAttribute(R.attr.radius, "20px")
                .build());
    }

    private static RecordingCanvas draw(CircleProgressBar bar) {
        // With no limit from the parent, the bar reports the size it wants, and layout keeps
        // exactly that size for the draw.
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        bar.measure(unspecified, unspecified);
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        RecordingCanvas canvas = new RecordingCanvas();
        bar.draw(canvas);
        return canvas;
    }

    @Test
    public void layoutAttributesDrawRingArcAndPercentage() {
        CircleProgressBar bar = fromLayout("top");
        RecordingCanvas canvas = draw(bar);

        // 46 is twice the 20px radius plus the 6px stroke.
        assertEquals(46, bar.getMeasuredWidth());
        assertEquals(46, bar.getMeasuredHeight());
        assertEquals(20f, canvas.circleRadius, 0f);
        assertEquals(0xFF00FF00, canvas.circleColor);
        // Direction top starts the arc at 270 degrees, and two thirds of 360 gives the 240 degree
        // sweep.
        assertEquals(270f, canvas.arcStart, 0f);
        assertEquals(240f, canvas.arcSweep, 0.01f);
        assertEquals(0xFFFF0000, canvas.arcColor);
        // Two thirds is 66.67 percent and the test expects 66, so the figure is cut, not rounded.
        assertEquals(Arrays.asList("66", "%"), canvas.texts);
        assertEquals(0xFF0000FF, canvas.textColor);
        assertEquals(12f, canvas.textSize, 0f);
        // The number and its sign together are centred on the view.
        Paint paint = new Paint();
        paint.setTextSize(12);
        // The view's centre is 23, so the text starts half the width of "66%" left of it, and the
        // sign is drawn where the number ends.
        assertEquals(23f - paint.measureText("66%") / 2f, canvas.textXs.get(0), 0.01f);
        assertEquals(canvas.textXs.get(0) + paint.measureText("66"), canvas.textXs.get(1), 0.01f);
    }

    @Test
    public void directionSetsTheArcStart() {
        assertEquals(180f, draw(fromLayout("left")).arcStart, 0f);
        assertEquals(0f, draw(fromLayout("right")).arcStart, 0f);
        assertEquals(90f, draw(fromLayout("bottom")).arcStart, 0f);
        // A value that matches no direction gives 0 degrees, the same as right.
        assertEquals(0f, CircleProgressBar.DirectionEnum.getDegree(9), 0f);
    }

    @Test
    public void setterMadeBarUsesDefaultsAndClampsProgress() {
        CircleProgressBar plain = new CircleProgressBar(context);
        // A bar given no attributes draws its ring in the library's default colour and measures
        // 90px.
        assertEquals(context.getColor(R.color.uikit_progress_default_color), draw(plain).circleColor);
        assertEquals(90, plain.getMeasuredWidth());

        CircleProgressBar bar = new CircleProgressBar(context);
        bar.setRadius(20);
        bar.setProgressWidth(6);
        bar.setMaxProgress(3);
        bar.setProgress(2);
        RecordingCanvas canvas = draw(bar);
        assertEquals(46, bar.getMeasuredWidth());
        assertEquals("66", canvas.texts.get(0));

        // 7 is above the maximum of 3, so progress is held at 3 and the text reads 100.
        bar.setProgress(7);
        assertEquals(3f, bar.getProgress(), 0f);
        assertEquals("100", draw(bar).texts.get(0));
    }

    @Test
    public void negativeProgressOrMaximumThrows() {
        CircleProgressBar bar = new CircleProgressBar(context);
        assertThrows(IllegalArgumentException.class, () -> bar.setProgress(-1));
        assertThrows(IllegalArgumentException.class, () -> bar.setMaxProgress(-1));
        // The rejected calls leave the defaults in place: progress 0 and maximum 100.
        assertEquals(0f, bar.getProgress(), 0f);
        assertEquals(100, bar.getMaxProgress());
    }
}
