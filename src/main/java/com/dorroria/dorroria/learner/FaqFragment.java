/*
 * Shows FAQ text read from a local file in a WebView, with a close button that pops this fragment
 * off the navigation stack.
 */
package com.dorroria.dorroria.learner;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.utils.CommonUtil;
import com.dorroria.dorroria.utils.FileUtil;
import com.dorroria.dorroria.utils.ScreenUtil;
import com.dorroria.dorroria.utils.ShapeUtil;

public class FaqFragment extends BaseFragment implements View.OnClickListener {
    private WebView faqWebView;
    private Button closeButton;

    public static FaqFragment newInstance() {
        Bundle args = new Bundle();
        FaqFragment fragment = new FaqFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.learner_fragment_faq, container, false);
        closeButton = (Button)view.findViewById(R.id.faq_closeButton);
        faqWebView = (WebView) view.findViewById(R.id.faq_faqwebView);

        // The close button is rounded and font-scaled like the buttons on the other screens.
        ShapeUtil.roundView(closeButton);

        ScreenUtil.getInstance().scaleFont(closeButton);

        closeButton.setOnClickListener(this);

        // The file text is wrapped in bare html and body tags. It is loaded with the app's
        // endpoint as the base URL, so relative links in the text resolve against it; about:blank
        // is the history URL.
        String beginHTML = "<html>" +
                "<body>";
        String endHTML =
                "</body>" +
                        "</html>";

        faqWebView.loadDataWithBaseURL(CommonUtil.getEndPoint(),
                beginHTML + FileUtil.ReadFromfile(getContext(), "faq.txt") + endHTML,
                "text/html; charset=utf-8",
                "UTF-8",
                "about:blank");

        return view;
    }


    @Override
    public void onClick(View view) {
        // Closing returns to the previous fragment through mFragmentNavigation rather than
        // finishing the activity.
        mFragmentNavigation.popFragment();}
}
