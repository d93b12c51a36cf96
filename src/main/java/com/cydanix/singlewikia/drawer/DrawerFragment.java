/*
 * Builds the navigation drawer: a RecyclerView of configured modules plus a fixed settings row.
 * Tapping any entry records a tracking event, runs the module's action and closes the drawer.
 * Three ViewHolderManagers share one Adapter, and each list item matches exactly one of them by
 * its type and the login state, so the header slot shows either a profile row or a sign-in row.
 * Profile and account listeners are active only between onResume and onPause, and each event
 * redraws the header slot on the UI thread. The host activity must implement both
 * DrawerHolderCallback and TrackableComponent, because both are cast from it.
 */
package com.cydanix.singlewikia.drawer;

import android.accounts.Account;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.common.collect.ImmutableList;
import com.cydanix.commons.recycler.adapter.Adapter;
import com.cydanix.commons.recycler.adapter.ViewHolderManager;
import com.cydanix.commons.recycler.layoutmanager.ScrollingLinearLayoutManager;
import com.cydanix.commons.utils.StyleUtils;
import com.cydanix.library.DrawerHolderCallback;
import com.cydanix.library.profile.OnProfileUpdatedListener;
import com.cydanix.library.profile.ProfileManager;
import com.cydanix.library.tracker.TrackerUtil;
import com.cydanix.login.WikiaAccountManager;
import com.cydanix.singlewikia.R;
import com.cydanix.singlewikia.app.SingleWikiaApplication;
import com.cydanix.singlewikia.module.ConfigHelper;
import com.cydanix.singlewikia.module.ConfigModule;
import com.cydanix.singlewikia.module.ModuleType;
import com.cydanix.singlewikia.module.SettingsModule;
import com.cydanix.tracker.TrackableComponent;

import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for every drawer row and as the receiver of profile and account
 * events, all of which end in a header redraw.
 */
public class DrawerFragment extends Fragment implements OnProfileUpdatedListener, WikiaAccountManager.OnAccountManagerCallback, OnDrawerItemClickListener {

    private WikiaAccountManager accountManager;
    private ProfileManager profileManager;
    private Adapter adapter;

