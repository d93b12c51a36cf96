/*
 * Shows the consent dialog as a support dialog fragment built from dialog_layout, with a title, a
 * message that can hold links, and accept and reject buttons. Its collaborators are injected by
 * setters and all may be null. Each button saves the choice through the response processor, then
 * tracks it, then dismisses. Setter-held fields are not saved in the bundle, so they survive
 * configuration changes only while the instance is retained, as GdprDialogProvider arranges.
 */
package com.midelin.gdpr;

import android.app.Dialog;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatDialogFragment;
import android.support.v7.widget.DialogTitle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.midelin.gdpr.link.DialogLinkMovement;
import com.midelin.gdpr.link.LinkHandler;

public class GdprDialogFragment extends AppCompatDialogFragment {

  public static final String TAG = "gdpr-dialog-fragment";

  @Nullable
  private GdprDialogResponseProcessor responseProcessor;
  @Nullable
  private LinkHandler linkHandler;
  @Nullable
  private Typeface titleTypeface;
  @Nullable
  private Typeface buttonTypeface;
  @Nullable
  private GdprTracker gdprTracker;

  public GdprDialogFragment() {
    // STYLE_NO_TITLE drops the window's own title because the layout supplies a DialogTitle view;
    // theme 0 leaves the theme to getTheme below.
    setStyle(STYLE_NO_TITLE, 0);
  }

  public void setResponseProcessor(GdprDialogResponseProcessor responseProcessor) {
    this.responseProcessor = responseProcessor;
  }

  public void setLinkHandler(LinkHandler linkHandler) {
    this.linkHandler = linkHandler;
  }

  public void setTypeface(@Nullable Typeface titleTypeface, @Nullable Typeface buttonTypeface) {
    this.titleTypeface = titleTypeface;
    this.buttonTypeface = buttonTypeface;
  }

  public void setGdprTracker(@Nullable GdprTracker gdprTracker) {
    this.gdprTracker = gdprTracker;
  }

  @Override
  public int getTheme() {
    TypedValue resolvedAttr = new TypedValue();
    // Resolves alertDialogTheme from the host context's theme so the dialog matches the app's
    // alert styling; getContext() is used, so this must run while the fragment is attached.
    getContext().getTheme().resolveAttribute(R.attr.alertDialogTheme, resolvedAttr, true);
    return resolvedAttr.resourceId;
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.dialog_layout, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    final DialogTitle title = view.findViewById(R.id.title);
    title.setText(R.string.gdpr_dialog_title);

    final TextView message = view.findViewById(R.id.message);
    message.setText(R.string.gdpr_dialog_question);
    // linkHandler is read here, when the view is built, so setLinkHandler must be called before
    // the fragment is shown.
    message.setMovementMethod(new DialogLinkMovement(linkHandler));

    // The title typeface is applied to the message as well.
    if (titleTypeface != null) {
      title.setTypeface(titleTypeface);
      message.setTypeface(titleTypeface);
    }

    final Button buttonYes = view.findViewById(R.id.button_accept);
    buttonYes.setText(R.string.gdpr_dialog_yes);
    buttonYes.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The processor and tracker are read at click time; the choice is saved before it is
        // tracked, and the dialog is dismissed whether or not either is set.
        if (responseProcessor != null) {
          responseProcessor.userSelectOptIn();
        }
        if (gdprTracker != null) {
          gdprTracker.trackOptInAccept();
        }
        dismiss();
      }
    });

    final Button buttonNo = view.findViewById(R.id.button_reject);
    buttonNo.setText(R.string.gdpr_dialog_no);
    buttonNo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (responseProcessor != null) {
          responseProcessor.userSelectOptOut();
        }
        if (gdprTracker != null) {
          gdprTracker.trackOptInReject();
        }
        dismiss();
      }
    });

    // Both buttons share one typeface; with null the layout's styling stays.
    if (buttonTypeface != null) {
      buttonYes.setTypeface(buttonTypeface);
      buttonNo.setTypeface(buttonTypeface);
    }
  }

  @Override
  public void onDestroyView() {
    final Dialog dialog = getDialog();
    // With a retained instance, the dismiss message is cleared so that destroying the view during
    // a configuration change does not fire the dismiss callback that would remove the retained
    // fragment.
    if (dialog != null && getRetainInstance()) {
      dialog.setDismissMessage(null);
    }
    super.onDestroyView();
  }
}
