/*
 * Shows ProgressPluginDialog over a plain Robolectric activity and checks its tip text, the
 * progress ring inside it, its window settings and what its close controls do. Before every test
 * the shared VU_2.p holder is set to the application context, because the dialog takes its layout
 * and colours through it. Each test then builds a fresh dialog. Density is fixed at xhdpi so the
 * ring's expected pixel radius holds.
 */
package com.tencent.shadow.control.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import O1.go.go.VN.go.VU_2;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.tencent.shadow.sample.manager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "xhdpi")
public class ProgressPluginDialogTest {
    private Activity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        VU_2.p = new VU_2(activity.getApplicationContext());
    }

    private static String tip(ProgressPluginDialog dialog) {
        return ((TextView) dialog.findViewById(R.id.plugin_download_tips)).getText().toString();
    }

    @Test
    public void showsTipAndProgressAndStaysOpenOnBack() {
        ProgressPluginDialog dialog = new ProgressPluginDialog(activity);
        dialog.setTipText("Fetching");
        dialog.show();
        assertEquals("Fetching", tip(dialog));
        // The tip can change after show, and the shown text follows.
        dialog.setTipText("Almost there");
        assertEquals("Almost there", tip(dialog));

        dialog.updateProgress(40);
        CircleProgressBar bar = dialog.findViewById(R.id.plugin_download_progress);
        assertEquals(40f, bar.getProgress(), 0f);
        assertEquals(38f, bar.getRadius(), 0f);
        // The dialog's ring draws in opaque white over a white hint at alpha 0x33.
        assertEquals(0xFFFFFFFF, bar.getProgressColor());
        assertEquals(0x33FFFFFF, bar.getBgHintColor());

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        assertEquals(WindowManager.LayoutParams.WRAP_CONTENT, params.width);
        assertEquals(Gravity.CENTER, params.gravity);
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
        // Back leaves the dialog showing, just as a touch outside is set not to cancel it.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void emptyTipKeepsTheLayoutsOwnText() {
        ProgressPluginDialog dialog = new ProgressPluginDialog(activity);
        dialog.setTipText("");
        dialog.show();
        // An empty tip is ignored, so the string from the layout's resources stays, whether the
        // empty tip is set before show or after.
        assertEquals(activity.getString(R.string.plugin_download_tips), tip(dialog));
        dialog.setTipText("");
        assertEquals(activity.getString(R.string.plugin_download_tips), tip(dialog));
    }

    @Test
    public void eachCloseControlTellsTheListenerThenDismisses() {
        // Both close controls are tried, each on a new dialog, so one control's dismissal can't
        // hide the other's result.
        for (int id : new int[]{R.id.plugin_download_close, R.id.plugin_download_close_ex}) {
            ProgressPluginDialog dialog = new ProgressPluginDialog(activity);
            List<DialogInterface> told = new ArrayList<>();
            List<Boolean> showingWhenTold = new ArrayList<>();
            dialog.setCloseBtnDismissListener(d -> {
                told.add(d);
                showingWhenTold.add(dialog.isShowing());
            });
            dialog.show();
            dialog.findViewById(id).performClick();
            assertEquals(Collections.singletonList(dialog), told);
            // The listener runs once, with this dialog, while it is still showing, and the
            // dismissal comes after.
            assertEquals(Collections.singletonList(true), showingWhenTold);
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void dismissDropsTheListener() {
        ProgressPluginDialog dialog = new ProgressPluginDialog(activity);
        List<DialogInterface> told = new ArrayList<>();
        dialog.setCloseBtnDismissListener(told::add);
        dialog.show();
        dialog.dismiss();
        // After dismiss and a second show the close control still dismisses, but the listener set
        // earlier is no longer called.
        dialog.show();
        dialog.findViewById(R.id.plugin_download_close).performClick();
        assertTrue(told.isEmpty());
        assertFalse(dialog.isShowing());
    }
}
