package O1.go.go.f0;

import android.content.Context;

/**
 * Unit conversion.
 */
public final class f0_2 {
    private f0_2() {
    }

    /**
     * dp to whole pixels, rounded to the nearest pixel.
     */
    public static int a(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
