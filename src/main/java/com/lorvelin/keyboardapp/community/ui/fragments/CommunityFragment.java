/*
 * Shows the community content grid and passes user actions to CommunityPresenter, which answers
 * through the CommunityView callbacks. The presenter supplies a Realm-backed list through
 * setupGrid: the first call builds the adapter and later calls only refresh it. onDestroyView
 * clears the adapter so that a new view gets a new one. Pull-to-refresh and the create button go
 * to the presenter, which may request camera and microphone permissions or start recording. A
 * successful recording result shows an upload snackbar, and tapping a grid item opens its editor
 * by id.
 */
package com.lorvelin.keyboardapp.community.ui.fragments;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.arellomobile.mvp.MvpAppCompatFragment;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.community.mvp.models.Content;
import com.lorvelin.keyboardapp.community.mvp.presenters.CommunityPresenter;
import com.lorvelin.keyboardapp.community.mvp.views.CommunityView;
import com.lorvelin.keyboardapp.community.ui.activities.ContentEditActivity;
import com.lorvelin.keyboardapp.community.ui.activities.PopoverShowingActivity;
import com.lorvelin.keyboardapp.community.ui.activities.RecordActivity;
import com.lorvelin.keyboardapp.community.utils.Constants;
import com.lorvelin.keyboardapp.community.utils.ContentRecyclerViewAdapter;
import com.lorvelin.keyboardapp.keyboard.ui.utils.SnackbarWrapper;

import io.realm.OrderedRealmCollection;

public class CommunityFragment extends MvpAppCompatFragment implements CommunityView {
    /**
     * Three columns per grid row; the two flags below are passed unchanged to the adapter.
     */
    private static final int COLUMN_IN_GRID = 3;
    private static final boolean IS_AUTO_UPDATE_GRID = true;
    private static final boolean IS_UPDATE_GRID_ON_MODIFICATION = true;
    public static final int REQUEST_CODE_VIDEO_REVIEW = 0;

    @BindView(R.id.create_clip_button)
    ImageButton createClipButton;

    @BindView(R.id.contentGrid)
    RecyclerView contentGrid;

    @BindView(R.id.pullToRefresh)
    SwipeRefreshLayout pullToRefresh;

    @InjectPresenter
    CommunityPresenter mPresenter;

    private ContentRecyclerViewAdapter mAdapter;
    private Unbinder unbinder;

    public CommunityFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_community, container, false);
        unbinder = ButterKnife.bind(this, view);
        // The refresh spinner keeps turning until the presenter calls stopRefreshing.
        pullToRefresh.setOnRefreshListener(() -> mPresenter.refreshContent());
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @OnClick(R.id.create_clip_button)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.create_clip_button:
                mPresenter.onCreateClipClick();
                break;
        }
    }

    /**
     * Requests camera and audio recording permissions to start creating.
     */
    @Override
    public void requestPermissions() {
        // The request is made on the host activity, so the grant result goes to that activity's
        // onRequestPermissionsResult, not to this fragment, and request code 3 identifies it
        // there.
        ActivityCompat.requestPermissions(getActivity(),
                new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, 3);
    }

    /**
     * Method invokes new activity for creating content item.
     */
    @Override
    public void startCreateItem() {
        // Starting through the fragment routes RecordActivity's result back to this fragment's
        // onActivityResult.
        startActivityForResult(new Intent(getActivity(), RecordActivity.class),
                REQUEST_CODE_VIDEO_REVIEW);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_CODE_SUCCESS from RecordActivity means an upload started; any other code shows
        // nothing.
        if (resultCode == RecordActivity.RESULT_CODE_SUCCESS) {
            SnackbarWrapper snackbarWrapper = SnackbarWrapper.make(getContext(),
                    getString(R.string.start_upload_media_item), 1200, R.color.accentColorCommunity);
            snackbarWrapper.show();
        }
    }

    public void onFailedPermissionsRequest() {
        // Uses the same duration value as the upload snackbar but passes no colour.
        SnackbarWrapper snackbarWrapper = SnackbarWrapper.make(getContext(),
                this.getResources().getString(R.string.permissions_not_granted_text), 1200);
        snackbarWrapper.show();
    }

    @Override
    public void setupGrid(OrderedRealmCollection<Content> items) {
        // A null mAdapter marks both the first call and the first call after onDestroyView.
        if (mAdapter == null) {
            initGrid(items);
        } else {
            updateGrid(items);
        }
    }

    private void initGrid(OrderedRealmCollection<Content> items) {
        // The first listener reacts like the create button; the second receives grid positions for
        // item taps.
        mAdapter = new ContentRecyclerViewAdapter(items, IS_AUTO_UPDATE_GRID, IS_UPDATE_GRID_ON_MODIFICATION,
                (View item) -> mPresenter.onCreateClipClick(),
                (View view, int i) -> onJargonItemSelected(view, i));
        contentGrid.setLayoutManager(new GridLayoutManager(getContext(), COLUMN_IN_GRID));
        contentGrid.setAdapter(mAdapter);
        // A fixed size lets RecyclerView skip re-measuring the grid itself when its items change.
        contentGrid.setHasFixedSize(true);
    }

    final void onJargonItemSelected(View view, int position) {
        // Minus one because of 0 index and addButton
        int indexConsideringAddButton = position - 1;
        // For example, position 1 maps to item 0 and position 4 to item 3.
        Content selectedContent = mAdapter.getItem(indexConsideringAddButton);
        Intent intent = new Intent(getContext(), ContentEditActivity.class);
        // Only the id travels in the intent, under the key "contentId".
        intent.putExtra("contentId", selectedContent.getId());
        startActivity(intent);
    }

    private void updateGrid(OrderedRealmCollection<Content> items) {
        // An empty list hides the grid, but a non-empty one does not show it here; that is left to
        // showGrid. The adapter is notified in both cases.
        if (items.size() == 0) {
            hideGrid();
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void showGrid() {
        // showGrid and hideGrid swap the grid and the create button, so each leaves only one of
        // the two visible.
        createClipButton.setVisibility(View.GONE);
        contentGrid.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideGrid() {
        contentGrid.setVisibility(View.GONE);
        createClipButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void stopRefreshing() {
        pullToRefresh.setRefreshing(false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the adapter with the view makes the next setupGrid build a fresh one for a
        // newly inflated view.
        mAdapter = null;
        // The children and adapter are cleared before unbind, because unbind sets contentGrid to
        // null.
        contentGrid.removeAllViews();
        contentGrid.setAdapter(null);
        unbinder.unbind();
    }

    public void onNavBarTutorialHidden() {
        // Fails with a clear RuntimeException when the host cannot show tooltips, instead of a
        // ClassCastException on the cast below.
        if (!(getActivity() instanceof PopoverShowingActivity)) {
            throw new RuntimeException("Activity must extend PopoverShowingActivity to show tutorials");
        }
        ((PopoverShowingActivity) getActivity()).showTooltip(Constants.TooltipType.COMMUNITY_ADD_CLIP, createClipButton);
    }
}
