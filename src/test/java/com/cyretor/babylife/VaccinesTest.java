/*
 * Tests the vaccine screen and the reminder shown at start-up. In the vaccine table each vaccine
 * row is followed by its detail row and one row per dose. Clicking a name toggles those rows, and
 * status and date changes are written through to baby 1's schedules. The reminder test edits
 * schedule dates and notification settings directly in the database, then restarts to see which
 * doses the dialog lists.
 */
package com.cyretor.babylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

public class VaccinesTest extends AppTestCase {

    private TableRow row(int index) {
        return (TableRow) ((TableLayout) activity.findViewById(R.id.VaccineTableLayout)).getChildAt(index);
    }

    private static int colour(View button) {
        // Reads the colour from the top-left pixel of the button's bitmap background.
        return ((BitmapDrawable) button.getBackground()).getBitmap().getPixel(0, 0);
    }

    /**
     * Dose numbers start at 1, hence times - 1; column 4 of the row is the dose's status, and the
     * dose must exist.
     */
    private int scheduleKind(int vaccineId, int times) {
        Cursor cursor = db().getVaccineSchedulesData(1, vaccineId);
        cursor.moveToPosition(times - 1);
        int kind = cursor.getInt(4);
        cursor.close();
        return kind;
    }

    @Test
    public void vaccineNameTogglesItsDetailAndDoseRows() {
        seedBaby("太郎", "2000/01/15", 0);
        start();
        click(row(0).getChildAt(3));
        // ヒブ's rows are its detail row (1) and its dose rows (2 to 5).
        for (int i = 1; i <= 5; i++) {
            assertEquals(View.VISIBLE, row(i).getVisibility());
        }
        // Row 7 belongs to the next vaccine and stays hidden.
        assertEquals(View.GONE, row(7).getVisibility());
        // BCG (row 44) has one dose: its detail and dose rows, and nothing of the next vaccine.
        assertEquals("BCG", ((TextView) row(44).getChildAt(3)).getText().toString());
        click(row(44).getChildAt(3));
        // Row 46 is BCG's single dose; row 48 is part of the next vaccine.
        assertEquals(View.VISIBLE, row(46).getVisibility());
        assertEquals(View.GONE, row(48).getVisibility());
        click(row(0).getChildAt(3));
        for (int i = 1; i <= 5; i++) {
            assertEquals(View.GONE, row(i).getVisibility());
        }
    }

    @Test
    public void doseStatusIsStoredAndColoured() {
        seedBaby("太郎", "2000/01/15", 0);
        start();
        // The first dose is left untouched, so its colour is the one for the seeded status.
        int plan = colour(row(2).getChildAt(2));
        // ヒブ's second dose (row 3)
        click(row(3).getChildAt(2));
        choose("接種済");
        // 接種済 stores status 1 for dose 2 alone; dose 1 keeps 0.
        assertEquals(1, scheduleKind(1, 2));
        assertEquals(0, scheduleKind(1, 1));
        int end = colour(row(3).getChildAt(2));
        // The summary in column 4 of the vaccine row holds one child per dose, coloured like the
        // dose buttons.
        assertEquals(end, colour(((LinearLayout) row(0).getChildAt(4)).getChildAt(1)));
        assertEquals(plan, colour(((LinearLayout) row(0).getChildAt(4)).getChildAt(0)));
        click(row(3).getChildAt(2));
        choose("未定");
        // 未定 stores status 2.
        assertEquals(2, scheduleKind(1, 2));
        int undecided = colour(row(3).getChildAt(2));
        assertNotEquals(plan, end);
        assertNotEquals(plan, undecided);
        assertNotEquals(end, undecided);
    }

    @Test
    public void doseDateIsChangedThroughTheCalendar() {
        seedBaby("太郎", "2000/01/15", 0);
        start();
        click(row(2).getChildAt(1));
        assertEquals("March", ((TextView) inDialog(R.id.monthTextView)).getText().toString());
        pickDate(2000, 4, 1);
        click(inDialog(R.id.ok_button));
        // Moving dose 1 to 2000/04/01 moves dose 2 to ten days later.
        assertEquals("2000/04/01", ((TextView) row(2).getChildAt(1)).getText().toString());
        assertEquals("2000/04/11", ((TextView) row(3).getChildAt(1)).getText().toString());
    }

    @Test
    public void reminderListsTodaysDosesOnceWhileItIsOn() {
        seedBaby("太郎", "2000/01/15", 0);
        String today = today("%d/%02d/%02d");
        // Vaccine ids 1 and 9 appear in the message as ヒブ and BCG, each with its first dose due
        // today.
        db().updateVaccineSchedulesScheduleDate(1, 1, 1, today);
        db().updateVaccineSchedulesScheduleDate(1, 9, 1, today);
        start();
        assertEquals("ヒブ 1回目 " + today + "\nBCG 1回目 " + today,
                ((TextView) inDialog(R.id.messageTextView)).getText().toString());
        // After OK, a second start the same day shows no reminder again.
        click(inDialog(R.id.ok_button));
        assertNull(dialog());
        start();
        assertNull(dialog());

        // 前日: the doses of today and tomorrow, not yesterday's.
        String tomorrow = LocalDate.now().plusDays(1).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        db().updateVaccineSchedulesScheduleDate(1, 1, 2, tomorrow);
        db().updateVaccineSchedulesScheduleDate(1, 1, 3, LocalDate.now().minusDays(1).format(DateTimeFormatter.ofPattern("yyyy/MM/dd")));
        db().updateEnvironmentalSetting("notification_timming", 1);
        start();
        // Only tomorrow's second dose is listed; yesterday's third dose is not.
        assertEquals("ヒブ 2回目 " + tomorrow, ((TextView) inDialog(R.id.messageTextView)).getText().toString());

        // OFF: a dose of today shows nothing.
        db().updateVaccineSchedulesScheduleDate(1, 2, 1, today);
        // Setting 1 turns the reminder off, so today's dose of vaccine 2 opens no dialog.
        db().updateEnvironmentalSetting("vaccination_notification", 1);
        start();
        assertNull(dialog());
    }
}
