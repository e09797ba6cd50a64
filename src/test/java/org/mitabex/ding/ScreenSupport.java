package org.mitabex.ding;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.nio.file.Files;
import java.util.Comparator;

import org.mitabex.ding.common.DingGlobalConfig;
import org.mitabex.ding.enums.DingConfigEnum;
import org.mitabex.ding.ui.main.MainActivity;
import org.robolectric.Robolectric;

/** What the screen tests share: a clean start, the pages of MainActivity, the saved files. */
public class ScreenSupport {

    /** The config folder is resolved once per JVM, so files of earlier tests are removed. */
    public static void cleanStart() throws Exception {
        File folder = new File(DingGlobalConfig.FOLDER_BASE_PATH);
        if (folder.exists()) {
            Files.walk(folder.toPath()).sorted(Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
        }
        MainActivity.uiRunTimesList.clear();
        MainActivity.uiRunTimesIntList.clear();
        DingGlobalConfig.LOCAL_DATE_RUN_AUTO = DingGlobalConfig.LOCAL_DATE_RUN_AUTO_LOCAL = false;
    }

    public static MainActivity main() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    /** The view of MainActivity's page at index (0 run, 1 Ding rule, 2 Lark rule, 3 device, 4 expand, 6 debug). */
    public static View page(MainActivity activity, int index) {
        Fragment page = activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + index);
        return page.getView();
    }

    public static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static String saved(DingConfigEnum config) throws Exception {
        File file = new File(config.getPath());
        return file.exists() ? new String(Files.readAllBytes(file.toPath()), "UTF-8") : "";
    }
}
