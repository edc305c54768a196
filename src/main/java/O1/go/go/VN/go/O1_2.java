package O1.go.go.VN.go;

import com.tencent.shadow.sample.manager.R;

/**
 * The styleable arrays that the views read by index; aapt builds them from res/values/attrs.xml.
 */
public final class O1_2 {
    public static final int[] UiKit_CircleProgressBar = R.styleable.UiKit_CircleProgressBar;
    public static final int[] MiguRoundCornerImageView = R.styleable.MiguRoundCornerImageView;

    private O1_2() {
    }
}
