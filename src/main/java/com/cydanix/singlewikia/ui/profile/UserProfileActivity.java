/*
 * Profile screen variant with its own content fragment and back navigation. addProfileFragment
 * adds a MyContentProfileFragment, built from the given ids, names, avatar and badge with a final
 * true flag, under the supplied tag. initToolbar adds a back icon that steps through the fragment
 * back stack before closing the screen.
 */
package com.cydanix.singlewikia.ui.profile;

import android.support.v7.widget.Toolbar;
import android.view.View;

import com.cydanix.api.model.discussion.PostCreator;
import com.cydanix.singlewikia.R;

public class UserProfileActivity extends ProfileActivity {

    @Override
    protected void addProfileFragment(String userId, String userName, String userAvatar,
                                      String wikiId, String wikiName, String fragmentTag, PostCreator.Badge badge) {
        addFragment(
                MyContentProfileFragment.newInstance(wikiId, wikiName, userId, userName, userAvatar, badge,
                        true), fragmentTag);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        Toolbar toolbar = getToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_menu_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With more than one back-stack entry, the previous fragment is popped at once;
                // otherwise the activity finishes, so the back icon on the first fragment closes
                // the screen rather than emptying it.
                if (getFragmentManager().getBackStackEntryCount() > 1) {
                    getFragmentManager().popBackStackImmediate();
                } else {
                    finish();
                }
            }
        });
    }
}
