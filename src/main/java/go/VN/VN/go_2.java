package go.VN.VN;

import android.content.Context;

/**
 * Resource look-ups.
 */
public final class go_2 {
    private go_2() {
    }

    /**
     * The colour of a colour resource, resolved against the context's theme.
     */
    public static int a(Context context, int colorResId) {
        return context.getColor(colorResId);
    }
}
