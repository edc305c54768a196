package O1.go.go.VN.go;

import android.content.Context;

/**
 * Holds the Context whose resources carry this library's layouts and colours. The calling app sets
 * {@link #p} once before a dialog is shown.
 */
public class VU_2 {
    public static VU_2 p;

    private final Context context;

    public VU_2(Context context) {
        this.context = context;
    }

    public Context e() {
        return context;
    }
}
