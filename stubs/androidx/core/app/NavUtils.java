// Stand-in for androidx.core's NavUtils: goes up to the parent activity named in the manifest.
package androidx.core.app;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

public final class NavUtils {
    private NavUtils() {}

    public static void navigateUpFromSameTask(Activity activity) {
        String parent;
        try {
            parent = activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0).parentActivityName;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
        if (parent == null) throw new IllegalArgumentException("No parentActivityName for " + activity.getComponentName());
        // Starts the parent with CLEAR_TOP and finishes, whereas NavUtils calls
        // Activity.navigateUpTo on current platforms.
        activity.startActivity(new Intent().setClassName(activity, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
        activity.finish();
    }
}
