package com.dorroria.dorroria.learncircle.common;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.utils.FileUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;

/**
 * Dialog showing the terms of use from assets/terms.txt. It is opened from the new-account screen
 * before login, so it must not read anything from the logged-in profile (no CommonUtil getters).
 */
public class TermsFragment extends DialogFragment implements View.OnClickListener {
    private WebView termsWebView;
    private Button closeButton;

    public static TermsFragment newInstance() {
        Bundle args = new Bundle();
        TermsFragment fragment = new TermsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_fragment_terms, container, false);
        closeButton = (Button) view.findViewById(R.id.terms_closeButton);
        // The text of terms.txt goes into the body unescaped, so any HTML tags in it render as
        // markup.
        termsWebView = (WebView) view.findViewById(R.id.terms_termsWebView);

        ShapeUtil.roundView(closeButton);
        ScreenUtil.getInstance().scaleFont(closeButton);
        closeButton.setOnClickListener(this);

        // The dialog already exists here, because the fragment is shown as a dialog.
        getDialog().setTitle(getString(R.string.terms));

        // No base URL: the endpoint comes from the profile's config, which is not loaded yet.
        termsWebView.loadDataWithBaseURL(null,
                "<html><body>" + FileUtil.ReadFromfile(getContext(), "terms.txt") + "</body></html>",
                "text/html; charset=utf-8",
                "UTF-8",
                null);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // safety check
        if (getDialog() == null) return;

        // The window is sized to 90% of the screen width and 80% of its height.
        int dialogWidth = (int) (getActivity().getResources().getDisplayMetrics().widthPixels * 0.9);
        int dialogHeight = (int) (getActivity().getResources().getDisplayMetrics().heightPixels * 0.8);
        // This is done in onStart, after the dialog's window exists, and it is repeated on every
        // start.
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }

    @Override
    public void onClick(View view) {
        // The close button is the only view with this listener, so any click closes the dialog.
        dismiss();
    }
}
