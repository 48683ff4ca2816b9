/*
 * Shows the user's authorization code and lets them share it or enter a new one, handing the work
 * to a ProfilePresenter and receiving results through the ProfileView callbacks. onCreateView
 * inflates the layout, binds the views, asks the presenter for the current code and displays it
 * underlined. The share button passes the activity to the presenter, and the login button opens a
 * dialog whose Change action passes the typed text to onChangeCode. showChangeCodeError reports an
 * error as a snackbar, and onDestroyView releases the view bindings.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.arellomobile.mvp.MvpAppCompatFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.arellomobile.mvp.presenter.ProvidePresenter;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.community.mvp.presenters.ProfilePresenter;
import com.lorvelin.keyboardapp.community.mvp.views.ProfileView;
import com.lorvelin.keyboardapp.keyboard.ui.utils.SnackbarWrapper;

public class ProfileFragment extends MvpAppCompatFragment implements ProfileView{
    @BindView(R.id.code)
    TextView codeField;
    @BindView(R.id.share_code_button)
    ImageButton shareCodeButton;
    @BindView(R.id.login_button)
    ImageButton loginButton;

    public static String FRAGMENT_NAME = "profile";
    public static int FRAGMENT_POSITION = 2;

    /**
     * Injected by Moxy during super.onCreate, through the generated binder that calls
     * providePresenter.
     */
    @InjectPresenter
    ProfilePresenter mPresenter;
    private Unbinder unbinder;

    @ProvidePresenter
    public ProfilePresenter providePresenter() {
        // Uses whatever context the fragment is attached to at the moment Moxy asks for a new
        // presenter.
        return new ProfilePresenter(getContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The super call is what triggers presenter injection, so it must stay even though nothing
        // else happens here.
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Runs after binding so that codeField is already set when showCode is called.
        final String code = mPresenter.getAuthorizationCode(getContext());
        showCode(code);

        return view;
    }

    @Override
    public void showCode(final String code){
        // codeField is null before binding and after onDestroyView unbinds it, so a presenter
        // callback in those periods does nothing.
        if (codeField != null){
            SpannableString spannableString = new SpannableString(code);
            // The span covers the whole text, for example indices 0 to 6 for a six-character code.
            spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(), 0);
            codeField.setText(spannableString);
        }
    }

    @OnClick({R.id.share_code_button, R.id.login_button})
    public void onClick(final View target){
        // Any other id falls through both cases and does nothing.
        switch (target.getId()){
            case R.id.share_code_button:
                mPresenter.shareCode(getActivity());
                break;
            case R.id.login_button:
                showLoginDialog();
                break;
        }
    }


    private void showLoginDialog(){
        AlertDialog.Builder alertDialogBuilder =
                new AlertDialog.Builder(new ContextThemeWrapper(this.getActivity(), R.style.Theme_AppCompat));
        LayoutInflater inflater = getActivity().getLayoutInflater();
        AlertDialog dialog;

        // A null parent is passed because the dialog supplies its own container for the view.
        View dialogView = inflater.inflate(R.layout.dialog_change_authorization_code, null);

        dialog = alertDialogBuilder.setView(dialogView)
                .setPositiveButton(R.string.change, (dialogInterface, which) -> {
                    // The field is read only when Change is pressed, and its text goes to the
                    // presenter unchecked, even when it is empty.
                    final String code = ((EditText)dialogView.findViewById(R.id.code_field))
                            .getText().toString();
                    mPresenter.onChangeCode(getContext(), code);
                    dialogInterface.dismiss();
                })
                .setNegativeButton(R.string.cancel_label, (dialogInterface, which) -> dialogInterface.dismiss())
                .create();

        dialog.show();
    }

    @Override
    public void showChangeCodeError(){
        SnackbarWrapper snackbarWrapper = SnackbarWrapper.make(getContext(),
                getResources().getString(R.string.login_client_error),
                1200);
        snackbarWrapper.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // A second unbind without a new onCreateView in between would throw, since each binding
        // can be cleared only once.
        unbinder.unbind();
    }
}
