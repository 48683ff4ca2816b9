/*
 * Hosts the legal-document pager. onCreateView binds the ViewPager and its tab strip, then
 * attaches a DocsPagerAdapter built on the child fragment manager, so the pages are nested
 * fragments owned by this one. The bindings are released in onDestroyView.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.community.ui.utils.DocsPagerAdapter;

public class DocsWrapperFragment extends Fragment {

    DocsPagerAdapter mAdapter;
    @BindView(R.id.doc_pager)
    ViewPager mViewPager;
    @BindView(R.id.doc_header)
    PagerTabStrip header;
    private Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_docs_wrapper, container, false);
        unbinder = ButterKnife.bind(this, view);

        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        mAdapter = new DocsPagerAdapter(getChildFragmentManager());
        mViewPager.setAdapter(mAdapter);
        // A colour of 0 is fully transparent, so the indicator under the active tab is not
        // visible.
        header.setTabIndicatorColor(0);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
