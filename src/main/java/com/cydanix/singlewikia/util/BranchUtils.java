/*
 * Builds the Branch init callback that turns referral parameters into a stored beacon id and, for
 * invite campaigns, an invite-install tracking call. When Branch reports an error, the callback
 * does nothing. Otherwise "beacon_id" goes to BeaconIdManager.storeBeaconId, and when "~campaign"
 * equals "InviteFriends", the "~channel" value is passed to TrackerUtil.inviteInstall.
 */
package com.cydanix.singlewikia.util;

import com.cydanix.library.tracker.TrackerUtil;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

public class BranchUtils {

    public static final String KEY_BRANCH_BEACON_ID = "beacon_id";

    public static final String KEY_BRANCH_CAMPAIGN = "~campaign";

    public static final String INVITE_FRIENDS_CAMPAIGN = "InviteFriends";

    public static final String KEY_BRANCH_CHANNEL = "~channel";

    private BranchUtils() {
        // instantiate prohibited
    }

    public static Branch.BranchReferralInitListener getBranchCallback(final BeaconIdManager beaconIdManager) {
        return new Branch.BranchReferralInitListener() {
            @Override
            public void onInitFinished(JSONObject referringParams, BranchError error) {
                if (error != null) {
                    return;
                }

                // optString returns an empty string for a missing key, which storeBeaconId
                // ignores, so a link without a beacon leaves the stored id unchanged.
                String beaconId = referringParams.optString(KEY_BRANCH_BEACON_ID);
                beaconIdManager.storeBeaconId(beaconId);

                // handle Invite campaign
                if (INVITE_FRIENDS_CAMPAIGN.equals(referringParams.optString(KEY_BRANCH_CAMPAIGN))) {
                    TrackerUtil.inviteInstall(referringParams.optString(KEY_BRANCH_CHANNEL));
                }
            }
        };
    }
}
