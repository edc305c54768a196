/*
 * Starts the example activity under Robolectric and checks that its ring and image are on screen.
 * It also checks that the shown dialog carries the tip and progress the activity gave it, and that
 * a close control ends it.
 */
package com.tencent.shadow.control.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.tencent.shadow.control.view.CircleProgressBar;
import com.tencent.shadow.sample.manager.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {
    @Test
    public void showsTheViewsAndTheDialogUntilItIsClosed() {
        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        assertTrue(activity.ring.isShown());
        assertTrue(activity.image.isShown());
        assertEquals(25f, activity.ring.getProgress(), 0f);

        assertTrue(activity.dialog.isShowing());
        TextView tip = activity.dialog.findViewById(R.id.plugin_download_tips);
        assertEquals("Downloading the plugin…", tip.getText().toString());
        CircleProgressBar progress = activity.dialog.findViewById(R.id.plugin_download_progress);
        assertEquals(60f, progress.getProgress(), 0f);

        // The second close control dismisses the dialog, and the listener the activity registered
        // renames the activity's title, which is how the cancel shows up here.
        activity.dialog.findViewById(R.id.plugin_download_close_ex).performClick();
        assertFalse(activity.dialog.isShowing());
        assertEquals("Download cancelled", activity.getTitle().toString());
    }
}
