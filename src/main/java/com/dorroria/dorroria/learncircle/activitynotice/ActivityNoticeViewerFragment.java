/*
 * Shows one activity notice's HTML content in a WebView. The notice id comes from the fragment
 * arguments on first creation and from the saved instance state after recreation. It is written
 * back on every save. The view is inflated once and cached. On that inflation the notice is looked
 * up by id, its line breaks are removed, and it is loaded with CommonUtil.getEndPoint() as the
 * base URL, so relative references in the HTML resolve against it.
 */
package com.dorroria.dorroria.learncircle.activitynotice;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.dorroria.dorroria.R;
import com.dorroria.dorroria.main.BaseFragment;
import com.dorroria.dorroria.models.ActNoticeDB;
import com.dorroria.dorroria.services.ActNoticeService;
import com.dorroria.dorroria.utils.CommonUtil;

/**
 * The viewer for an activity notice.
 */
public class ActivityNoticeViewerFragment extends BaseFragment {
    private View view;
    private WebView webView;
    /**
     * The same key is used in the arguments bundle and in the saved state.
     */
    private static String ARG_ACTNOTICEID = "arg_actnoticeid";
    private Long actNoticeId;

    public static ActivityNoticeViewerFragment newInstance(Long id) {
        Bundle args = new Bundle();
        args.putLong(ARG_ACTNOTICEID,id);

        ActivityNoticeViewerFragment fragment = new ActivityNoticeViewerFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState!=null){
            actNoticeId = savedInstanceState.getLong(ARG_ACTNOTICEID);
        } else {
            actNoticeId = this.getArguments().getLong(ARG_ACTNOTICEID);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putLong(ARG_ACTNOTICEID,actNoticeId);
        super.onSaveInstanceState(outState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view != null) {
            return view;
        }

        view = inflater.inflate(R.layout.activitynotice_fragment_activitynoticeviewer, container, false);
        webView = (WebView)view.findViewById(R.id.activitynoticeviewer_contentWebView);

        showNotice();

        return view;
    }

    void showNotice(){
        ActNoticeService anService = new ActNoticeService();
        ActNoticeDB item = anService.getActNoticeDBById(actNoticeId);

        // Removes every \n and then every \r, so LF, CR and CRLF breaks all disappear. For
        // example, "a\r\nb" becomes "ab".
        String htmlString = item.getContent().replaceAll("\n", "");
        htmlString = htmlString.replaceAll("\r", "");

        webView.loadDataWithBaseURL(CommonUtil.getEndPoint(),htmlString,"text/html; charset=utf-8","UTF-8","about:blank");
    }
}
