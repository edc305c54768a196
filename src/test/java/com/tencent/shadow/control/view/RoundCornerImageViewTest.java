/*
 * Renders RoundCornerImageView with Robolectric's native graphics into a real bitmap and checks
 * which corner pixels come out transparent, which shows which corners were cut. Each case fills
 * the view with a solid colour, lays it out at 40 by 40 pixels, and samples the four outermost
 * corner pixels plus the centre, which must stay opaque. Cases cover the default radius,
 * per-corner and circle attributes, a size change after an earlier draw, and the setter's argument
 * order.
 */
package com.tencent.shadow.control.view;

import static org.junit.Assert.assertArrayEquals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View.MeasureSpec;

import com.tencent.shadow.sample.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class RoundCornerImageViewTest {
    /**
     * At xhdpi a 10dp radius is 20px, half of this 40px side.
     */
    private static final int SIZE = 40;
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Draws the view, showing a solid image, into a bitmap and tells for each corner (top left,
     * bottom left, top right, bottom right), then the centre, whether its pixel is transparent.
     */
    private static boolean[] cut(RoundCornerImageView view) {
        view.setImageDrawable(new ColorDrawable(Color.BLUE));
        int spec = MeasureSpec.makeMeasureSpec(SIZE, MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, SIZE, SIZE);
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        int last = SIZE - 1;
        // Points are x then y, so {0, last} is the bottom left pixel, matching the order named
        // above.
        int[][] points = {{0, 0}, {0, last}, {last, 0}, {last, last}, {SIZE / 2, SIZE / 2}};
        boolean[] transparent = new boolean[points.length];
        for (int i = 0; i < points.length; i++) {
            transparent[i] = Color.alpha(bitmap.getPixel(points[i][0], points[i][1])) == 0;
        }
        return transparent;
    }

    @Test
    public void defaultRadiusCutsEveryCorner() {
        assertArrayEquals(new boolean[]{true, true, true, true, false},
                cut(new RoundCornerImageView(context)));
    }

    @Test
    public void layoutAttributesRoundEachCorner() {
        RoundCornerImageView topRightOnly = new RoundCornerImageView(context,
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.roundRadius, "0dp")
                        .addAttribute(R.attr.rc_top_right, "10dp")
                        .build());
        // With the overall radius at zero and one corner attribute at 10dp, only that corner is
        // cut, so the corner attribute wins over roundRadius for its own corner.
        assertArrayEquals(new boolean[]{false, false, true, false, false}, cut(topRightOnly));

        RoundCornerImageView bottomLeftOnly = new RoundCornerImageView(context,
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.rc_top_left, "0dp")
                        .addAttribute(R.attr.rc_top_right, "0dp")
                        .addAttribute(R.attr.rc_bottom_right, "0dp")
                        .build());
        // Three corners are set to zero and the fourth is left unset; the unset corner keeps the
        // default radius and is the only one cut.
        assertArrayEquals(new boolean[]{false, true, false, false, false}, cut(bottomLeftOnly));

        RoundCornerImageView circle = new RoundCornerImageView(context,
                Robolectric.buildAttributeSet()
                        .addAttribute(R.attr.roundRadius, "0dp")
                        .addAttribute(R.attr.isCircle, "true")
                        .build());
        // isCircle cuts all four corners even with the radius set to zero.
        assertArrayEquals(new boolean[]{true, true, true, true, false}, cut(circle));
    }

    @Test
    public void remeasuredViewCutsTheCornersOfItsNewSize() {
        RoundCornerImageView view = new RoundCornerImageView(context);
        int spec = MeasureSpec.makeMeasureSpec(2 * SIZE, MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        // The first draw happens at 80px; cut then measures and lays out at 40, and the corners at
        // the smaller size must still be cut.
        view.draw(new Canvas(Bitmap.createBitmap(2 * SIZE, 2 * SIZE, Bitmap.Config.ARGB_8888)));
        assertArrayEquals(new boolean[]{true, true, true, true, false}, cut(view));
    }

    @Test
    public void setRoundRadiusTakesCornersInItsOrderAndNegativesAsSquare() {
        RoundCornerImageView view = new RoundCornerImageView(context);
        view.setRoundRadius(-5, 0, 10, 0);
        // The third argument rounds the top right corner, and the -5 given first leaves its corner
        // square.
        assertArrayEquals(new boolean[]{false, false, true, false, false}, cut(view));

        view.setRoundRadius(10);
        assertArrayEquals(new boolean[]{true, true, true, true, false}, cut(view));
    }
}
