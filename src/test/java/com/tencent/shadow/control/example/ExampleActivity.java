package com.tencent.shadow.control.example;

import O1.go.go.VN.go.VU_2;

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.tencent.shadow.control.view.CircleProgressBar;
import com.tencent.shadow.control.view.ProgressPluginDialog;
import com.tencent.shadow.control.view.RoundCornerImageView;

/**
 * The library as a calling app uses it: a ring and a round-cornered image on screen, and the
 * download dialog over them, whose close controls report back through the listener.
 */
public class ExampleActivity extends Activity {
    CircleProgressBar ring;
    RoundCornerImageView image;
    ProgressPluginDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Once per app: the context whose resources hold the library's layout and colours.
        VU_2.p = new VU_2(getApplicationContext());

        ring = new CircleProgressBar(this);
        ring.setBgHintColor(Color.LTGRAY);
        ring.setProgress(25);
        image = new RoundCornerImageView(this);
        image.setImageDrawable(new ColorDrawable(Color.MAGENTA));
        image.setRoundRadius(24);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The ring is drawn for its wrap size, a square.
        root.addView(ring, new LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT));
        root.addView(image, new LinearLayout.LayoutParams(200, 120));
        setContentView(root);

        dialog = new ProgressPluginDialog(this);
        dialog.setTipText("Downloading the plugin…");
        dialog.setCloseBtnDismissListener(d -> setTitle("Download cancelled"));
        dialog.show();
        dialog.updateProgress(60);
    }
}
