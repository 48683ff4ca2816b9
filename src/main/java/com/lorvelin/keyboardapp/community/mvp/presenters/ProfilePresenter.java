/*
 * Shows the user's authorization code on the profile screen and lets the user share it or replace
 * it with another code. Each emission of AuthManager.state shows the current code on the view. If
 * a code change was made here, that emission also clears the local content and re-syncs it from
 * the server. onChangeCode sets the flag that the next emission consumes.
 */
package com.lorvelin.keyboardapp.community.mvp.presenters;

import android.content.Context;
import android.content.Intent;

import com.arellomobile.mvp.InjectViewState;
import com.lorvelin.keyboardapp.KeyboardappApplication;
import com.lorvelin.keyboardapp.community.domain.network.ContentNetworkManager;
import com.lorvelin.keyboardapp.community.domain.network.ContentRepository;
import com.lorvelin.keyboardapp.community.mvp.views.ProfileView;
import com.lorvelin.keyboardapp.keyboard.domain.AuthManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

@InjectViewState
public class ProfilePresenter extends BasePresenter<ProfileView> {

    @Inject
    ContentRepository mContentRepository;

    @Inject
    ContentNetworkManager mContentNetworkManager;

    private boolean isNeedToUpdateContent = false;

    public ProfilePresenter(Context context) {
        // Injection must happen before the subscription below, because its handler uses the
        // injected repository and network manager.
        KeyboardappApplication.getAppComponent().inject(this);
        // The static AuthManager.state stream would hold this presenter, so the subscription is
        // disposed with it.
        unsubscribeOnDestroy(AuthManager.state
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(accessToken -> {
                    ProfileView view = getViewState();
                    String code = getAuthorizationCode(context);
                    view.showCode(code);
                    updateContentIfNeed();
                }));
    }

    private void updateContentIfNeed() {
        if(isNeedToUpdateContent) {
            mContentRepository.clearLocalStorage();
            mContentNetworkManager.synchServerContentToLocal();
            // The flag is cleared so that later auth emissions do not wipe the local content
            // again.
            isNeedToUpdateContent = false;
        }
    }

    public String getAuthorizationCode(Context context) {
        return AuthManager.getUserId(context);
    }

    /**
     * The text is sent with ACTION_SEND directly, without a chooser.
     */
    public void shareCode(Context context) {
        String code = AuthManager.getUserId(context);
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, code);
        sendIntent.setType("text/plain");
        context.startActivity(sendIntent);
    }

    public void onChangeCode(Context context, String code) {
        ProfileView view = getViewState();
        // Empty and whitespace-only codes are rejected. Any other code is passed to login
        // untrimmed.
        if(code.trim().length() == 0) {
            view.showChangeCodeError();
        }  else {
            AuthManager.login(context, code);
            isNeedToUpdateContent = true;
        }
    }
}
