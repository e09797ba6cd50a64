/*
 * Shows and hides one floating robot icon over other apps. sCircularMenu holds that view and is
 * non-null only while it is added to the WindowManager, so show returns at once if it is already
 * up and hide does nothing if it is not. Without the overlay permission, show sends the user to
 * the system permission screen and adds nothing. Both methods use the global application context.
 */
package org.mitabex.ding.ui.floating;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.stardust.app.GlobalAppContext;

import es.dmoral.toasty.Toasty;

import org.mitabex.ding.R;

/**
 * The floating menu: a small view over other apps, added to the WindowManager.
 */
public class FloatyWindowManger {

    @SuppressLint("StaticFieldLeak")
    private static View sCircularMenu;

    public static boolean isCircularMenuShowing() {
        return sCircularMenu != null;
    }

    /**
     * Without the overlay permission it opens the permission screen and returns false.
     *
     * @return whether the menu shows
     */
    public static boolean showCircularMenu() {
        Context context = GlobalAppContext.get();
        // Before Android M the overlay permission is granted at install, so only M and later need
        // the check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(context)) {
            // The "package:" URI opens this app's own entry, and NEW_TASK is needed because the
            // application context is not an Activity.
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()))
                    .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Toasty.error(context, "无法打开悬浮窗权限设置", Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        // A second call adds no second view.
        if (sCircularMenu != null) {
            return true;
        }
        // Converts 48 dp to pixels; for example at density 3 the icon is 144 px square.
        int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48,
                context.getResources().getDisplayMetrics());
        ImageView view = new ImageView(context);
        view.setImageResource(R.drawable.ic_robot_64);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // From Android O only TYPE_APPLICATION_OVERLAY may draw over other apps; earlier versions
        // use TYPE_PHONE.
        int type = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE keeps key input going to the app underneath, and TRANSLUCENT lets the
        // icon's transparent parts show through.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(size, size, type,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        getWindowManager(context).addView(view, params);
        // Stored only after addView returns, so the field never points at a view that was not
        // added.
        sCircularMenu = view;
        return true;
    }

    public static void hideCircularMenu() {
        if (sCircularMenu == null) {
            return;
        }
        // The same application context gives the WindowManager that added the view.
        getWindowManager(GlobalAppContext.get()).removeView(sCircularMenu);
        sCircularMenu = null;
    }

    private static WindowManager getWindowManager(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
