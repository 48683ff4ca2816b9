/*
 * Shows a step-by-step tutorial for enabling this input method and leaves each decision to
 * TutorialPresenter, which drives the screen through the TutorialView callbacks toggleMenu and
 * setupStep. onCreate binds the views before asking the presenter to choose a step, because those
 * callbacks write to the bound views. The current step survives recreation through the bundle key
 * TutorialPresenter.STATE_STEP. Restart and focus events reach the presenter with the application
 * context. Every way out (the skip button, the final run button or a bottom navigation tab) opens
 * the main activity on a named section ("generate", "community" or "docs") and finishes this
 * activity.
 */
package com.lorvelin.keyboardapp.community.ui.activities;

import android.os.Bundle;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.community.mvp.presenters.TutorialPresenter;
import com.lorvelin.keyboardapp.community.mvp.views.TutorialView;
import com.lorvelin.keyboardapp.community.ui.utils.BottomNavigationViewHelper;
import com.lorvelin.keyboardapp.community.ui.utils.SettingsPoolingHandler;

public class TutorialActivity extends MvpAppCompatActivity implements TutorialView {
    @BindView(R.id.navigation)
    BottomNavigationView navigation;

    @BindView(R.id.skip_button)
    Button skipButton;

    @BindView(R.id.tutorial_button)
    ImageButton button;

    @BindView(R.id.tutorial_image)
    ImageView image;

    @BindView(R.id.tutorial_header)
    TextView header;

    @BindView(R.id.tutorial_subheader)
    TextView subheader;

    @InjectPresenter
    TutorialPresenter mPresenter;

    private Unbinder unbinder;

    /**
     * Supplies the presenter to the binder; the settings handler is built on this activity rather
     * than on the application context.
     */
    @ProvidePresenter
    TutorialPresenter provideTutorialPresenter() {
        SettingsPoolingHandler settingsHandler = new SettingsPoolingHandler(this);
        return new TutorialPresenter(settingsHandler);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run before any use of mPresenter, since MvpAppCompatActivity injects
        // the presenter there.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tutorial);
        unbinder = ButterKnife.bind(this);
        mPresenter.onCreateView(getApplicationContext());
        // savedInstanceState is null on a fresh start and holds the saved step after recreation.
        mPresenter.determineStep(savedInstanceState, getApplicationContext());
    }

    @OnClick(R.id.skip_button)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.skip_button:
                // The launched state is stored before the main activity opens on its "generate"
                // section, and finish closes the tutorial so back does not return here.
                mPresenter.updateLaunchedState(getApplicationContext());
                mPresenter.invokeMainActivityOfThisIme(TutorialActivity.this, "generate");
                finish();
                break;
        }
    }

    /**
     * Before the first launch only the skip button is offered; after it, the skip button gives way
     * to the bottom navigation.
     */
    @Override
    public void toggleMenu(boolean isUserMadeFirstLaunch) {
        if (!isUserMadeFirstLaunch) {
            showSkipButton();
            hideBottomMenu();
        } else {
            hideSkipButton();
            showBottomMenu();
        }
    }

    private void showSkipButton() {
        skipButton.setVisibility(View.VISIBLE);
        skipButton.setEnabled(true);
    }

    private void hideSkipButton() {
        skipButton.setVisibility(View.GONE);
        skipButton.setEnabled(false);
    }

    private void showBottomMenu() {
        navigation.setVisibility(View.VISIBLE);
        // The tutorial tab is selected before the listener is attached. If the menu is shown
        // again, the listener is already set, but action_tutorial matches no case, so nothing
        // navigates away.
        navigation.setSelectedItemId(R.id.action_tutorial);
        BottomNavigationViewHelper.disableShiftMode(navigation);
        navigation.setOnNavigationItemSelectedListener(menuItem -> {
            switch (menuItem.getItemId()) {
                case R.id.action_home:
                    mPresenter.invokeMainActivityOfThisIme(TutorialActivity.this, "generate");
                    finish();
                    break;
                case R.id.action_community:
                    mPresenter.invokeMainActivityOfThisIme(TutorialActivity.this, "community");
                    finish();
                    break;
                case R.id.action_terms:
                    mPresenter.invokeMainActivityOfThisIme(TutorialActivity.this, "docs");
                    finish();
                    break;
            }
            // Returning true for every item, the tutorial tab included, lets the tapped item
            // display as selected.
            return true;
        });
    }

    private void hideBottomMenu() {
        navigation.setVisibility(View.GONE);
    }

    @Override
    public void setupStep(int step) {
        // Each step replaces the header, image and button action. Only step 1 shows the subheader,
        // so steps 2 and 3 hide it again. Any other step value leaves the views as they were.
        switch (step) {
            case TutorialPresenter.STEP_1:
                header.setText(R.string.tutorial_header_1);
                subheader.setVisibility(View.VISIBLE);
                subheader.setText(R.string.tutorial_subheader_1);
                image.setImageResource(R.drawable.tutorial_1);
                button.setImageResource(R.drawable.enable);
                button.setOnClickListener(v -> mPresenter.invokeLanguageAndInputSettings(TutorialActivity.this));
                break;
            case TutorialPresenter.STEP_2:
                header.setText(R.string.tutorial_header_2);
                subheader.setVisibility(View.GONE);
                image.setImageResource(R.drawable.tutorial_2);
                button.setImageResource(R.drawable.switch_input);
                button.setOnClickListener(v -> mPresenter.invokeInputMethodPicker(TutorialActivity.this));
                break;
            case TutorialPresenter.STEP_3:
                header.setText(R.string.tutorial_header_3);
                subheader.setVisibility(View.GONE);
                image.setImageResource(R.drawable.tutorial_3);
                // On the last step the skip button is hidden whatever the launch state.
                hideSkipButton();

                // Once launched, the run button is hidden instead of opening the main activity
                // again.
                if (mPresenter.isLaunched()) {
                    button.setVisibility(View.GONE);
                } else {
                    button.setImageResource(R.drawable.run);
                    button.setOnClickListener(v -> {
                        mPresenter.invokeMainActivityOfThisIme(TutorialActivity.this, "generate");
                        mPresenter.updateLaunchedState(getApplicationContext());
                        TutorialActivity.this.finish();
                    });
                }
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the presenter's step so a recreated activity can return to it.
        outState.putInt(TutorialPresenter.STATE_STEP, mPresenter.getCurrentStep());
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // This runs after onCreate, so the presenter gets this step after determineStep has
        // already seen the same bundle. getInt yields 0 if the key is absent.
        mPresenter.setCurrentStep(savedInstanceState.getInt(TutorialPresenter.STATE_STEP));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();

        if ("production".equals("qa") || "production".equals("demo")) {
            checkForCrashes();
        }
    }

    private void checkForCrashes() {
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Restart and focus changes are passed on with the application context, which outlives
        // this activity.
        mPresenter.onRestart(getApplicationContext());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        mPresenter.onWindowFocusChanged(getApplicationContext(), hasFocus);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife view references once the activity is destroyed.
        unbinder.unbind();
    }

    public void onSettingsChanged() {
        // Asks the presenter to open the tutorial for this input method again, using this activity
        // as the context.
        mPresenter.invokeTutorialOfThisIme(this);
    }
}
