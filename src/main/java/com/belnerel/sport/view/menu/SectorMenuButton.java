/*
 * A FrameLayout that holds a list of items, where index 0 is the main button and the rest fan out
 * above it. setItems lays out all items at bottom centre and hides every item except the main one.
 * A tap on the main button toggles open and close, and open animates the others onto an arc. A tap
 * on any other item while open reports its list index to the MenuListener and then closes. The
 * opened flag is shared by all of these, and setItems resets it.
 */
package com.belnerel.sport.view.menu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A main button at the bottom centre (item 0) that opens a half-circle sector of the other items
 * above it, left to right, and closes it again. Tapping an item reports its index and closes.
 */
public class SectorMenuButton extends FrameLayout implements View.OnClickListener {

    private static final int MAIN_SIZE_DP = 56;
    private static final int ITEM_SIZE_DP = 48;
    private static final int RADIUS_DP = 110;

    /**
     * List index is the identity reported to the listener; index 0 is always the main button.
     */
    private final List<SectorMenuItem> items = new ArrayList<>();
    private MenuListener listener;
    private boolean opened;

    public SectorMenuButton(Context context) {
        super(context);
    }

    public SectorMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItems(List<SectorMenuItem> list) {
        removeAllViews();
        items.clear();
        items.addAll(list);
        opened = false;
        // The sector items are added first so that the main button stays on top of them.
        for (int i = items.size() - 1; i >= 0; i--) {
            SectorMenuItem item = items.get(i);
            int size = dp(i == 0 ? MAIN_SIZE_DP : ITEM_SIZE_DP);
            // Smaller items sit in line with the centre of the main button; for example, (56 - 48)
            // / 2 gives a 4dp bottom margin.
            int bottom = i == 0 ? 0 : (dp(MAIN_SIZE_DP) - size) / 2;
            LayoutParams params = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            params.bottomMargin = bottom;
            item.setOnClickListener(this);
            item.setVisibility(i == 0 ? VISIBLE : GONE);
            addView(item, params);
        }
    }

    public void setButtonEventListener(MenuListener listener) {
        this.listener = listener;
    }

    public void setMainButtonImg(int resId) {
        if (!items.isEmpty()) {
            items.get(0).setImageResource(resId);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched back to their list position; a view not in the list gives -1 and is
        // ignored.
        int index = items.indexOf(v);
        if (index == 0) {
            if (opened) {
                close();
            } else {
                open();
            }
        } else if (index > 0 && opened) {
            if (listener != null) {
                listener.onAimSelected(index);
            }
            close();
        }
    }

    private void open() {
        opened = true;
        int count = items.size() - 1;
        for (int i = 1; i <= count; i++) {
            // Spread from 160 degrees (left) to 20 degrees (right) above the main button.
            double degrees = count == 1 ? 90 : 160 - 140.0 * (i - 1) / (count - 1);
            double rad = Math.toRadians(degrees);
            SectorMenuItem item = items.get(i);
            // Items start from the main button's spot on each open, since close only hides them
            // and leaves their last translation in place.
            item.setTranslationX(0);
            item.setTranslationY(0);
            item.setVisibility(VISIBLE);
            // Cosine gives the sideways offset, with positive to the right; the sine is negated
            // because screen y grows downward.
            item.animate().translationX((float) (dp(RADIUS_DP) * Math.cos(rad)))
                    .translationY((float) (-dp(RADIUS_DP) * Math.sin(rad))).setDuration(200).start();
        }
        if (listener != null) {
            listener.onMenuOpened();
        }
    }

    private void close() {
        opened = false;
        for (int i = 1; i < items.size(); i++) {
            SectorMenuItem item = items.get(i);
            // Cancelling stops an unfinished open animation before the item is hidden.
            item.animate().cancel();
            item.setVisibility(GONE);
        }
        if (listener != null) {
            listener.onMenuClosed();
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
