/*
 * Watches every edit of the field, runs OgUrlFinder over a linkified copy of the text and emits
 * any URL it finds on a subject that callers reach through urlAddedObservable. Paste and typing
 * are told apart by a flag that is set only while a paste or paste-as-plain-text menu action runs,
 * so the watcher uses the pasted-text search only when its callbacks fire inside that action.
 * findUrlInText runs the same search over the whole text when a caller asks for it.
 */
package com.cydanix.discussions.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.util.Linkify;
import android.util.AttributeSet;

import com.cydanix.discussions.utils.OgUrlFinder;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The content field of a post or reply: emits a URL pasted or typed into its text.
 */
public class ReplyEditText extends AppCompatEditText {

    /**
     * A PublishSubject does not replay, so only subscribers present when a URL is found receive
     * it.
     */
    private final PublishSubject<String> urlAddedSubject = PublishSubject.create();
    private final OgUrlFinder ogUrlFinder = new OgUrlFinder();
    private boolean isPasting;

    public ReplyEditText(Context context) {
        this(context, null);
    }

    public ReplyEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ReplyEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The other two constructors delegate here, so every instance gets exactly one watcher.
        addTextChangedListener(new UrlTextWatcher());
    }

    public Observable<String> urlAddedObservable() {
        return urlAddedSubject;
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        // Reset in finally, so that a later typed edit is not taken for a paste even when the menu
        // action throws.
        isPasting = id == android.R.id.paste || id == android.R.id.pasteAsPlainText;
        try {
            return super.onTextContextMenuItem(id);
        } finally {
            isPasting = false;
        }
    }

    /**
     * Looks for a URL in the whole text, e.g. one entered before the user logged in.
     */
    public void findUrlInText() {
        // Links are added to a copy, which leaves the spans of the field's own text untouched.
        final Spannable text = linkified(getText());
        // The pasted-text search runs first, with the whole text length as the end of the insert.
        // If it finds nothing, the entered-text search gets start 0, before 0 and count = length,
        // as if the whole text had just been typed.
        String url = ogUrlFinder.findUrlForPastedText(text, text.length());
        if (url == null) {
            url = ogUrlFinder.findUrlForEnteredText(text, 0, 0, text.length());
        }
        emitUrl(url);
    }

    private static Spannable linkified(CharSequence text) {
        final Spannable copy = new SpannableString(text);
        Linkify.addLinks(copy, Linkify.WEB_URLS);
        return copy;
    }

    /**
     * A null result means no URL was found, and nothing is emitted.
     */
    private void emitUrl(String url) {
        if (url != null) {
            urlAddedSubject.onNext(url);
        }
    }

    private class UrlTextWatcher implements TextWatcher {
        private int start;
        private int before;
        private int count;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // nothing to do here
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Kept for afterTextChanged, which receives only the Editable; for example, typing one
            // character at position 5 gives start 5, before 0 and count 1.
            this.start = start;
            this.before = before;
            this.count = count;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // A count of 0 means the edit only removed text, so there is no new text to search.
            if (count == 0) {
                return;
            }
            final Spannable text = linkified(editable);
            // For a paste, the inserted text ends at start + count; pasting 20 characters at
            // position 10 gives 30.
            emitUrl(isPasting
                    ? ogUrlFinder.findUrlForPastedText(text, start + count)
                    : ogUrlFinder.findUrlForEnteredText(text, start, before, count));
        }
    }
}
