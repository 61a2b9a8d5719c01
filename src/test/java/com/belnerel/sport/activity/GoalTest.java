/*
 * Robolectric tests of the home screen's daily goal. pick opens the sector menu with its main
 * button, taps an item, and checks that mDash is visible while open and gone after the tap. Item 2
 * sets a 16000 goal; item 1 opens a dialog whose confirm stores the typed number, while cancel
 * changes nothing. The tests check both the goal text and the "aims" value in the OPTION
 * preferences.
 */
package com.belnerel.sport.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnerel.sport.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** The daily goal picked through the sector menu and the custom-goal dialog. */
@RunWith(RobolectricTestRunner.class)
public class GoalTest {

    private ActivityController<MainActivity> home;

    @Before
    public void setUp() {
        home = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        // Runs the rest of the lifecycle so each test ends with the activity destroyed.
        home.pause().stop().destroy();
    }

    /** Opens the menu with the main button, then taps item index (MainActivity's list order). */
    private void pick(int index) {
        ViewGroup menu = home.get().findViewById(R.id.bottom_sector_menu);
        // SectorMenuButton adds its items in reverse, so child last - index is list item index.
        int last = menu.getChildCount() - 1; // the main button is drawn last, on top
        menu.getChildAt(last).performClick();
        assertEquals(View.VISIBLE, home.get().mDash.getVisibility());
        menu.getChildAt(last - index).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.get().mDash.getVisibility());
    }

    private String label() {
        return ((TextView) home.get().findViewById(R.id.data_option)).getText().toString();
    }

    private int storedAim() {
        // -1 means no goal has ever been stored.
        return home.get().getSharedPreferences("OPTION", 0).getInt("aims", -1);
    }

    private void confirm(Dialog dialog, String aim) {
        ((TextView) dialog.findViewById(R.id.dialog_aim)).setText(aim);
        dialog.findViewById(R.id.dialog_confirm).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void picks16000ThenACustomGoal() {
        // Item 2 chooses the fixed 16000 goal.
        pick(2);
        assertEquals("16000b", label());
        assertEquals(16000, storedAim());

        // Item 1 opens the custom-goal dialog instead of setting a value.
        pick(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        confirm(dialog, "10500");
        assertFalse(dialog.isShowing());
        assertEquals("10500b", label());
        assertEquals(10500, storedAim());
    }

    @Test
    public void cancelKeepsTheGoal() {
        pick(1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.dialog_aim)).setText("10500");
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("8000b", label());
        // After a cancel, the goal keeps its 8000 default and nothing is written.
        assertEquals(-1, storedAim());
    }
}
