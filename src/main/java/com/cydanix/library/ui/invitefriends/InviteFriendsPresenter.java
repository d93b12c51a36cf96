/*
 * Decides which invite apps the invite screen offers and reports open and close events. register
 * stores the source context and both collaborators, tracks the opening and pushes the app list to
 * the UI straight away. After unregister clears the UI and wrapper, addInviteAppsButtons and close
 * return early, but sourceContext is kept. register must come before close, because close reads
 * the source context.
 */
package com.cydanix.library.ui.invitefriends;

import com.cydanix.library.utils.PresenterUtils;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class InviteFriendsPresenter {

    @Nullable
    private UiListener uiListener;
    @Nullable
    private LibraryWrapper libraryWrapper;
    private SourceContext sourceContext;

    public void register(SourceContext sourceContext, UiListener uiListener, @NotNull LibraryWrapper libraryWrapper) {
        this.sourceContext = sourceContext;
        this.uiListener = uiListener;
        this.libraryWrapper = libraryWrapper;
        this.libraryWrapper.trackInviteOpenedEvent(sourceContext.getContext());
        addInviteAppsButtons();
    }

    public void unregister() {
        uiListener = null;
        libraryWrapper = null;
    }

    private void addInviteAppsButtons() {
        if (PresenterUtils.isUnregistered(uiListener, libraryWrapper)) {
            return;
        }

        ArrayList<InviteApp> inviteApps = new ArrayList<>();
        // Iteration follows enum declaration order, so FACEBOOK is checked before FACEBOOK_WEB and
        // the resulting list keeps that order.
        for (InviteApp app : InviteApp.values()) {
            // OTHER is never offered, and the web variant is dropped when the native one was
            // already added; for example, with Facebook available the list holds FACEBOOK and no
            // FACEBOOK_WEB, and without it FACEBOOK_WEB is added in its place.
            if (app.equals(InviteApp.OTHER) || (app.equals(InviteApp.FACEBOOK_WEB) && inviteApps.contains(InviteApp.FACEBOOK))) {
                continue;
            }

            // FACEBOOK_WEB, SMS and EMAIL are added without asking the wrapper; every other app
            // needs checkAppAvailability to return true.
            if (InviteApp.NON_USER_DEPENDANT_APPS.contains(app)) {
                inviteApps.add(app);
            } else if (libraryWrapper.checkAppAvailability(app)) {
                inviteApps.add(app);
            }
        }
        uiListener.addInviteApps(inviteApps);
    }

    public void close() {
        if (PresenterUtils.isUnregistered(uiListener, libraryWrapper)) {
            return;
        }
        libraryWrapper.trackInviteClosedEvent(sourceContext.getContext());
        uiListener.slideDownModal();
    }

    public interface UiListener {
        void addInviteApps(List<InviteApp> inviteApps);

        void slideDownModal();
    }

    public interface LibraryWrapper {
        void trackInviteOpenedEvent(String sourceContext);

        void trackInviteClosedEvent(String sourceContext);

        boolean checkAppAvailability(InviteApp inviteApp);
    }

    /**
     * Each constant carries the label that register and close pass to the tracking calls through
     * getContext.
     */
    public enum SourceContext {
        PROFILE("profile"),
        NAV_DRAWER("navigation drawer"),
        HOME("home"),
        PUSH("discussions push"),
        LAUNCH_COUNT("launch count"),
        VIEW_PROFILE("view profile"),
        FEED("feed");

        private final String sourceName;

        SourceContext(String sourceName) {
            this.sourceName = sourceName;
        }

        public String getContext() {
            return sourceName;
        }
    }

    public enum InviteApp {
        FACEBOOK("Facebook"),
        FACEBOOK_WEB("FacebookWeb"),
        WHATS_APP("WhatsApp"),
        FACEBOOK_MESSENGER("FacebookMessenger"),
        LINE("Line"),
        SMS("Text"),
        EMAIL("Email"),
        OTHER("Other");

        private final String appName;

        InviteApp(String appName) {
            this.appName = appName;
        }

        public String getAppName() {
            return appName;
        }

        /**
         * Apps in this set are offered without an availability check.
         */
        private static final Set<InviteApp> NON_USER_DEPENDANT_APPS = EnumSet.of(FACEBOOK_WEB, SMS, EMAIL);
    }
}
