/*
 * Base fragment that gives subclasses a root view field, typed view lookup and guarded access to
 * the host MainActivity. getActivitySafe returns null unless the fragment is attached to a
 * MainActivity that AppUtils reports as safe to use, and runOnUiThread and setAppTitle do nothing
 * in that case.
 */
package com.lordaren.template.fragments;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.dramerio.genericthemelibrary.objects.utils.AppUtils;
import com.lordaren.template.views.MainActivity;

public class TmeFragment extends Fragment
{
    protected View layout;

    /**
     * The return type is inferred from the caller, so no cast is needed; layout must already be
     * set, which subclasses do in onCreateView.
     */
    protected <T extends View> T findViewById(int id)
    {
        return layout.findViewById(id);
    }

    protected MainActivity getActivitySafe()
    {
        FragmentActivity activity = getActivity();
        if (activity == null || !AppUtils.isActivitySafe(activity) || !(activity instanceof MainActivity)) {
            return null;
        }

        return (MainActivity) activity;
    }

    protected void runOnUiThread(Runnable runnable)
    {
        Activity activity = getActivitySafe();
        if (activity == null) {
            return;
        }

        activity.runOnUiThread(runnable);
    }

    protected void setAppTitle(String title)
    {
        MainActivity activity = getActivitySafe();
        if (activity == null) {
            return;
        }

        try {
            // getSupportActionBar returns null when the activity has no action bar; the catch
            // absorbs the resulting exception.
            activity.getSupportActionBar().setTitle(title);
        } catch (Throwable error) {}
    }

    // Returns true if the fragment should pass on the event
    public boolean onBackPressed()
    {
        // The base fragment has nothing to close, so it lets the activity handle back.
        return true;
    }
}
