/*
 * Shows the generate, community and docs screens one at a time in a single fragment container, and
 * keeps two bottom navigation bars selecting the matching item. setFragment, a MainView callback,
 * swaps fragments and records the current one in currentFragment. Transition ends, permission
 * results, back presses and tooltip hides all read currentFragment to send work to the right
 * fragment. Constraint changes animate the container when the keyboard view shows or hides. A
 * receiver registered in onCreate and unregistered in onDestroy reruns the presenter's
 * onCreateView whenever the input method changes.
 */
package com.lorvelin.keyboardapp.community.ui.activities;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.design.widget.BottomNavigationView;
import android.support.transition.AutoTransition;
import android.support.transition.Transition;
import android.support.transition.TransitionManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arellomobile.mvp.presenter.InjectPresenter;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.community.mvp.presenters.MainPresenter;
import com.lorvelin.keyboardapp.community.mvp.views.MainView;
import com.lorvelin.keyboardapp.community.ui.fragments.CommunityFragment;
import com.lorvelin.keyboardapp.community.ui.fragments.DocFragment;
import com.lorvelin.keyboardapp.community.ui.fragments.GenerateFragment;
import com.lorvelin.keyboardapp.community.ui.utils.BottomNavigationViewHelper;
import com.lorvelin.keyboardapp.community.utils.Constants;
import com.lorvelin.keyboardapp.keyboard.ui.utils.DownloadProgressSnackbar;

