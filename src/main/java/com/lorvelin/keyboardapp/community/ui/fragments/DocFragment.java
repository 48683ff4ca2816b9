/*
 * Shows one legal text, picked by the docType argument, as HTML in a WebView. onCreateView hides
 * the WebView, reads the argument and passes it to the presenter's setText. This view's setText
 * maps the type to a string resource and loads it. The WebView becomes visible once the page has
 * finished loading.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.arellomobile.mvp.MvpAppCompatFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.community.mvp.presenters.DocPresenter;
import com.lorvelin.keyboardapp.community.mvp.views.DocView;

public class DocFragment extends MvpAppCompatFragment implements DocView {


    /**
     * The values accepted under the DOC argument key; setText switches on them.
     */
    public static final String DOC_TERMS = "terms";
    public static final String DOC_PRIVACY = "privacy";
    public static final String DOC = "docType";
    @BindView(R.id.doc_text)
    WebView docTextView;
    @InjectPresenter
    DocPresenter mPresenter;
    private Unbinder unbinder;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_docs, container, false);
        unbinder = ButterKnife.bind(this, view);

        // Arguments are required: with no bundle, the getString call below throws.
        Bundle args = getArguments();
        docTextView.setVisibility(View.GONE);
        // Hidden until a page finishes loading, so the view appears only once its content has
        // rendered.
        docTextView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                docTextView.setVisibility(View.VISIBLE);
                super.onPageFinished(view, url);
            }
        });

        String docType = args.getString(DOC);
        mPresenter.setText(docType);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Destroys the WebView while the field still refers to it; unbind then sets the field to
        // null.
        docTextView.destroy();
        unbinder.unbind();
    }

    @Override
    public void setText(String docType) {
        Resources res = getResources();
        String text = "";
        // A type that matches neither case leaves the text empty, so a blank page loads. A null
        // type makes the switch throw.
        switch (docType) {
            case DOC_PRIVACY:
                text = res.getString(R.string.privacy_policy);
                break;

            case DOC_TERMS:
                text = res.getString(R.string.terms);
                break;
        }

        docTextView.loadData(text, "text/html", null);
    }
}
