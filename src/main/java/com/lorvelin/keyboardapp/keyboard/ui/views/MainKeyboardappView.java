/*
 * Keyboard panel that takes the text of the current input field, hands it to VideoGenerateManager
 * and lists the resulting videos in a horizontal strip. performAction switches between starting
 * (read the text, init, generate, show) and stopping (reset, hide). The constructor subscribes to
 * the manager's state stream, and each emission refreshes the plus button, the adapter and the
 * scroll position, but only while the panel is started. isStarted and isPlusTapped are shared by
 * the click handlers and that subscription, and both the subscription and the view bindings are
 * released when the view leaves the window.
 */
package com.lorvelin.keyboardapp.keyboard.ui.views;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.android.inputmethod.latin.RichInputConnection;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.community.utils.PreferencesManager;
import com.lorvelin.keyboardapp.keyboard.domain.VideoGenerateManager;
import com.lorvelin.keyboardapp.keyboard.ui.utils.SnackbarWrapper;
import com.lorvelin.keyboardapp.keyboard.utils.TextUtils;
import com.lorvelin.keyboardapp.keyboard.utils.VideoDataAdapter;
import com.lorvelin.keyboardapp.keyboard.utils.ViewTooltipForKeyboard;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class MainKeyboardappView extends LinearLayout {

  /**
   * Both bound fields are set by ButterKnife.bind in the constructor, so they are null before that
   * call and after unbind.
   */
  @BindView(R.id.plusVideoButton) ImageButton plusVideoButton;
  @BindView(R.id.video_preview_panel) RecyclerView recyclerView;
  /**
   * Holds the last tooltip shown by showWaitTooltip so hideWaitTooltip can remove it; it stays
   * null until one is shown.
   */
  ViewTooltipForKeyboard.TooltipView tooltip;
  private VideoDataAdapter adapter;
  private VideoGenerateManager videoGenerateManager;
  private Unbinder unbinder;
  private boolean isStarted = false;
  /**
   * Set only by the plus button and cleared by onStop; it decides whether an emission scrolls to
   * the newest item or to the first.
   */
  private boolean isPlusTapped = false;
  private Disposable subscription;

  public MainKeyboardappView(Context context) {
    this(context, null);
  }

  public MainKeyboardappView(Context context, AttributeSet attrs) {
    super(context, attrs);

    // The manager must exist before the adapter, which reads its store, and before subscribe,
    // which listens to its state.
    videoGenerateManager = new VideoGenerateManager(context);
    LayoutInflater inflater =
        (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // The layout is attached to this view, and binding must come before initRecyclerView so that
    // recyclerView is already set.
    View contentView = inflater.inflate(R.layout.keyboardapp_view, this, true);
    unbinder = ButterKnife.bind(this, contentView);

    initRecyclerView(context);

    // Tapping an item passes its data to the shared video player view held by KeyboardSwitcher.
    adapter = new VideoDataAdapter(context, videoGenerateManager.getStore(), (videoData) -> {
      final VideoPlayerView videoPlayerView =
          KeyboardSwitcher.getInstance().getVideoPlayerView();
      videoPlayerView.setupVideo(videoData);
    });
    recyclerView.setAdapter(adapter);

    recyclerView.scrollToPosition(0);

    // Show the view right away if the keyboard app is already started
    isStarted = KeyboardSwitcher.getInstance().isKeyboardAppStarted();
    if (isStarted) {
      setVisibility(VISIBLE);
    }
    // The plus button follows isCanAddVideo even before the first emission arrives.
    changePlusButtonVisibility();
    subscribe();
  }

  public void initRecyclerView(Context context){
    recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
  }

  public void subscribe() {

      // The subscription is set up on the io scheduler, but emissions are handled on the main
      // thread because the handler touches views.
      subscription = videoGenerateManager.state.subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())

          .subscribe((videosStore) -> {
            // Emissions that arrive while the panel is stopped are ignored, so late results after
            // onStop do not refill the list.
            if (isStarted) {

              // The error flag is cleared before the action is sent, so each reported error is
              // acted on only once.
              if(videoGenerateManager.isHasError()) {
                videoGenerateManager.clearError();
                KeyboardSwitcher.getInstance().sendKeyboardAppAction();
              }

              changePlusButtonVisibility();

              if (videosStore.size() > 0) {

                adapter.update(videosStore);

                // For example, an emission with 1 video and no plus tap scrolls to position 0 and
                // may show the wait tooltip, while after a plus tap an emission with 3 videos
                // scrolls to position 2.
                if(!isPlusTapped) {
                  showWaitTooltip();
                  recyclerView.smoothScrollToPosition(0);
                } else {
                  recyclerView.smoothScrollToPosition(videosStore.size() - 1);
                }

                if (videosStore.getFirstGeneratedVideo() != null) {
                  hideWaitTooltip();
                }

              } else {
                adapter.clearData();
              }
            }
          });
  }

  private void changePlusButtonVisibility() {
    boolean isEnabled = videoGenerateManager.isCanAddVideo();

    if (isEnabled) {
      plusVideoButton.setVisibility(VISIBLE);
    } else {
      plusVideoButton.setVisibility(GONE);
    }
  }

  /**
   * Each call flips between start and stop, depending on isStarted.
   */
  public void performAction() {
    if (isStarted) {
      onStop();
    } else {
      onStart();
    }
  }

  private void onStart() {
    RichInputConnection inputConnection = KeyboardSwitcher.getInstance().getInputConnection();

    String text = TextUtils.getTextFromInputConnection(inputConnection);
    // Whitespace-only text counts as empty: a 1000 ms snackbar is shown, the keyboard is told to
    // reset, and isStarted stays false.
    if (text.trim().length() == 0) {
      SnackbarWrapper
          .make(getContext(), getResources().getString(R.string.no_text), 1000)
          .show();
      KeyboardSwitcher.getInstance().sendKeyboardAppResetAction();
    } else {
    // init must run before generate so that generation uses this text.
    videoGenerateManager.init(text);
      videoGenerateManager.generate();

    setVisibility(VISIBLE);
      isStarted = true;
  }
  }

  /**
   * Every piece of start state is undone here: the manager, both flags, the visibility, the list's
   * child views and any tooltip.
   */
  private void onStop() {
    videoGenerateManager.reset();
    isStarted = false;
    isPlusTapped = false;
    setVisibility(GONE);
    recyclerView.removeAllViews();
    hideWaitTooltip();
  }

  @Override
  protected void onDetachedFromWindow() {
    // Disposing stops emissions from reaching a detached view. unbind then clears the bound
    // fields, and a second unbind would throw.
    super.onDetachedFromWindow();
    if (subscription != null) {
      subscription.dispose();
    }
    unbinder.unbind();
  }

  @OnClick(R.id.plusVideoButton)
  public void onButtonClicked(View v) {
    // Only the plus button id is routed on, and any other id does nothing.
    switch (v.getId()) {
      case R.id.plusVideoButton:
        onPlusVideoButtonClick();
        break;
      default:
        break;
    }
  }

  public void onPlusVideoButtonClick() {
      // This is the same isCanAddVideo check that hides the button, so a tap made while adding is
      // not allowed is ignored.
      if(videoGenerateManager.isCanAddVideo()){
        isPlusTapped = true;
        videoGenerateManager.generate();
      }
  }

  public void showWaitTooltip() {
      // The tooltip needs two gates: the store has no first generated video yet, and the keyboard
      // tooltip preference still allows it. saveTooltipView then records the showing.
      if (isNeedToShowTooltip()) {
          if (PreferencesManager.isNeedToShowTooltip(getContext(), PreferencesManager.TOOLTIP_TYPE_KEYBOARD)) {
              // The tooltip is anchored below the list, hides itself after 3000 ms and also hides
              // when tapped.
              tooltip = ViewTooltipForKeyboard.on(recyclerView)
                      .autoHide(true, 3000)
                      .corner(30)
                      .align(ViewTooltipForKeyboard.ALIGN.START)
                      .position(ViewTooltipForKeyboard.Position.BOTTOM)
                      .clickToHide(true)
                      .text(getResources().getString(R.string.wait_generation))
                      .textColor(getResources().getColor(R.color.waitGenerationTextColor))
                      .textSize(TypedValue.COMPLEX_UNIT_SP, 16)
                      .color(getResources().getColor(R.color.waitGenerationBackgroundColor))
                      .show();
              PreferencesManager.saveTooltipView(getContext(), PreferencesManager.TOOLTIP_TYPE_KEYBOARD);
          }
      }
  }

  public void hideWaitTooltip() {
      if (tooltip != null) {
          tooltip.remove();
      }
  }

  private boolean isNeedToShowTooltip() {
    // This is true while the manager's store has no first generated video.
    return videoGenerateManager.getStore().getFirstGeneratedVideo() == null ;
  }
}
