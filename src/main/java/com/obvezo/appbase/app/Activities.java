/*
 * Builds and starts intents that open a fragment class inside a host activity, CommonActivity
 * unless another host is given. Each fragment-opening overload fills in a null bundle and a
 * request code of -1, then lands in its four-argument form, which builds the intent through
 * intent() and starts it either plainly or for a result. The Context forms send the result back to
 * the calling activity, and the Fragment forms send it to the calling fragment.
 */
package com.obvezo.appbase.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.obvezo.app.CommonActivity;

/**
 * Opens a fragment, by class, as a screen of its own: a CommonActivity hosts it with the given
 * arguments. With a request code the result the screen sets (getActivity().setResult) comes back
 * to onActivityResult of the calling fragment or activity.
 */
public class Activities {

    private Activities() {
    }

    public static Intent intent(Context context, Class<? extends Fragment> fragment, Bundle bundle) {
        return intent(context, CommonActivity.class, fragment, bundle);
    }

    public static Intent intent(Context context, Class<? extends Activity> host,
                                Class<? extends Fragment> fragment, Bundle bundle) {
        Intent intent = new Intent(context, host);
        // The caller's extras go in first and the fragment name after, so a bundle entry under
        // KEY_FRAGMENT_NAME is overwritten by the class name.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra(BaseActivity.KEY_FRAGMENT_NAME, fragment.getName());
        // Starting an activity from a context that is not an activity, such as the application,
        // needs a new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * Starts an activity of the app's own (not a fragment screen).
     */
    public static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivity(Context context, Class<? extends Fragment> fragment) {
        startActivity(context, fragment, null, -1);
    }

    public static void startActivity(Context context, Class<? extends Fragment> fragment, Bundle bundle) {
        startActivity(context, fragment, bundle, -1);
    }

    public static void startActivity(Context context, Class<? extends Fragment> fragment, int requestCode) {
        startActivity(context, fragment, null, requestCode);
    }

    public static void startActivity(Context context, Class<? extends Fragment> fragment, Bundle bundle,
                                     int requestCode) {
        Intent intent = intent(context, fragment, bundle);
        // A negative code means no result is wanted. A code of 0 or more from a non-activity
        // context also starts the screen plainly, since only an activity can start another for a
        // result.
        if (requestCode >= 0 && context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    public static void startActivity(Fragment from, Intent intent) {
        from.startActivity(intent);
    }

    /**
     * Starts an activity for a result that comes back to the fragment.
     */
    public static void startActivity(Fragment from, Intent intent, int requestCode) {
        from.startActivityForResult(intent, requestCode);
    }

    public static void startActivity(Fragment from, Class<? extends Fragment> fragment) {
        startActivity(from, fragment, null, -1);
    }

    public static void startActivity(Fragment from, Class<? extends Fragment> fragment, Bundle bundle) {
        startActivity(from, fragment, bundle, -1);
    }

    public static void startActivity(Fragment from, Class<? extends Fragment> fragment, int requestCode) {
        startActivity(from, fragment, null, requestCode);
    }

    public static void startActivity(Fragment from, Class<? extends Fragment> fragment, Bundle bundle,
                                     int requestCode) {
        // The fragment's activity serves as the context, so no new-task flag is added while the
        // fragment is attached.
        Intent intent = intent(from.getActivity(), fragment, bundle);
        if (requestCode >= 0) {
            from.startActivityForResult(intent, requestCode);
        } else {
            from.startActivity(intent);
        }
    }
}