    private DrawerHolderCallback drawerHolderCallback;
    private RecyclerView recyclerView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This cast throws ClassCastException at attach time if the host activity does not
        // implement DrawerHolderCallback. The callback is needed later to close the drawer after
        // each action.
        drawerHolderCallback = (DrawerHolderCallback) getActivity();
        profileManager = SingleWikiaApplication.get(getContext()).appComponent().profileManager();
        accountManager = WikiaAccountManager.get(context);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View drawerFragment = inflater.inflate(R.layout.drawer_fragment, container, false);
        recyclerView = (RecyclerView) drawerFragment.findViewById(R.id.drawer_recycler_view);
        return drawerFragment;
    }

    @Override
    public void onViewCreated(View drawerFragment, Bundle savedInstanceState) {
        super.onViewCreated(drawerFragment, savedInstanceState);
        // The adapter is created here so it exists before refreshItems and refreshUserHeaderState
        // run in onResume, which comes after onViewCreated.
        adapter = getAdapter();
        ScrollingLinearLayoutManager layoutManager = new ScrollingLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        int drawerItemVerticalMargin = getResources().getDimensionPixelSize(R.dimen.drawer_item_vertical_margin);

        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        boolean profileModuleEnabled = new ConfigHelper(getContext()).isModuleEnabled(ModuleType.PROFILE);
        // The decorator inserts the vertical margin above adapter position 1 only. It is added
        // only when the profile module is enabled.
        if (profileModuleEnabled) {
            // spacing for just the second element
            recyclerView.addItemDecoration(new SecondItemTopSpaceDecorator(drawerItemVerticalMargin));
        }

        setupSettingsModule(drawerFragment);
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter and layout manager lets the destroyed view hierarchy be released
        // while the fragment instance and its adapter field live on.
        recyclerView.setAdapter(null);
        recyclerView.setLayoutManager(null);
        recyclerView = null;
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshing before registering picks up any config or login changes that happened while
        // the fragment was paused, when no listeners were attached.
        refreshItems();
        refreshUserHeaderState();
        // Both registrations are undone in onPause, so header updates arrive only while the
        // fragment is resumed.
        profileManager.registerAccountUpdateListener(this);
        accountManager.addAccountManagerCallback(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        profileManager.unregisterAccountUpdateListener(this);
        accountManager.removeAccountManagerCallback(this);
    }

    private void refreshItems() {
        // The module list is rebuilt from the config on every resume and handed to the adapter as
        // a new immutable list.
        List<ConfigModule> drawerModules = new ConfigHelper(getContext()).getDrawerModules();
        ImmutableList.Builder drawerItemsBuilder = ImmutableList.builder();
        for (ConfigModule module : drawerModules) {
            drawerItemsBuilder.add(module);
        }
        adapter.call(drawerItemsBuilder.build());
    }

    private Adapter getAdapter() {
        int iconSize = getResources().getDimensionPixelSize(R.dimen.drawer_icon_size);
        // The three handles checks never overlap. SettingsItemManager takes every item that is not
        // a ProfileModule, and the other two split ProfileModule items by isLoggedIn, so each item
        // has exactly one manager at any moment.
        ImmutableList<ViewHolderManager> managers = ImmutableList.of(
                new SettingsItemManager(iconSize, this),
                new SignInItemManager(accountManager, this),
                new ProfileItemManager(accountManager, this)
        );
        return new Adapter(managers);
    }

    @Override
    public void onDrawerItemClick(View view, ConfigModule module) {
        performModuleAction(module);
    }

    /**
     * The settings row lives in the fragment layout outside the RecyclerView and is driven by a
     * newly created SettingsModule, not by one from the config list.
     */
    private void setupSettingsModule(View drawerLayout) {
        final SettingsModule settingsModule = new SettingsModule();
        View settingsLayout = drawerLayout.findViewById(R.id.module_settings);
        setSettingsModuleIcon(settingsModule, settingsLayout);

        // With focus disabled, a tap fires the click listener directly instead of the first tap
        // only moving focus to the row.
        settingsLayout.setFocusable(false);
        settingsLayout.setFocusableInTouchMode(false);

        settingsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performModuleAction(settingsModule);
            }
        });
    }

    private void setSettingsModuleIcon(SettingsModule module, View settingsLayout) {
        Drawable drawable = module.getIconDrawable(getContext());
        // The drawable is tinted with the general font colour so it matches the icons of the list
        // rows.
        StyleUtils.setColorMask(getContext(), drawable, R.color.general_font);
        ImageView icon = (ImageView) settingsLayout.findViewById(android.R.id.icon);
        icon.setImageDrawable(drawable);
    }

    private void performModuleAction(ConfigModule module) {
        String trackParam = getActivityTrackingName();
        // Modules without a tracking name skip the event, but their action and the drawer close
        // still run.
        if (module.getTrackingName() != null) {
            Map<String, String> params = module.getTrackingParams(trackParam);
            TrackerUtil.onEvent(module.getTrackingName(), params);
        }
        module.performAction(getActivity());
        drawerHolderCallback.closeDrawer();
    }

    private String getActivityTrackingName() {
        // This throws ClassCastException if the host activity does not implement
        // TrackableComponent.
        return ((TrackableComponent) getActivity()).getTrackingName();
    }

    @Override
    public void onDataUpdated() {
        refreshUserHeaderState();
    }

    @Override
    public void onAuthorizationError() {
        // do nothing
    }

    @Override
    public void onDataUpdateError() {
        // do nothing
    }

    @Override
    public void onAccountRemoved(Account removedAccount, boolean noAccountsLeft) {
        refreshUserHeaderState();
    }

    @Override
    public void onAccountCreated() {
        refreshUserHeaderState();
    }

    private void refreshUserHeaderState() {
        // The account and profile callbacks funnel into this method, so the adapter change is
        // posted to the UI thread. Position 0 is treated as the header slot and rebound to show
        // either the profile row or the sign-in row.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyItemChanged(0);
            }
        });
    }
}
