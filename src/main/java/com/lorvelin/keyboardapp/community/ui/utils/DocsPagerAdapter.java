/*
 * Supplies the three pages of a swipeable documents screen: a DocFragment for each text document
 * and a ProfileFragment at the profile position. docs gives each page its key and docHeaders gives
 * its tab title at the same index, so both lists must keep the same length and order. getCount
 * follows docs.
 */
package com.lorvelin.keyboardapp.community.ui.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lorvelin.keyboardapp.community.ui.fragments.DocFragment;
import com.lorvelin.keyboardapp.community.ui.fragments.ProfileFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class DocsPagerAdapter extends FragmentStatePagerAdapter {

    public static final ArrayList<String> docs =
            new ArrayList<String>(Arrays.asList(
                    "privacy",
                    "terms",
                    ProfileFragment.FRAGMENT_NAME
            ));

    public static final ArrayList<String> docHeaders =
            new ArrayList<String>(Arrays.asList(
                    "PRIVACY POLICY",
                    "TERMS OF USE",
                    "LINK A DEVICE"
            ));

    public DocsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Each call builds a new fragment. FragmentStatePagerAdapter calls getItem again when it
        // recreates a page it had destroyed.
        return position == ProfileFragment.FRAGMENT_POSITION ? getProfileItem() : getDocItem(position);
    }

    private Fragment getDocItem(int position) {
        Fragment fragment = new DocFragment();
        Bundle bundle = new Bundle();
        // The page key is passed as the "docType" argument; for example, position 1 passes
        // "terms".
        bundle.putString("docType", docs.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    private Fragment getProfileItem() {
        return new ProfileFragment();
    }

    @Override
    public int getCount() {
        return docs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return docHeaders.get(position);
    }
}
