/*
 * Shows guide tooltips over views, each with a full-screen transparent layer behind it that closes
 * the tooltip on any tap. showTooltip checks preferences, adds the layer, builds and shows the
 * tooltip, then records it as seen. A tap on the layer closes the tooltip through hideTutorial and
 * removes the layer. onHide, which subclasses extend, is wired as the tooltip's hide callback and
 * removes the layer.
 */
package com.lorvelin.keyboardapp.community.ui.activities;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.arellomobile.mvp.MvpAppCompatActivity;
import com.lorvelin.keyboardapp.R;
import com.lorvelin.keyboardapp.community.utils.Constants;
import com.lorvelin.keyboardapp.community.utils.PreferencesManager;
import com.lorvelin.keyboardapp.keyboard.utils.ViewTooltip;

public abstract class PopoverShowingActivity extends MvpAppCompatActivity {
    /**
     * The tooltip currently shown, kept so hideTutorial can remove it; null when none is up.
     */
    private ViewTooltip.TooltipView tooltip;
    private View tutorialHidingView;

    /**
     * The layer is brought to front above the content so taps anywhere reach it; clicking hides
     * the tooltip and removes the layer. A layer still up for an earlier tooltip is removed first,
     * so only one is ever there.
     */
    private void addTutorialHidingLayout() {
        final FrameLayout rootLayout =  findViewById(android.R.id.content);
        rootLayout.removeView(tutorialHidingView);
        tutorialHidingView = new FrameLayout(this);
       tutorialHidingView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        rootLayout.addView(tutorialHidingView);
        tutorialHidingView.bringToFront();
        tutorialHidingView.setOnClickListener(v -> {
            hideTutorial();
            if (tutorialHidingView != null) {
                try {
                    rootLayout.removeView(tutorialHidingView);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void showTooltip(Constants.TooltipType tooltipType, View viewToShowTooltipOn) {
        // Skips types the preferences mark as seen. Otherwise the tooltip stays until clicked,
        // since auto-hide is off, and is saved as seen so the skip check finds it next time.
        if (!PreferencesManager.shouldSkipGuideTooltipView(tooltipType, this)) {
            addTutorialHidingLayout();
            String tooltipText = getTooltipText(tooltipType, viewToShowTooltipOn);
            tooltip = ViewTooltip
                    .on(viewToShowTooltipOn)
                    .corner(30)
                    .align(ViewTooltip.ALIGN.CENTER)
                    .position(ViewTooltip.Position.TOP)
                    .clickToHide(true)
                    .autoHide(false, 0)
                    .text(tooltipText)
                    .onHide(view -> onHide(view))
                    .textColor(getResources().getColor(R.color.waitGenerationTextColor))
                    .textSize(TypedValue.COMPLEX_UNIT_SP, 16.0f)
                    .color(getResources().getColor(R.color.waitGenerationBackgroundColor))
                    .show();
            PreferencesManager.saveGuideTooltipView(this, tooltipType);
        }
    }

    private String getTooltipText(Constants.TooltipType tooltipType, View view) {
        // A tag on the view wins over the type's string resource, and a non-String tag throws
        // ClassCastException. With no tag and a zero resource id, the call fails with
        // IllegalArgumentException before any tooltip is built.
        boolean tagContainsText = view.getTag() != null;
        String tooltipText;
        if (tagContainsText) {
            tooltipText = (String) view.getTag();
        } else {
            if (tooltipType.textStringId != 0)
                tooltipText = this.getString(tooltipType.textStringId);
            else throw new IllegalArgumentException("view should have tag, containing guide text");
        }
        return tooltipText;
    }

    private void removeTutorialHidingView() {
        ViewGroup rootLayout =  findViewById(android.R.id.content);
        rootLayout.removeView(tutorialHidingView);
    }

    /**
     * The tooltip's hide callback. Subclasses override it and must call super so the layer is
     * removed.
     */
    protected void onHide(View view) {
        removeTutorialHidingView();
    }

    public void hideTutorial() {
        // The null check makes repeated calls harmless once the tooltip is gone.
        if (tooltip != null) {
            tooltip.remove();
            tooltip = null;
        }
    }

}
