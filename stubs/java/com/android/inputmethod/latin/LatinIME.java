// Stand-in for the AOSP keyboard's input method service (com.android.inputmethod.latin.LatinIME):
// not a keyboard with keys. Its input view holds the keyboard-app views (video player and preview
// strip) and one key that starts and stops the keyboard app; KeyboardSwitcher links them.
package com.android.inputmethod.latin;

import android.inputmethodservice.InputMethodService;
import android.view.View;

import com.android.inputmethod.keyboard.KeyboardSwitcher;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.keyboard.ui.views.MainKeyboardappView;
import com.lorvelin.keyboardapp.keyboard.ui.views.VideoPlayerView;

public class LatinIME extends InputMethodService {

    @Override
    public void onCreate() {
        super.onCreate();
        // The keyboard-app views read the switcher while they are inflated.
        KeyboardSwitcher.init(this);
    }

    @Override
    public View onCreateInputView() {
        View view = getLayoutInflater().inflate(R.layout.input_view, null);
        KeyboardSwitcher switcher = KeyboardSwitcher.getInstance();
        switcher.setKeyboardappViews(
                (MainKeyboardappView) view.findViewById(R.id.main_keyboardapp_view),
                (VideoPlayerView) view.findViewById(R.id.video_player_view));
        view.findViewById(R.id.keyboard_app_key)
                .setOnClickListener(v -> switcher.sendKeyboardAppAction());
        return view;
    }

    @Override
    public void onDestroy() {
        KeyboardSwitcher.init(null);
        super.onDestroy();
    }
}
