/*
 * Drives the condition tab's time-slot table for one seeded baby, taken to have id 1, on today's
 * date. Each test clicks a cell and answers the dialog it opens through the AppTestCase helpers.
 * It then checks three things: the raw value stored under that slot and type, the cell's text, and
 * the column totals. In the default 30-minute layout row n starts at n × 30 minutes. The columns,
 * as the tests use them, are 1 milk, 2 breast, 3 pee and poo, 4 sleep and getup, and 5 body
 * temperature.
 */
package com.cyretor.babylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

public class ConditionTest extends AppTestCase {
    /**
     * Today's date in the slash format used as the database key; set once per test in
     * openConditionTab.
     */
    private String date;

    @Before
    public void openConditionTab() {
        seedBaby("太郎", "2000/01/15", 0);
        start();
        click(find(activity.findViewById(R.id.buttomButtonsTableLayout), "体調"));
        // Uses the same pattern as the stored keys, so stored() reads the rows the tab writes.
        date = today("%d/%02d/%02d");
    }

    /** Cell column of the slot row; with 30-minute rows, row 24 is "12:00". */
    private TextView cell(int row, int column) {
        TableLayout slots = (TableLayout) activity.findViewById(R.id.conditionDetailsTableLayout);
        // Column 0 of each row is the time label, so value columns start at 1.
        return (TextView) ((TableRow) slots.getChildAt(row)).getChildAt(column);
    }

    private String stored(String time, String type) {
        // Reads baby 1's value for today's slot; the tests expect an empty string once an entry
        // has been removed.
        return db().getConditionInformation(1, date, time, type);
    }

    @Test
    public void milkIsInsertedUpdatedAndDeleted() {
        click(cell(24, 1));
        choose("120ml");
        assertEquals("120", stored("12:00", "milk"));
        assertEquals("120ml", cell(24, 1).getText().toString());
        // A second slot adds to the total: 120 + 50 shows as 170ml.
        click(cell(25, 1));
        choose("50ml");
        assertEquals("170ml", text(R.id.milkTotalTextView));

        // Choosing again in a filled slot replaces the value: 150 + 50 gives 200, not 320.
        click(cell(24, 1));
        choose("150ml");
        assertEquals(200, db().getTotal(1, date, "milk"));
        // なし removes the 12:00 entry, so the total falls back to the 50 of the 12:30 slot.
        click(cell(24, 1));
        choose("なし");
        assertEquals("", stored("12:00", "milk"));
        assertEquals("", cell(24, 1).getText().toString());
        assertEquals("50ml", text(R.id.milkTotalTextView));
    }

    @Test
    public void breastStoresLeftAndRightMinutes() {
        click(cell(24, 2));
        choose("5分");
        // After centerButton the next choice is stored as the right side, which is why 10 lands in
        // right_breast.
        click(inDialog(R.id.centerButton));
        choose("10分");
        click(inDialog(R.id.positive_button));
        assertEquals("5", stored("12:00", "left_breast"));
        assertEquals("10", stored("12:00", "right_breast"));
        assertEquals("左5分\n右10分", cell(24, 2).getText().toString());
        // With only one feeding of the day, the total text matches the cell text.
        assertEquals("左5分\n右10分", text(R.id.breastTotalTextView));
    }

    @Test
    public void peeAndPooStartFromTheStoredCounts() {
        click(cell(24, 3));
        // A slot with nothing stored opens its counters at 0.
        assertEquals("0", ((TextView) inDialog(R.id.peeText)).getText().toString());
        click(inDialog(R.id.peePlusButton));
        click(inDialog(R.id.peePlusButton));
        click(inDialog(R.id.pooPlusButton));
        click(inDialog(R.id.ok_button));
        assertEquals("尿2回\n便1回", cell(24, 3).getText().toString());

        // Reopening the same slot loads the stored 2 and 1 back into the counters.
        click(cell(24, 3));
        assertEquals("2", ((TextView) inDialog(R.id.peeText)).getText().toString());
        assertEquals("1", ((TextView) inDialog(R.id.pooText)).getText().toString());
        // Three presses against a pee count of 2 go past zero; the test expects the pee entry to
        // be deleted, not stored as a negative.
        click(inDialog(R.id.peeMinusButton));
        click(inDialog(R.id.peeMinusButton));
        click(inDialog(R.id.peeMinusButton));
        click(inDialog(R.id.ok_button));
        assertEquals("", stored("12:00", "pee"));
        assertEquals("便1回", cell(24, 3).getText().toString());
        // The pee total view carries both counts, so only the poo part remains.
        assertEquals("便1回", text(R.id.peeTotalTextView));
    }

