/*
 * Forwards the given document type string to the view through its setText command.
 */
package com.lorvelin.keyboardapp.community.mvp.presenters;

import com.arellomobile.mvp.InjectViewState;
import com.lorvelin.keyboardapp.community.mvp.views.DocView;

@InjectViewState
public class DocPresenter extends BasePresenter<DocView> {

    public void setText(String docType) {
        getViewState().setText(docType);
    }

}
