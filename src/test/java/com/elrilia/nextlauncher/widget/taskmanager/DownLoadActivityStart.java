package com.elrilia.nextlauncher.widget.taskmanager;

import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elrilia.nextlauncher.widget.down.DownLoadActivity;
import com.elrilia.nextlauncher.widget.scroller.WeatherDetailScrollGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts DownLoadActivity under Robolectric on a device with the apps given in -Dapps installed,
 * and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowDevice.class)
public class DownLoadActivityStart {

    @Test
    public void start() throws Exception {
        // 60 percent of memory in use; the apps must be installed before the activity is built.
        ShadowDevice.setUp(RuntimeEnvironment.getApplication(), System.getProperty("apps", MainActivityStart.DEFAULT_APPS), 60);
        DownLoadActivity activity = Robolectric.buildActivity(DownLoadActivity.class).setup().get();
        System.out.println(describe(activity));
    }

    public static String describe(DownLoadActivity activity) {
        if (activity.isFinishing()) {
            return "finished: a launcher is installed";
        }
        WeatherDetailScrollGroup group = activity.findViewById(R.id.download_show_image);
        // The indicator is the first child of its container, and that child's children are the
        // dots.
        LinearLayout dots = (LinearLayout) ((LinearLayout) activity.findViewById(R.id.indicator_container)).getChildAt(0);
        StringBuilder out = new StringBuilder("screens: " + group.getChildCount() + "\ndots:");
        for (int i = 0; i < dots.getChildCount(); i++) {
            int res = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
            // A dot counts as selected only if its drawable came from indicator_select.
            out.append(res == R.drawable.indicator_select ? " [*]" : " [ ]");
        }
        Button button = activity.findViewById(R.id.download_button);
        int background = shadowOf(button.getBackground()).getCreatedFromResId();
        // Any background other than the two launcher selectors is reported as plain.
        out.append("\nbutton: \"").append(button.getText()).append("\", ")
                .append(background == R.drawable.down_load_next_launcher_button_selector ? "paid"
                        : background == R.drawable.down_load_next_launcher_free_button_selector ? "free" : "plain")
                .append(" download background");
        return out.toString();
    }
}
