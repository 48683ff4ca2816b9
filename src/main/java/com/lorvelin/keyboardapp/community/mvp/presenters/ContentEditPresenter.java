/*
 * Presenter for the content edit view; its constructor asks the application component to fill the
 * network manager and repository fields, which stay null until that call returns.
 */
package com.lorvelin.keyboardapp.community.mvp.presenters;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.lorvelin.keyboardapp.KeyboardappApplication;
import com.lorvelin.keyboardapp.community.domain.network.ContentNetworkManager;
import com.lorvelin.keyboardapp.community.domain.network.ContentRepository;
import com.lorvelin.keyboardapp.community.mvp.models.Content;
import com.lorvelin.keyboardapp.community.mvp.views.ContentEditView;

import javax.inject.Inject;

@InjectViewState
public class ContentEditPresenter extends MvpPresenter<ContentEditView> {
    @Inject
    ContentNetworkManager contentNetworkManager;
    @Inject
    ContentRepository mContentRepository;

    private Content mContent;
    private String contentId;

    public ContentEditPresenter() {
        // Field injection happens here, so the injected fields are ready for any method called
        // after construction.
        KeyboardappApplication.getAppComponent().inject(this);
    }

    public void deleteContent() {

    }
}
