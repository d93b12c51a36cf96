/*
 * Lets the user view and change a host prefix stored under ad_host_prefix in the private
 * ads_preferences SharedPreferences. onCreateView loads the preferences, and onViewCreated fills
 * the text field with the saved value and wires the buttons. Set writes the edited value back
 * before dismissing, and Cancel dismisses without writing.
 */
package com.cydanix.singlewikia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cydanix.singlewikia.R;

public class AdPrefixDialog extends DialogFragment {
  /**
   * Assigned in onCreateView, which the fragment lifecycle runs before onViewCreated, so the
   * listeners below can rely on it being set.
   */
  private SharedPreferences adSettings;

  @Override
  @Nullable
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootView = getActivity().getLayoutInflater().inflate(R.layout.dialog_ad_prefix, container, false);
    adSettings = getActivity().getSharedPreferences("ads_preferences", Context.MODE_PRIVATE);
    return rootView;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    setStyle(DialogFragment.STYLE_NORMAL, R.style.Theme_Wikia_Dialog);
    setCancelable(true);

    final EditText prefix = (EditText) view.findViewById(R.id.prefix);
    // A missing key shows as an empty field because of the "" default.
    prefix.setText(adSettings.getString("ad_host_prefix", ""));

    Button set = (Button) view.findViewById(R.id.set);
    set.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Only the space character is stripped, wherever it appears in the text, so "my host"
        // becomes "myhost".
        String newPrefix = prefix.getText().toString().replace(" ", "");
        // apply() saves asynchronously, so the toast and dismiss do not wait for the write to
        // finish.
        adSettings.edit().putString("ad_host_prefix", newPrefix).apply();
        // Input made only of spaces is empty by this point, but it is still saved, and the toast
        // reports the prefix as removed.
        if (newPrefix.length() > 0) {
          Toast.makeText(getActivity(), getActivity().getString(R.string.ad_prefix_set, newPrefix), Toast.LENGTH_SHORT).show();
        } else {
          Toast.makeText(getActivity(), R.string.ad_prefix_removed, Toast.LENGTH_SHORT).show();
        }
        dismiss();
      }
    });

    Button cancel = (Button) view.findViewById(R.id.cancel);
    cancel.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        dismiss();
      }
    });
  }

  @Override
  public @NonNull Dialog onCreateDialog(Bundle savedInstanceState) {
    final Dialog dialog = super.onCreateDialog(savedInstanceState);
    dialog.setTitle(R.string.ad_prefix);
    dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    return dialog;
  }

  @Override
  public void onDestroyView() {
    Dialog dialog = getDialog();
    // keeps a retained dialog from being dismissed when its view is destroyed
    if (dialog != null && getRetainInstance()) {
      dialog.setDismissMessage(null);
    }
    super.onDestroyView();
  }
}
