/*
 * Drives the community grid: once the first view attaches it queries all Content items from the
 * repository and listens for changes. On each change it shows or hides the grid, hands the results
 * to the view and pushes pending uploads to the network manager. Creating an item is gated on
 * camera and microphone permissions, and a refresh asks the network manager to sync server
 * content. The context, repository and network manager are injected in the constructor, so every
 * method relies on that call having run.
 */
package com.lorvelin.keyboardapp.community.mvp.presenters;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import com.arellomobile.mvp.InjectViewState;
import com.lorvelin.keyboardapp.KeyboardappApplication;
import com.lorvelin.keyboardapp.community.domain.network.ContentNetworkManager;
import com.lorvelin.keyboardapp.community.domain.network.ContentRepository;
import com.lorvelin.keyboardapp.community.domain.network.ContentServerSynchronizationObserver;
import com.lorvelin.keyboardapp.community.mvp.models.Content;
import com.lorvelin.keyboardapp.community.mvp.views.CommunityView;

import io.realm.RealmChangeListener;
import io.realm.RealmResults;

import java.util.ArrayList;

import javax.inject.Inject;

@InjectViewState
public class CommunityPresenter extends BasePresenter<CommunityView> {
    /**
     * Kept in a field so the live results, and the listener on them, stay reachable; onDestroy
     * removes the listeners and clears it.
     */
    private RealmResults<Content> adapterData;

    @Inject
    Context mContext;

    @Inject
    ContentRepository mContentRepository;

    @Inject
    ContentNetworkManager mContentNetworkManager;

    private ContentUpdateListener mListener;

    public CommunityPresenter() {
        // Fills the @Inject fields, which are null until this returns.
        KeyboardappApplication.getAppComponent().inject(this);
    }

    public void onCreateClipClick() {
        CommunityView view = getViewState();
        // Both CAMERA and RECORD_AUDIO must be granted; if either is missing the view is asked for
        // permissions and item creation does not start.
        if (!checkPermissions()) {
            view.requestPermissions();
            return;
        }
        view.startCreateItem();
    }

    private boolean checkPermissions() {
        return (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED)
                && (ContextCompat.checkSelfPermission(mContext, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED);
    }

    //===| Update UI methods |============================================================== //

    public void initUI() {
        // Created once and reused on later calls; it keeps the view state it was built with.
        if (mListener == null)
            mListener = new ContentUpdateListener(getViewState());
        adapterData = mContentRepository.findAll();
        adapterData.addChangeListener(mListener);
    }

    /**
     * Queues not yet uploaded items for upload and refreshes items still processing on the server.
     */
    private void uploadContent(RealmResults<Content> items) {

        ArrayList<Content> notUploadedItems = new ArrayList<>();

        // Collect items not uploaded yet; uploaded but still processing ones are refreshed from the server.
        for (Content content : items) {

            // Example: not-uploaded A, uploaded and processing B, uploaded and finished C gives a
            // queue of [A] and one server refresh for B; C is left alone.
            if (!content.isUploaded())
                notUploadedItems.add(content);
            else {
                if (content.isProcessing()) {
                    mContentNetworkManager.updateItemFromServer(content);
                }
            }
        }

        // An empty batch is never sent to the queue.
        if (notUploadedItems.size() > 0)
            mContentNetworkManager.addItemsToQueue(notUploadedItems);
    }

    public void refreshContent() {
        mContentNetworkManager.synchServerContentToLocal(new ContentServerSynchronizationObserver() {
            @Override
            public void onSuccess() {
                // Both callbacks stop the refresh indicator, so a failed sync does not leave it
                // running.
                getViewState().stopRefreshing();
            }

            @Override
            public void onError() {
                getViewState().stopRefreshing();
            }
        });
    }


    //===| Lifecycle |===================================================================== //

    @Override
    protected void onFirstViewAttach() {
        super.onFirstViewAttach();

        initUI();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapterData != null) {
            adapterData.removeAllChangeListeners();
            adapterData = null;
        }

        mListener = null;
    }

    private class ContentUpdateListener implements RealmChangeListener<RealmResults<Content>> {
        CommunityView mView;

        public ContentUpdateListener(CommunityView view) {
            this.mView = view;
        }

        @Override
        public void onChange(RealmResults<Content> element) {

            // An empty result hides the grid, but setupGrid still receives it, and uploadContent
            // then rescans every item on each change.
            if (element.size() == 0) {
                mView.hideGrid();
            } else {
                mView.showGrid();
            }

            mView.setupGrid(element);
            uploadContent(element);
        }
    }
}
