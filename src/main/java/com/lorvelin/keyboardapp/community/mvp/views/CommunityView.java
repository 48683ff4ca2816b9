/*
 * Declares what the community screen's presenter asks of its view: permissions, item creation,
 * grid setup and visibility, and ending a refresh.
 */
package com.lorvelin.keyboardapp.community.mvp.views;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.viewstate.strategy.SingleStateStrategy;
import com.arellomobile.mvp.viewstate.strategy.StateStrategyType;
import com.lorvelin.keyboardapp.community.mvp.models.Content;

import io.realm.OrderedRealmCollection;

/**
 * This class-level strategy covers every method, so the view state keeps only the most recent of
 * these calls for replay.
 */
@StateStrategyType(SingleStateStrategy.class)
public interface CommunityView extends MvpView {

    void requestPermissions();

    void startCreateItem();

    void setupGrid(OrderedRealmCollection<Content> result);

    void showGrid();

    void hideGrid();

    void stopRefreshing();

}
