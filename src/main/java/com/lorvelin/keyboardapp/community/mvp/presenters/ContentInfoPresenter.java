/*
 * Holds the edit state of a content item before saving: its tag list and four flags (mandatory,
 * muted, shared, allowed for start). onCreate seeds that state and pushes it to the view, each
 * click handler flips one flag and redraws its icon with a tooltip, and onDone validates before
 * asking the repository to create the item. The getters expose the current state, and getTags
 * returns the live list rather than a copy.
 */
package com.lorvelin.keyboardapp.community.mvp.presenters;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.arellomobile.mvp.InjectViewState;
import com.arellomobile.mvp.MvpPresenter;
import com.lorvelin.keyboardapp.KeyboardappApplication;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.community.domain.network.ContentRepository;
import com.lorvelin.keyboardapp.community.mvp.views.ContentInfoView;
import com.lorvelin.keyboardapp.community.utils.Constants;

import java.util.ArrayList;

import javax.inject.Inject;

@InjectViewState
public class ContentInfoPresenter extends MvpPresenter<ContentInfoView> {
    @Inject
    ContentRepository contentRepository;

    @Inject Context mContext;

    /**
     * Defaults hold until onCreate replaces them: no tags, mandatory on, the other three flags
     * off.
     */
    private ArrayList<String> tags = new ArrayList<>();

    private boolean isAllowedForStart = false;
    private boolean isMandatory = true;
    private boolean isShared = false;
    private boolean isMuted = false;

    public ContentInfoPresenter() {
        KeyboardappApplication.getAppComponent().inject(this);
    }

    public void onCreate(ArrayList<String> tags, boolean isMandatory, boolean isMuted, boolean isShared,
                         boolean isAllowedForStart) {
        // The caller's list is kept by reference, so later onAddTag and deleteTag calls change
        // that same list.
        this.tags = tags;
        this.isMandatory = isMandatory;
        this.isMuted = isMuted;
        this.isShared = isShared;
        this.isAllowedForStart = isAllowedForStart;

        ContentInfoView view = getViewState();

        view.initLayout();

        // Set icons states.
        view.showLikeIcon(isMandatory);
        view.setMuted(isMuted);
        view.showSharedIcon(isShared);
        view.showAllowedForStartIcon(isAllowedForStart);

        showTags();
    }

    private void showTags() {
        ContentInfoView view = getViewState();

        for (String tag : tags) {
            view.addTag(tag);
        }

    }

    public void onDone(String type, String filePath) {
        ContentInfoView view = getViewState();

        // Saving needs at least one tag unless allowed-for-start is on; for example, zero tags
        // with that flag set still saves.
        if (tags.size() == 0 && !isAllowedForStart) {
            view.showEmptyTagError();
            return;
        }

        view.showProcessing();
        // Both outcomes hide the progress indicator and finish the screen; an error also shows a
        // long toast through the injected context.
        contentRepository.create(type, filePath, tags, isShared, isMuted, isMandatory, isAllowedForStart,
                new ContentRepository.TransactionObserver() {
                    @Override
                    public void onTransactionSuccess() {
                        view.hideProcessing();
                        view.onDone();
                    }

                    @Override
                    public void onTransactionError(Throwable error) {
                        view.hideProcessing();
                        view.onDone();
                        Toast.makeText(mContext, R.string.error_saving_content, Toast.LENGTH_LONG).show();
                    }
                });
    }

    public void onAddTag(String tag) {
        ContentInfoView view = getViewState();
        // Whitespace-only input is rejected, and a null tag throws here.
        if (tag.trim().length() != 0) {

            // Tags are stored trimmed and lower-cased, so " Cats " after "cats" counts as a
            // duplicate and is rejected with showTagError.
            tag = tag.trim().toLowerCase();
            Boolean isSaved = false;
            for (String savedTag : tags) {
                // The loop stops at the first match, so isSaved ends true only when an equal tag
                // exists.
                isSaved = savedTag.equals(tag);
                if (isSaved) {
                    break;
                }
            }

            if (isSaved) {
                view.showTagError();
            } else {
                tags.add(tag);
                view.addTag(tag);
            }
        } else {
            view.showTagError();
        }

    }

    public void deleteTag(String tag) {
        // Removes the first equal entry, if any, then sends every remaining tag to the view
        // through addTag again.
        tags.remove(tag);
        showTags();
    }

    public void onFirstSymbol() {
        // Only clears the tag error; the tag list is unchanged.
        ContentInfoView view = getViewState();
        view.hideTagError();
    }

    public void onFavoriteClick(View v) {
        // Each toggle flips its flag, redraws the matching icon and shows a tooltip anchored to
        // the clicked view.
        isMandatory = !isMandatory;
        getViewState().showLikeIcon(isMandatory);
        getViewState().showTooltip(Constants.TooltipType.FAVORITE, v);
    }

    public void onMuteClick(View v) {
        isMuted = !isMuted;
        getViewState().setMuted(isMuted);
        getViewState().showTooltip(Constants.TooltipType.MUTED, v);
    }

    public void onSharedClick(View v) {
        isShared = !isShared;
        getViewState().showSharedIcon(isShared);
        getViewState().showTooltip(Constants.TooltipType.SHARING, v);
    }

    public void onAllowForStartClick(View v) {
        isAllowedForStart = !isAllowedForStart;
        getViewState().showAllowedForStartIcon(isAllowedForStart);
        getViewState().showTooltip(Constants.TooltipType.ALLOWED_FOR_START, v);
    }

    public boolean getMandatory() {
        return isMandatory;
    }

    public boolean getShared() {
        return isShared;
    }

    public boolean getMuted() {
        return isMuted;
    }

    public ArrayList<String> getTags() {
        return tags;
    }

    public boolean getAllowedForStart() {
        return isAllowedForStart;
    }

    public void onAddButtonClick(View view) {
        // The click goes straight to the view without touching presenter state.
        getViewState().onAddButtonClick(view);
    }

    public void onDetach() {
        detachView(getViewState());
    }

}
