// Stand-in for ChipCloud's com.adroitandroid.chipcloud.Chip (not served here): one label of a
// ChipCloud; a tap selects or deselects it through its cloud, which recolours it.
package com.adroitandroid.chipcloud;

import android.animation.ObjectAnimator;
import android.animation.ArgbEvaluator;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

public class Chip extends TextView implements View.OnClickListener {
    private final ChipCloud cloud;
    private final int index;
    private boolean selected;

    Chip(Context context, ChipCloud cloud, int index, String label) {
        super(context);
        this.cloud = cloud;
        this.index = index;
        setText(label);
        setGravity(Gravity.CENTER);
        setOnClickListener(this);
        applyColors(false, 0);
    }

    @Override
    public void onClick(View v) {
        cloud.chipClicked(index);
    }

    boolean isChipSelected() {
        return selected;
    }

    void setChipSelected(boolean selected) {
        if (this.selected == selected) {
            return;
        }
        this.selected = selected;
        applyColors(selected, selected ? cloud.selectTransitionMS : cloud.deselectTransitionMS);
    }

    private void applyColors(boolean selected, int durationMs) {
        int from = selected ? cloud.deselectedColor : cloud.selectedColor;
        int to = selected ? cloud.selectedColor : cloud.deselectedColor;
        setTextColor(selected ? cloud.selectedFontColor : cloud.deselectedFontColor);
        if (durationMs > 0) {
            ObjectAnimator animator = ObjectAnimator.ofObject(this, "backgroundColor", new ArgbEvaluator(), from, to);
            animator.setDuration(durationMs);
            animator.start();
        } else {
            setBackgroundColor(to);
        }
    }
}
