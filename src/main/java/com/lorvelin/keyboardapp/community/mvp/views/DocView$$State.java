/*
 * Queues and forwards setText calls to attached DocView instances. Each call is recorded with
 * AddToEndStrategy before any view is checked, so with no view attached it is kept and later
 * replayed by MvpViewState.
 */
package com.lorvelin.keyboardapp.community.mvp.views;

import com.arellomobile.mvp.viewstate.MvpViewState;
import com.arellomobile.mvp.viewstate.ViewCommand;

public class DocView$$State extends MvpViewState<com.lorvelin.keyboardapp.community.mvp.views.DocView> implements com.lorvelin.keyboardapp.community.mvp.views.DocView
{
    @Override
    public void setText(String contentType)
    {
        com.lorvelin.keyboardapp.community.mvp.views.DocView$$State.SetTextCommand setTextCommand
                = new com.lorvelin.keyboardapp.community.mvp.views.DocView$$State.SetTextCommand(contentType);
        // Recording precedes the mViews check, so setText is never lost while no view is attached.
        mViewCommands.beforeApply(setTextCommand);

        if (mViews == null || mViews.isEmpty()) {
            return;
        }

        for(com.lorvelin.keyboardapp.community.mvp.views.DocView view : mViews)
        {
            view.setText(contentType);
        }

        mViewCommands.afterApply(setTextCommand);
    }

    public class SetTextCommand extends ViewCommand<com.lorvelin.keyboardapp.community.mvp.views.DocView>
    {
        /**
         * Holds the contentType argument under the name docType.
         */
        public final String docType;

        SetTextCommand(String docType1)
        {
            super("setText", com.arellomobile.mvp.viewstate.strategy.AddToEndStrategy.class);
            docType = docType1;
        }

        @Override
        public void apply(com.lorvelin.keyboardapp.community.mvp.views.DocView mvpView)
        {
            // Replay passes the stored string back to the view's setText.
            mvpView.setText(docType);
        }
    }
}