public class MainActivity extends PopoverShowingActivity implements MainView,
        GenerateFragment.OnFragmentInteractionListener, ActivityCompat.OnRequestPermissionsResultCallback {
    @InjectPresenter
    MainPresenter mPresenter;

    @BindView(R.id.main_layout)
    ConstraintLayout layout;
    @BindView(R.id.navigation)
    BottomNavigationView navigation;
    @BindView(R.id.navigation_with_tutorial)
    BottomNavigationView navigationWithTutorial;
    @BindView(R.id.download_progress_view)
    DownloadProgressSnackbar downloadProgress;

    /**
     * The fragment last passed to setFragment, or null before the first one. Every instanceof
     * check below reads it to pick the fragment that receives an event.
     */
    private Fragment currentFragment;

    /**
     * Fires when the user switches input method, so the presenter's onCreateView runs again, as it
     * also does in onResume.
     */
    BroadcastReceiver inputMethodChangedReceiver =  new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mPresenter.onCreateView(context);
        }
    };

    //region life cycle
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        Bundle extras = intent.getExtras();
        // The launching intent may carry a "state" extra. Without extras or that key, the screen
        // opens on generate. Other values reach the presenter unchanged but select no navigation
        // item.
        String state = "generate";
        if (extras != null) {
            state = extras.getString("state", "generate");
        }
        mPresenter.changeViewState(state);
        synchNavigation(state);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(inputMethodChangedReceiver, new IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED));
    }

    private void showGenerateNavigationTutorial() {
        showTooltipOnNavBarItem(R.id.action_home, Constants.TooltipType.GENERATE_NAVIGATION);
    }

    @Override
    public void showCommunityNavigationTutorial() {
        showTooltipOnNavBarItem(R.id.action_community, Constants.TooltipType.COMMUNITY_NAVIGATION);
    }

    /**
     * Searches whichever bar is visible. Its first child holds one view per menu item, each with
     * its action id as view id, so the loop finds the item view to anchor the tooltip on. If
     * nothing matches, no tooltip is shown.
     */
    private void showTooltipOnNavBarItem(int actionId, Constants.TooltipType tooltipType) {
        ViewGroup navBarMenu;
        if (navigationWithTutorial.getVisibility() == View.VISIBLE) {
            navBarMenu = navigationWithTutorial;
        } else {
            navBarMenu = navigation;
        }
        ViewGroup navBar = (ViewGroup)navBarMenu.getChildAt(0);
        for (int i = 0; i < navBar.getChildCount(); i++) {
            View targetCandidate = navBar.getChildAt(i);
            if (targetCandidate.getId() == actionId) {
                showTooltip(tooltipType, targetCandidate);
                break;
            }
        }
    }

    @Override
    public void initBottomNavigationMenu(boolean withTutorial) {
        // Only one of the two bars is visible at a time. Both get shift mode disabled so that
        // either one can be the visible bar.
        BottomNavigationViewHelper.disableShiftMode(navigationWithTutorial);
        BottomNavigationViewHelper.disableShiftMode(navigation);

        if (withTutorial) {
            // Returning true keeps the tapped item shown as selected. The tutorial item, present
            // only on this bar, starts the tutorial through the presenter and then finishes this
            // activity.
            navigationWithTutorial.setOnNavigationItemSelectedListener(item -> {
                    switch (item.getItemId()) {
                        case R.id.action_home:
                            mPresenter.changeViewState("generate");
                            item.setChecked(true);
                            break;
                        case R.id.action_community:
                            mPresenter.changeViewState("community");
                            item.setChecked(true);
                            break;
                        case R.id.action_terms:
                            mPresenter.changeViewState("docs");
                            item.setChecked(true);
                            break;
                        case R.id.action_tutorial:
                            mPresenter.runTutorial(this);
                            finish();
                            break;
                    }
                    return true;
            });

            navigationWithTutorial.setVisibility(View.VISIBLE);
            // INVISIBLE, not GONE, keeps navigation laid out. This matters because
            // onShowKeyboardappView anchors the container to its top even while the tutorial bar
            // is the one shown.
            navigation.setVisibility(View.INVISIBLE);
        } else {
            navigation.setOnNavigationItemSelectedListener(item -> {
                switch (item.getItemId()) {
                    case R.id.action_home:
                        mPresenter.changeViewState("generate");
                        item.setChecked(true);
                        break;
                    case R.id.action_community:
                        mPresenter.changeViewState("community");
                        item.setChecked(true);
                        break;
                    case R.id.action_terms:
                        mPresenter.changeViewState("docs");
                        item.setChecked(true);
                        break;
                }
                return true;
            });

            navigationWithTutorial.setVisibility(View.INVISIBLE);
            navigation.setVisibility(View.VISIBLE);
        }

        // Tries the home-item tooltip right after setup. showTooltip itself skips it when
        // preferences mark it as seen.
        showGenerateNavigationTutorial();
    }

    @Override
    public <T> void setFragment(T fragment) {
        // The old fragment is removed and the back stack popped before the new one is added, so
        // the container holds one fragment.
        if (currentFragment != null)
        {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.remove(currentFragment);
            fragmentTransaction.commit();
            getSupportFragmentManager().popBackStackImmediate();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Casts to Fragment, so anything else throws ClassCastException.
        fragmentTransaction.add(R.id.fragment_wrapper, (Fragment) fragment);
        fragmentTransaction.commit();
        // currentFragment still refers to the outgoing fragment here. Leaving the generate screen
        // therefore collapses the keyboard layout back to full height.
        if (currentFragment instanceof GenerateFragment) {
            onHideKeyboardappView();
        }

        currentFragment = (Fragment) fragment;
    }

    /**
     * Selects the matching item in both bars so the visible one reflects the state. Unknown states
     * leave the selection untouched.
     */
    private void synchNavigation(String state) {
        switch (state) {
            case "generate":
                navigation.setSelectedItemId(R.id.action_home);
                navigationWithTutorial.setSelectedItemId(R.id.action_home);
                break;
            case "community":
                navigation.setSelectedItemId(R.id.action_community);
                navigationWithTutorial.setSelectedItemId(R.id.action_community);
                break;
            case "docs":
                navigation.setSelectedItemId(R.id.action_terms);
                navigationWithTutorial.setSelectedItemId(R.id.action_terms);
                break;
        }
    }
    //endregion

    //region util
    @Override
    public void onShowKeyboardappView() {
        // Clears the container's top constraint and ties its bottom to the top of navigation. The
        // container then sits above the bar at its own height instead of stretching from the top.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        constraintSet.clear(R.id.fragment_wrapper, ConstraintSet.TOP);
        constraintSet.connect(R.id.fragment_wrapper, ConstraintSet.BOTTOM,
                R.id.navigation, ConstraintSet.TOP);
        // When the animation ends, the generate screen gets its reset button enabled and shows its
        // wait tooltip. A cancelled run only re-enables the button.
        AutoTransition transition = new AutoTransition();
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {
            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                if (currentFragment instanceof GenerateFragment) {
                    ((GenerateFragment) currentFragment).toggleResetButtonEnabling(true);
                    ((GenerateFragment) currentFragment).showWaitTooltip();
                }
            }

            @Override
            public void onTransitionCancel(@NonNull Transition transition) {
                if (currentFragment instanceof GenerateFragment) {
                    ((GenerateFragment) currentFragment).toggleResetButtonEnabling(true);
                }
            }

            @Override
            public void onTransitionPause(@NonNull Transition transition) {
            }

            @Override
            public void onTransitionResume(@NonNull Transition transition) {
            }
        });

        // beginDelayedTransition must come before applyTo so the old layout is captured and the
        // change is animated rather than jumped to.
        TransitionManager.beginDelayedTransition(layout, transition);
        constraintSet.applyTo(layout);
    }

    @Override
    public void onHideKeyboardappView() {
        // Pins the container to both parent edges so it fills the layout again. Once the animation
        // ends, the generate screen refreshes its layout for the new size.
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(layout);
        constraintSet.connect(R.id.fragment_wrapper, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM);
        constraintSet.connect(R.id.fragment_wrapper, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP);
        AutoTransition transition = new AutoTransition();
        transition.addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(@NonNull Transition transition) {
            }

            @Override
            public void onTransitionEnd(@NonNull Transition transition) {
                if (currentFragment instanceof GenerateFragment) {
                    ((GenerateFragment) currentFragment).refreshGenerateLayout();
                }
            }

            @Override
            public void onTransitionCancel(@NonNull Transition transition) {
            }

            @Override
            public void onTransitionPause(@NonNull Transition transition) {
            }

            @Override
            public void onTransitionResume(@NonNull Transition transition) {
            }
        });

        TransitionManager.beginDelayedTransition(layout, transition);
        constraintSet.applyTo(layout);
    }

    @Override
    public void showDownloadProgress() {
        downloadProgress.show();
    }

    @Override
    public void hideDownloadProgress() {
        downloadProgress.hide(1);
    }
    //endregion

    //region system events
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // Request code 2 goes to the storage handler and 3 to the media handler. Any other code is
        // ignored.
        if (requestCode == 2) {
            onStoragePermissionsRequestResult(permissions, grantResults);
        }

        if (requestCode == 3) {
            onMediaPermissionsRequestResult(permissions, grantResults);
        }
    }

    private void onStoragePermissionsRequestResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        // Indexes permissions with the same i as grantResults, relying on the two arrays lining
        // up. An empty result leaves isGranted false and nothing happens. On a grant, the generate
        // screen retries its download.
        boolean isGranted = false;
        for (int i = 0; i < grantResults.length; i++)
        {
            if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
            {
                isGranted = true;
            }
        }
        if (isGranted) {
            if (currentFragment instanceof GenerateFragment) {
                ((GenerateFragment) currentFragment).downloadFile();
            }
        }
    }

    private void onMediaPermissionsRequestResult(@NonNull String[] permissions, @NonNull int[] grantResults) {
        // Acts only while the community screen is current. Unless both camera and audio are
        // granted, onFailedPermissionsRequest is called; for example, camera granted with audio
        // denied calls it. startCreateItem runs afterwards in either case.
        boolean isCameraGranted = false;
        boolean isAudioGranted = false;
        if (currentFragment instanceof CommunityFragment) {
            for (int i = 0; i < grantResults.length; i++)
            {
                if (permissions[i].equals(Manifest.permission.CAMERA) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                {
                    isCameraGranted = true;
                }
                if (permissions[i].equals(Manifest.permission.RECORD_AUDIO) && grantResults[i] == PackageManager.PERMISSION_GRANTED)
                {
                    isAudioGranted = true;
                }
            }
            if (!isCameraGranted || !isAudioGranted) {
                ((CommunityFragment) currentFragment).onFailedPermissionsRequest();
            }
            ((CommunityFragment) currentFragment).startCreateItem();
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, re-selects the home or terms item so the bars match the
        // current fragment. Other fragments leave the selection as it is.
        super.onBackPressed();
        if (currentFragment instanceof GenerateFragment) {
            navigation.setSelectedItemId(R.id.action_home);
            navigationWithTutorial.setSelectedItemId(R.id.action_home);
        }
        if (currentFragment instanceof DocFragment) {
            navigation.setSelectedItemId(R.id.action_terms);
            navigationWithTutorial.setSelectedItemId(R.id.action_terms);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reruns the presenter's view setup on every resume with the application context, the same
        // call the input-method receiver makes.
        mPresenter.onCreateView(this.getApplicationContext());
        if ("production".equals("qa") ||
                "production".equals("demo")) {
            checkForCrashes();
        }
    }

    private void checkForCrashes() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it the receiver stays registered after
        // the activity is gone.
        unregisterReceiver(inputMethodChangedReceiver);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    //endregion

    @Override
    protected void onHide(View view) {
        // The base call removes the tap-catching layer. The community screen is then told the
        // nav-bar tooltip is gone.
        super.onHide(view);
        if (currentFragment instanceof CommunityFragment) {
            ((CommunityFragment)currentFragment).onNavBarTutorialHidden();
        }
    }
}