    @Test
    public void sleepFromOneSlotToGetupInAnother() {
        // 13:30 is row 27; its times run 13:30 .. 13:55.
        click(cell(27, 4));
        // Child 0 is a leading row, so six five-minute times fill children 1 to 6.
        TableLayout times = (TableLayout) inDialog(R.id.timeSelectedListImtes);
        assertEquals(7, times.getChildCount());
        assertEquals("13:55", ((TextView) ((TableRow) times.getChildAt(6)).getChildAt(0)).getText().toString());
        choose("13:35");
        click(inDialog(R.id.positive_button));
        // Row 30 is 15:00; rightButton makes the choice a getup rather than a sleep.
        click(cell(30, 4));
        click(inDialog(R.id.rightButton));
        choose("15:10");
        click(inDialog(R.id.positive_button));
        assertEquals("13:35", stored("13:30", "sleep"));
        assertEquals("15:10", stored("15:00", "getup"));
        assertEquals("", stored("15:00", "sleep"));
        // From 13:35 to 15:10 is 95 minutes, shown as 1h35m.
        assertEquals("1h35m", text(R.id.sleepTotalTextView));
        // Every slot from the sleep's row 27 through the getup's row 30 gets the same fill, while
        // row 26 before it has none.
        for (int row = 27; row <= 30; row++) {
            assertEquals(0xfff4b3c7, ((ColorDrawable) cell(row, 4).getBackground()).getColor());
        }
        assertNull(cell(26, 4).getBackground());

        // なし deletes the sleep and leaves the getup.
        click(cell(27, 4));
        choose("なし");
        click(inDialog(R.id.positive_button));
        assertEquals("", stored("13:30", "sleep"));
        assertEquals("15:10", stored("15:00", "getup"));
    }

    /**
     * NATIVE graphics mode makes Robolectric render real pixels, so the graph bitmap can be
     * sampled.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void temperatureIsStoredAndPlotted() {
        click(cell(24, 5));
        assertEquals(62, ((TableLayout) inDialog(R.id.selectListImtes)).getChildCount());
        choose("37.6");
        assertEquals("37.6", stored("12:00", "body_temperature"));
        assertEquals("37.6", cell(24, 5).getText().toString());
        // Switches to the graph tab, which plots today's stored temperature.
        click(find(activity.findViewById(R.id.buttomButtonsTableLayout), "グラフ"));
        // 12:00 of the day is x 80 + 288 + 144, 37.6 °C is y 630 - 260.
        assertEquals(Color.RED, pixel(activity.findViewById(R.id.graphImageView), 512, 370));
    }

    @Test
    public void dateLabelOpensAnotherDay() {
        // Adding the month before setting the 10th keeps the date valid in every month.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.MONTH, -1);
        day.set(Calendar.DATE, 10);
        // Writes a record straight to the database, so it can only appear if the tab reloads for
        // the picked day.
        db().insertConditionInformation(1, String.format("%d/%02d/10", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1), "12:00", "milk", "80");
        click(R.id.connditionDateTextView);
        pickDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, 10);
        click(inDialog(R.id.ok_button));
        // The label uses the 年月日 format even though the key uses slashes.
        assertEquals(String.format("%d年%02d月10日", day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1), text(R.id.connditionDateTextView));
        // The stored 80 is shown with its ml suffix.
        assertEquals("80ml", cell(24, 1).getText().toString());
    }
}
