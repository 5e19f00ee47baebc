/*
 * Exercises the baby settings tab, reached through the ベビー footer button. Each setting is changed
 * through its dialog and then checked on screen and in the database getters. The last test also
 * sets the display unit to 60 minutes, then checks that the condition tab's slot table switches to
 * hourly rows and hourly sleep-time lists.
 */
package com.cyretor.babylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;

public class SettingsTest extends AppTestCase {

    @Before
    public void openSettings() {
        seedBaby("太郎", "2000/01/15", 0);
        start();
        click(find(activity.findViewById(R.id.buttomButtonsTableLayout), "ベビー"));
    }

    private TableRow babyRow(int index) {
        // Rows 0, 1 and 2 of the table hold the baby's name, birthday and gender.
        return (TableRow) ((TableLayout) activity.findViewById(R.id.babyInfomationtableLayout)).getChildAt(index);
    }

    private String babyValue(int index) {
        // Column 1 of a row holds its displayed value.
        return ((TextView) babyRow(index).getChildAt(1)).getText().toString();
    }

    /**
     * Fills the shared input dialog and confirms it with OK.
     */
    private void input(String text) {
        ((EditText) inDialog(R.id.inputEditText)).setText(text);
        click(inDialog(R.id.ok_button));
    }

    @Test
    public void motherNameIsStored() {
        click(R.id.motherNameTextView);
        assertEquals("ママの名前", ((TextView) inDialog(R.id.inputDialogTitle)).getText().toString());
        input("さくら");
        assertEquals("さくら", text(R.id.motherNameTextView));
        assertEquals("さくら", db().getUserName());

        // A dialog that the system brings back, as on rotation, has no listener: it is closed.
        click(R.id.motherNameTextView);
        // Recreating the activity while the dialog is open simulates the system restoring it.
        activity = controller.recreate().get();
        idle();
        assertNull(dialog());
        // The name saved before recreation is still shown.
        assertEquals("さくら", text(R.id.motherNameTextView));
    }

    @Test
    public void babyNameBirthdayAndGenderAreStored() {
        click(babyRow(0));
        // The name dialog opens filled with the current name.
        assertEquals("太郎", ((EditText) inDialog(R.id.inputEditText)).getText().toString());
        input("花子");
        assertEquals("花子", babyValue(0));

        click(babyRow(1));
        // The picker opens on the seeded birthday's month.
        assertEquals("January", ((TextView) inDialog(R.id.monthTextView)).getText().toString());
        pickDate(2000, 2, 20);
        click(inDialog(R.id.ok_button));
        // The label and the stored birthday use different formats for the same date.
        assertEquals("2000年02月20日生まれ", babyValue(1));
        assertEquals("2000/02/20", db().getDateOfBirth());

        click(babyRow(2));
        choose("女の子");
        assertEquals("女の子", babyValue(2));
        // The seeded gender was 0; 女の子 is stored as 1.
        assertEquals(1, db().getKind());
        // The earlier name change is still stored after the other edits.
        assertEquals("花子", db().getBabyName());
    }

    @Test
    public void settingsAreStoredAndTheDisplayUnitChangesTheConditionRows() {
        click(R.id.notigicationTextView);
        choose("OFF");
        click(R.id.timmingTextView);
        choose("1週間前");
        click(R.id.conditionTextView);
        choose("60分");
        assertEquals("OFF", text(R.id.notigicationTextView));
        assertEquals("1週間前", text(R.id.timmingTextView));
        assertEquals("60分", text(R.id.conditionTextView));
        // OFF is stored as 1 and 1週間前 as 2, the same codes VaccinesTest writes directly.
        assertEquals(1, db().getEnvironmentalSetting("vaccination_notification"));
        assertEquals(2, db().getEnvironmentalSetting("notification_timming"));

        activity.onBackPressed();
        idle();
        click(find(activity.findViewById(R.id.buttomButtonsTableLayout), "体調"));
        TableLayout slots = (TableLayout) activity.findViewById(R.id.conditionDetailsTableLayout);
        // With a 60-minute unit the day has 24 rows, so row n is n o'clock.
        assertEquals(24, slots.getChildCount());
        TableRow thirteen = (TableRow) slots.getChildAt(13);
        assertEquals("13:00", ((TextView) thirteen.getChildAt(0)).getText().toString());
        // The hourly slot's sleep times run 13:00 .. 13:55.
        click(thirteen.getChildAt(4));
        TableLayout times = (TableLayout) inDialog(R.id.timeSelectedListImtes);
        // One leading row plus twelve five-minute times from 13:00 to 13:55.
        assertEquals(13, times.getChildCount());
        assertEquals("13:00", ((TextView) ((TableRow) times.getChildAt(1)).getChildAt(0)).getText().toString());
    }
}
