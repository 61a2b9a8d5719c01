/*
 * Callback for a SectorMenuButton opening, closing, or having one of its sector items chosen.
 */
package com.belnerel.sport.view.menu;

/**
 * Events of a SectorMenuButton; onAimSelected gets the tapped item's index in the item list.
 */
public interface MenuListener {
    void onMenuOpened();

    void onMenuClosed();

    void onAimSelected(int option);
}
