/*
 * Shows one error message in a fragment. newInstance stores the text in the argument bundle,
 * onCreate reads it back into a field, and onViewCreated writes it into the inflated layout's text
 * view. Keeping the message in the arguments, not only in the field, lets the framework recreate
 * the fragment with the same text.
 */
package com.cydanix.singlewikia.ui.profile;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cydanix.singlewikia.R;

public class DeepLinkErrorFragment extends Fragment {

    public static final String TAG = "DeepLinkErrorFragment";

    private static final String KEY_ERROR_MESSAGE = "error_message";

    private String errorMessage;

    /**
     * Use this factory rather than the constructor, because onCreate expects the message under
     * KEY_ERROR_MESSAGE in the arguments.
     */
    public static DeepLinkErrorFragment newInstance(@NonNull String errorMessage) {
        DeepLinkErrorFragment deepLinkErrorFragment = new DeepLinkErrorFragment();

        Bundle args = new Bundle();
        args.putString(KEY_ERROR_MESSAGE, errorMessage);

        deepLinkErrorFragment.setArguments(args);
        return deepLinkErrorFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        errorMessage = getArguments().getString(KEY_ERROR_MESSAGE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_deeplink_error, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView errorMessageTextView = (TextView) view.findViewById(R.id.error_message);
        errorMessageTextView.setText(errorMessage);
    }
}
