/*
 * Declares what a presenter can ask a content screen to do: manage tags and tag errors, drive the
 * player and mute, show processing, like, shared and start icons and tooltips, and finish.
 * ContentInfoView$$State implements it to queue and forward these calls.
 */
package com.lorvelin.keyboardapp.community.mvp.views;

import android.view.View;

import com.arellomobile.mvp.MvpView;
import com.lorvelin.keyboardapp.community.utils.Constants;

public interface ContentInfoView extends MvpView {
    void addTag(String tag);
    void showEmptyTagError();
    void showTagError();
    void hideTagError();
    void preparePlayer();
    void setMuted(boolean muted);
    void onDone();
    void initLayout();
    void showProcessing();
    void hideProcessing();
    void showLikeIcon(boolean like);
    void showSharedIcon(boolean shared);
    void showAllowedForStartIcon(boolean allow);
    void onAddButtonClick(View view);
    void showTooltip(Constants.TooltipType which, View anchorView);
}
