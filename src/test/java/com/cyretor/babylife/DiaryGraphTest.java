/*
 * Checks the diary and graph tabs against a fixed day, the 10th of last month, which
 * startWithABaby computes before starting the app. openDay is the shared route to that day. It
 * opens the diary, moves the month view with the date picker on the month label, then clicks the
 * grid item for the 10th. The tests then check going back to the month, the day's photo and
 * comment, and the graph switching to that day's stored temperature.
 */
package com.cyretor.babylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.graphics.Color;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.util.Calendar;

public class DiaryGraphTest extends AppTestCase {
    /** The 10th of last month. */
    private final Calendar day = Calendar.getInstance();

    @Before
    public void startWithABaby() {
        // The month changes before the date is set, so the 10th exists whatever today is.
        day.add(Calendar.MONTH, -1);
        day.set(Calendar.DATE, 10);
        seedBaby("太郎", "2000/01/15", 0);
        start();
    }

    private String dayOf(String format) {
        // Arguments go in year, month, day order; Calendar months start at 0, hence the + 1.
        return String.format(format, day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, day.get(Calendar.DATE));
    }

    private GridView grid() {
        return (GridView) activity.findViewById(R.id.gridView);
    }

    /** Opens the diary tab, pages it to last month and opens the 10th. */
    private void openDay() {
        click(find(activity.findViewById(R.id.buttomButtonsTableLayout), "日記"));
        click(R.id.textView);
        // Only the month of the picked date matters here; the grid then shows that month's days.
        pickDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, 1);
        click(inDialog(R.id.ok_button));
        // Position 9 is the 10th, since the grid holds one item per day starting with the 1st at
        // position 0.
        grid().performItemClick(null, 9, 9);
        idle();
    }

    @Test
    public void monthLabelOpensAnotherMonthAndADay() {
        openDay();
        assertEquals(dayOf("%d/%02d/%02d"), text(R.id.dateTextView));
        activity.onBackPressed();
        idle();
        // The first seven characters give the yyyy/MM label of the month view.
        assertEquals(dayOf("%d/%02d/%02d").substring(0, 7), text(R.id.textView));
        // Back from the day, the grid still shows last month, with one item per day.
        assertEquals(day.getActualMaximum(Calendar.DAY_OF_MONTH), grid().getAdapter().getCount());
    }

    @Test
    public void dayPhotoIsPickedAndShownInTheMonth() {
        openDay();
        click(R.id.photoImageView);
        pickPhoto(Color.GREEN);
        // The picked green image fills the day's photo view, so any inner pixel is green.
        assertEquals(Color.GREEN, pixel(activity.findViewById(R.id.photoImageView), 4, 4));
        activity.onBackPressed();
        idle();
        // Grid item 9 (the 10th) shows the photo, while item 8 (the 9th) does not.
        assertEquals(Color.GREEN, pixel(grid().getAdapter().getView(9, null, grid()), 80, 60));
        assertNotEquals(Color.GREEN, pixel(grid().getAdapter().getView(8, null, grid()), 80, 60));
    }

    @Test
    public void dayCommentIsStored() {
        openDay();
        click(R.id.textView3);
        assertEquals("コメント", ((TextView) inDialog(R.id.inputDialogTitle)).getText().toString());
        ((EditText) inDialog(R.id.inputEditText)).setText("はじめて笑った");
        click(inDialog(R.id.ok_button));
        assertEquals("はじめて笑った", text(R.id.textView3));
        // The comment is stored under baby 1 and the day's slash-formatted date.
        assertEquals("はじめて笑った", db().getComment(1, dayOf("%d/%02d/%02d")));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void graphDateOpensAnotherDay() {
        // A reading on the target day, not today, so the graph first opened must not show it.
        db().insertConditionInformation(1, dayOf("%d/%02d/%02d"), "12:00", "body_temperature", "37.6");
        click(find(activity.findViewById(R.id.buttomButtonsTableLayout), "グラフ"));
        // 12:00 of the day is x 80 + 288 + 144, 37.6 °C is y 630 - 260.
        assertNotEquals(Color.RED, pixel(activity.findViewById(R.id.graphImageView), 512, 370));
        click(R.id.targetDateTextView);
        pickDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1, 10);
        click(inDialog(R.id.ok_button));
        // The graph label takes the slash format of the picked day.
        assertEquals(dayOf("%d/%02d/%02d"), text(R.id.targetDateTextView));
        assertEquals(Color.RED, pixel(activity.findViewById(R.id.graphImageView), 512, 370));
    }
}
