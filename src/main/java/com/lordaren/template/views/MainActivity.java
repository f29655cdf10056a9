/*
 * Shows the theme screen as two fragment slots, a background and a bottom panel, which setState
 * swaps together for each State. onCreate builds the MainPresenter from the settings asset,
 * registers the live-wallpaper receiver and shows LOADING. A back press goes to the bottom
 * fragment first, then to the background, and applyTheme hands this app's package to the external
 * app the presenter picks.
 */
package com.lordaren.template.views;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dramerio.genericthemelibrary.models.ExternalProvider;
import com.dramerio.genericthemelibrary.objects.utils.AppUtils;
import com.dramerio.tmelib.TmeCustomSettings;
import com.dramerio.tmelib.TmeResultCallback;
import com.lordaren.template.LWPConfig;
import com.lordaren.template.R;
import com.lordaren.template.fragments.BackgroundFragment;
import com.lordaren.template.fragments.BottomFragment;
import com.lordaren.template.fragments.TmeFragment;
import com.lordaren.template.fragments.background.CrossPromoBackgroundFragment;
import com.lordaren.template.fragments.background.MainBackgroundFragment;
import com.lordaren.template.fragments.bottom.ConfigureLwpBottomFragment;
import com.lordaren.template.fragments.bottom.ExternalAppInstalledBottomFragment;
import com.lordaren.template.fragments.bottom.ExternalAppNotInstalledBottomFragment;
import com.lordaren.template.fragments.bottom.LoadingBottomFragment;
import com.lordaren.template.fragments.bottom.LwpAppliedBottomFragment;
import com.lordaren.template.fragments.bottom.ThemeAppliedBottomFragment;

/**
 * The theme's screen: a background fragment and a bottom panel for each state.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Log tag for the hooks below; CrossPromoTest reads the last entry under it.
     */
    protected static final String TAG = "MainActivity";

    // The extra that names the theme for the external app
    public static final String EXTRA_THEME_PACKAGE = "package";

    /**
     * CROSS_PROMO is the one state with no bottom panel.
     */
    public enum State {
        LOADING,
        MAIN,
        CROSS_PROMO,
        THEME_APPLIED,
        CONFIGURE_LWP,
        LWP_APPLIED
    }

    protected MainPresenter presenter;
    protected BroadcastReceiver lwpReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // The presenter is built before the first setState because MAIN asks it for the provider;
        // an unreadable settings asset makes this throw.
        presenter = new MainPresenter(this);
        // Kept so that onDestroy can unregister it; the tests expect hue broadcasts sent after
        // destroy to change nothing.
        lwpReceiver = LWPConfig.register(this);

        setState(State.LOADING);
    }

    @Override
    protected void onDestroy() {
        LWPConfig.unregister(this, lwpReceiver);
        super.onDestroy();
    }

    public MainPresenter getPresenter() {
        return presenter;
    }

    public void setState(State state) {
        BackgroundFragment background = state == State.CROSS_PROMO ? new CrossPromoBackgroundFragment() : new MainBackgroundFragment();
        BottomFragment bottom = null;
        switch (state) {
            case LOADING:
                bottom = new LoadingBottomFragment();
                break;
            case MAIN:
                // Checked on every call, so showing MAIN again after the external app is installed
                // picks the installed panel.
                String packageName = presenter.getRequiredExternalProvider().getPackageName();
                bottom = AppUtils.isPackageInstalled(this, packageName) ? new ExternalAppInstalledBottomFragment() : new ExternalAppNotInstalledBottomFragment();
                break;
            case THEME_APPLIED:
                bottom = new ThemeAppliedBottomFragment();
                break;
            case CONFIGURE_LWP:
                bottom = new ConfigureLwpBottomFragment();
                break;
            case LWP_APPLIED:
                bottom = new LwpAppliedBottomFragment();
                break;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // The shown background stays when it is the state's too
        Fragment shown = fragmentManager.findFragmentById(R.id.background);
        // LOADING and MAIN both use MainBackgroundFragment, so going from one to the other keeps
        // the shown fragment and its state; entering or leaving CROSS_PROMO replaces it.
        if (shown == null || shown.getClass() != background.getClass()) {
            transaction.replace(R.id.background, background);
        }

        shown = fragmentManager.findFragmentById(R.id.bottom);
        if (bottom != null) {
            transaction.replace(R.id.bottom, bottom);
        } else if (shown != null) {
            transaction.remove(shown);
        }
        // Unlike commit, this does not throw when the activity's state is already saved, but such
        // a change can be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onBackPressed() {
        // Both slots must pass for the activity's own handling. The bottom is asked first, and if
        // it keeps the event, the background is not asked.
        if (passesBackOn(R.id.bottom) && passesBackOn(R.id.background)) {
            super.onBackPressed();
        }
    }

    // True when the container's fragment passes the event on
    protected boolean passesBackOn(int containerId) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(containerId);
        // An empty container, or a fragment that is not a TmeFragment, passes the event on.
        return !(fragment instanceof TmeFragment) || ((TmeFragment) fragment).onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Back from LWPUtils.applyLWP
        if (LWPConfig.isLWPApplied(this)) {
            // Request and result codes are not checked: only whether the wallpaper is now applied
            // decides, so a cancel leaves the current panel.
            setState(State.CONFIGURE_LWP);
        }
    }

    // Opens the external app on this theme, or its store page when it is missing
    public void applyTheme() {
        ExternalProvider provider = presenter.getRequiredExternalProvider();
        if (AppUtils.isPackageInstalled(this, provider.getPackageName())) {
            try {
                // The launch intent carries this app's package under EXTRA_THEME_PACKAGE; any
                // failure here leaves the screen as it was.
                Intent intent = getPackageManager().getLaunchIntentForPackage(provider.getPackageName());
                intent.putExtra(EXTRA_THEME_PACKAGE, getPackageName());
                startActivity(intent);
            } catch (Throwable error) {}
        } else {
            // No install listener is passed, so nothing reacts when the app arrives.
            AppUtils.openPlayStore(this, provider.getMarketUrl(), null);
        }
    }

    public void getCustomSettings(final TmeResultCallback<TmeCustomSettings> callback) {
        // Answers later, on the main thread
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The presenter's own settings object is passed, typed as TmeCustomSettings.
                callback.onResult(presenter.getCustomSettings());
            }
        });
    }

    // Hooks for the ad and analytics services, which are not part of this app
    public void interact() {
        Log.d(TAG, "interact");
    }

    public void scroll() {
        Log.d(TAG, "scroll");
    }

    public void onCrossPromoVisitStore(int themeId, int position) {
        // The tests expect the clicked theme's id in this message.
        Log.d(TAG, "cross promo store visit: theme " + themeId + " at " + position);
    }
}
