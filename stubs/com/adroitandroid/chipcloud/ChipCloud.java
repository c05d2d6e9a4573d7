// Stand-in for com.adroitandroid.chipcloud.ChipCloud (not served here): a FlowLayout of Chips built
// from labels by ChipCloud.Configure. In SINGLE mode one chip is selected at a time, in MULTI any
// number, in NONE taps select nothing; user taps are reported to the ChipListener.
package com.adroitandroid.chipcloud;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

public class ChipCloud extends FlowLayout {
    public enum Mode {
        SINGLE, MULTI, NONE
    }

    int selectedColor = Color.parseColor("#607d8b");
    int selectedFontColor = Color.WHITE;
    int deselectedColor = Color.parseColor("#e1e1e1");
    int deselectedFontColor = Color.parseColor("#333333");
    int selectTransitionMS = 750;
    int deselectTransitionMS = 500;
    private Mode mode = Mode.SINGLE;
    private boolean allCaps;
    private int textSize = -1;
    private ChipListener chipListener;

    public ChipCloud(Context context) {
        super(context);
    }

    /**
     * Here attrs only reaches the view base, so colours, labels and mode set in layout XML are
     * ignored in this stub, whereas ChipCloud reads its own attributes from the layout.
     */
    public ChipCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Changes the mode; every chip is deselected. */
    public void setMode(Mode mode) {
        this.mode = mode;
        for (int i = 0; i < getChildCount(); i++) {
            ((Chip) getChildAt(i)).setChipSelected(false);
        }
    }

    /** Selects the chip at index (in SINGLE mode the others are deselected); the listener isn't told. */
    public void setSelectedChip(int index) {
        Chip chip = (Chip) getChildAt(index);
        if (mode == Mode.SINGLE) {
            for (int i = 0; i < getChildCount(); i++) {
                ((Chip) getChildAt(i)).setChipSelected(false);
            }
        }
        chip.setChipSelected(true);
    }

    void chipClicked(int index) {
        if (mode == Mode.NONE) {
            return;
        }
        Chip chip = (Chip) getChildAt(index);
        if (chip.isChipSelected()) {
            chip.setChipSelected(false);
            if (chipListener != null) {
                chipListener.chipDeselected(index);
            }
            return;
        }
        if (mode == Mode.SINGLE) {
            for (int i = 0; i < getChildCount(); i++) {
                Chip other = (Chip) getChildAt(i);
                if (i != index && other.isChipSelected()) {
                    other.setChipSelected(false);
                    if (chipListener != null) {
                        chipListener.chipDeselected(i);
                    }
                }
            }
        }
        chip.setChipSelected(true);
        if (chipListener != null) {
            chipListener.chipSelected(index);
        }
    }

    private void setLabels(String[] labels) {
        removeAllViews();
        if (labels == null) {
            return;
        }
        for (int i = 0; i < labels.length; i++) {
            Chip chip = new Chip(getContext(), this, i, labels[i]);
            chip.setAllCaps(allCaps);
            if (textSize > 0) {
                chip.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            }
            addView(chip);
        }
    }

    /** Builder: sets the options on a ChipCloud, then build() makes its chips from the labels. */
    public static class Configure {
        private ChipCloud chipCloud;
        private Integer selectedColor;
        private Integer selectedFontColor;
        private Integer deselectedColor;
        private Integer deselectedFontColor;
        private Integer selectTransitionMS;
        private Integer deselectTransitionMS;
        private String[] labels;
        private Mode mode;
        private Boolean allCaps;
        private FlowLayout.Gravity gravity;
        private Integer textSize;
        private Integer verticalSpacing;
        private Integer minHorizontalSpacing;
        private ChipListener chipListener;

        public Configure chipCloud(ChipCloud chipCloud) {
            this.chipCloud = chipCloud;
            return this;
        }

        public Configure selectedColor(int selectedColor) {
            this.selectedColor = selectedColor;
            return this;
        }

        public Configure selectedFontColor(int selectedFontColor) {
            this.selectedFontColor = selectedFontColor;
            return this;
        }

        public Configure deselectedColor(int deselectedColor) {
            this.deselectedColor = deselectedColor;
            return this;
        }

        public Configure deselectedFontColor(int deselectedFontColor) {
            this.deselectedFontColor = deselectedFontColor;
            return this;
        }

        public Configure selectTransitionMS(int selectTransitionMS) {
            this.selectTransitionMS = selectTransitionMS;
            return this;
        }

        public Configure deselectTransitionMS(int deselectTransitionMS) {
            this.deselectTransitionMS = deselectTransitionMS;
            return this;
        }

        public Configure labels(String[] labels) {
            this.labels = labels;
            return this;
        }

        public Configure mode(Mode mode) {
            this.mode = mode;
            return this;
        }

        public Configure allCaps(boolean allCaps) {
            this.allCaps = allCaps;
            return this;
        }

        public Configure gravity(FlowLayout.Gravity gravity) {
            this.gravity = gravity;
            return this;
        }

        public Configure textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Configure verticalSpacing(int verticalSpacing) {
            this.verticalSpacing = verticalSpacing;
            return this;
        }

        public Configure minHorizontalSpacing(int minHorizontalSpacing) {
            this.minHorizontalSpacing = minHorizontalSpacing;
            return this;
        }

        public Configure chipListener(ChipListener chipListener) {
            this.chipListener = chipListener;
            return this;
        }

        public void build() {
            ChipCloud c = chipCloud;
            if (selectedColor != null) c.selectedColor = selectedColor;
            if (selectedFontColor != null) c.selectedFontColor = selectedFontColor;
            if (deselectedColor != null) c.deselectedColor = deselectedColor;
            if (deselectedFontColor != null) c.deselectedFontColor = deselectedFontColor;
            if (selectTransitionMS != null) c.selectTransitionMS = selectTransitionMS;
            if (deselectTransitionMS != null) c.deselectTransitionMS = deselectTransitionMS;
            if (mode != null) c.mode = mode;
            if (allCaps != null) c.allCaps = allCaps;
            if (gravity != null) c.setGravity(gravity);
            if (textSize != null) c.textSize = textSize;
            if (verticalSpacing != null) c.setVerticalSpacing(verticalSpacing);
            if (minHorizontalSpacing != null) c.setMinimumHorizontalSpacing(minHorizontalSpacing);
            c.chipListener = chipListener;
            c.setLabels(labels);
        }
    }
}
