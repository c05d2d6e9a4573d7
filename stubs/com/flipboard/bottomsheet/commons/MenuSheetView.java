// Stand-in for Flipboard bottomsheet-commons' com.flipboard.bottomsheet.commons.MenuSheetView (not
// served here): a sheet with a title and the items of a menu (as a list or a 3-column grid); a tap
// on an item calls the listener with that MenuItem. Items are drawn from the menu when the sheet is
// attached, so titles changed after inflateMenu show.
package com.flipboard.bottomsheet.commons;

import android.content.Context;
import android.support.v7.view.menu.MenuBuilder;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MenuSheetView extends LinearLayout {
    public enum MenuType {
        LIST, GRID
    }

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(MenuItem item);
    }

    private final MenuBuilder menu;
    private final MenuType menuType;
    private final OnMenuItemClickListener listener;
    private final ViewGroup itemsView;

    public MenuSheetView(Context context, MenuType menuType, CharSequence title, OnMenuItemClickListener listener) {
        super(context);
        this.menuType = menuType;
        this.listener = listener;
        this.menu = new MenuBuilder(context);
        setOrientation(VERTICAL);
        setBackgroundColor(0xFFFFFFFF);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            addView(titleView);
        }
        if (menuType == MenuType.GRID) {
            GridLayout grid = new GridLayout(context);
            grid.setColumnCount(3);
            itemsView = grid;
        } else {
            LinearLayout list = new LinearLayout(context);
            list.setOrientation(VERTICAL);
            itemsView = list;
        }
        addView(itemsView);
    }

    public Menu getMenu() {
        return menu;
    }

    public void inflateMenu(int menuRes) {
        if (menuRes != -1) {
            new MenuInflater(getContext()).inflate(menuRes, menu);
        }
        updateMenu();
    }

    /** Rebuilds the item views from the menu's visible items. */
    private void updateMenu() {
        // updateMenu is private here and runs from inflateMenu and on attach; in the library it is
        // public, so callers can run it after they change the menu.
        itemsView.removeAllViews();
        for (int i = 0; i < menu.size(); i++) {
            final MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            TextView itemView = new TextView(getContext());
            itemView.setText(item.getTitle());
            itemView.setGravity(menuType == MenuType.GRID ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
            if (menuType == MenuType.GRID) {
                itemView.setCompoundDrawablesWithIntrinsicBounds(null, item.getIcon(), null, null);
            } else {
                itemView.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            }
            itemView.setEnabled(item.isEnabled());
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMenuItemClick(item);
                    }
                }
            });
            itemsView.addView(itemView);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        updateMenu();
    }
}
