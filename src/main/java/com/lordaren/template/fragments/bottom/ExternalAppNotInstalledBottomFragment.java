/*
 * Bottom panel that explains the required external provider and offers a download button and a
 * live-wallpaper button. After the app-name title is set, the presenter's required external
 * provider supplies the name that is formatted into both explanation texts. With no provider, the
 * texts are not formatted and no listener is attached. The download button checks the provider
 * again at click time and then calls the activity's applyTheme without changing state. The
 * wallpaper button stores the applied-from-our-flow flag and then starts applying the wallpaper.
 */
package com.lordaren.template.fragments.bottom;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dramerio.genericthemelibrary.models.ExternalProvider;
import com.lordaren.template.R;
import com.lordaren.template.fragments.BottomFragment;
import com.lordaren.template.views.MainActivity;
import com.tmestudios.livewallpaper.LWPUtils;
import com.tmestudios.livewallpaper.Utils;

public class ExternalAppNotInstalledBottomFragment extends BottomFragment {
    protected FrameLayout banner;
    protected TextView explainExternalApp;
    protected TextView explainLWP;
    protected Button download;
    protected Button applyLwp;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_bottom_external_app_not_installed, container, false);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        banner = findViewById(R.id.banner);
        explainExternalApp = findViewById(R.id.explain_external_app);
        explainLWP = findViewById(R.id.explain_lwp);
        download = findViewById(R.id.download);
        applyLwp = findViewById(R.id.apply_lwp);

        download.setTypeface(null, Typeface.BOLD);
        applyLwp.setTypeface(null, Typeface.BOLD);
        // Both explanation texts are bolded along with the two buttons.
        explainExternalApp.setTypeface(null, Typeface.BOLD);
        explainLWP.setTypeface(null, Typeface.BOLD);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final MainActivity activity = getActivitySafe();
        if (activity == null) return;
        setAppTitle(activity.getString(R.string.app_name));

        final ExternalProvider requiredExternalProvider = activity.getPresenter().getRequiredExternalProvider();
        // Returning here leaves both buttons without listeners, so they do nothing when tapped.
        if (requiredExternalProvider == null) return;

        // The provider name fills the format argument of each string resource.
        explainExternalApp.setText(activity.getString(R.string.explain_external_app, requiredExternalProvider.getName()));
        explainLWP.setText(activity.getString(R.string.explain_lwp, requiredExternalProvider.getName()));
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                MainActivity activity = getActivitySafe();
                if (activity == null) return;

                // Fetched again rather than reusing the captured value, so a provider that has
                // since become null stops the click.
                final ExternalProvider requiredExternalProvider = activity.getPresenter().getRequiredExternalProvider();
                if (requiredExternalProvider == null) return;

                // No state change follows applyTheme here.
                activity.applyTheme();
            }
        });
        applyLwp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity activity = getActivitySafe();
                if (activity == null) return;
                // The flag is stored before applyLWP is called, so it is already set when the
                // wallpaper flow starts.
                Utils.setLWPAppliedFromOurFlow(activity, true);
                LWPUtils.applyLWP(activity);
            }
        });
    }
}
