/*
 * Checks that LicenseBridge.storeKeyInformation hands a license with a known type ("ads") to its
 * listener. It also checks that an unknown type ("unlimited") makes the call throw
 * IllegalArgumentException without the listener hearing of it.
 */
package com.longtailvideo.jwplayer.core.bridge;

import android.app.Application;

import com.longtailvideo.jwplayer.license.LicenseInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LicenseBridgeTest {

    @Test
    public void unknownLicenceTypeIsRefused() {
        final List<LicenseInfo> received = new ArrayList<>();
        LicenseBridge bridge = new LicenseBridge(RuntimeEnvironment.getApplication());
        // The listener field is set directly; only receiveLicense matters here, so the other
        // callbacks do nothing.
        bridge.listener = new LicenseBridge.LicenseListener() {
            public void receiveLicense(LicenseInfo licenseInfo) { received.add(licenseInfo); }
            public void receiveWebplayerVersion(String webplayerVersion) { }
            public void onPlayerReady() { }
        };

        bridge.storeKeyInformation("ads", "key", 1L);
        assertEquals(1, received.size());
        try {
            bridge.storeKeyInformation("unlimited", "key", 1L);
            fail("an unknown licence type was accepted");
        } catch (IllegalArgumentException expected) {
            // Still one: the refused call reached no listener before throwing.
            assertEquals(1, received.size());
        }
    }
}
