/*
 * Tests baby registration and the header data through the UI. They cover the first-run dialog's
 * order of checks, adding a second baby from settings, switching the active baby, storing a picked
 * photo, and recording height and weight. Each test seeds its data through AppTestCase before
 * start(), because onCreate's branch depends on whether a baby exists.
 */
package com.cyretor.babylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;

public class BabiesTest extends AppTestCase {

    private String error() {
        TextView error = (TextView) inDialog(R.id.errorMessageTextView);
        // The result is null while the error text is hidden, so a passing check shows as null.
        return error.getVisibility() == View.VISIBLE ? error.getText().toString() : null;
    }

    /** Fills in AddBabiesDialogFlagment and taps OK. */
    private void register(String name, int year, int month, int day, String kind) {
        ((EditText) inDialog(R.id.inputNameText)).setText(name);
        // The birthday is set through the calendar dialog that the text opens.
        click(inDialog(R.id.birthOfDateText));
        pickDate(year, month, day);
        click(inDialog(R.id.selectedKindText));
        // The sex is chosen by its label within kindSelectedRow.
        click(find(inDialog(R.id.kindSelectedRow), kind));
        click(inDialog(R.id.ok_button));
    }

    @Test
    public void firstRunRegistersTheBaby() {
        start();
        // The birthday text shows 未入力 until a date is picked.
        assertEquals("未入力", ((TextView) inDialog(R.id.birthOfDateText)).getText().toString());
        click(inDialog(R.id.ok_button));
        // Each failed OK leaves the dialog open with the next message, checked in the order name,
        // birthday, sex.
        assertEquals("名前が入力されていません。", error());
        ((EditText) inDialog(R.id.inputNameText)).setText("花子");
        click(inDialog(R.id.ok_button));
        assertEquals("誕生日が選択されていません。", error());
        click(inDialog(R.id.birthOfDateText));
        pickDate(2026, 1, 15);
        assertEquals("2026年01月15日", ((TextView) inDialog(R.id.birthOfDateText)).getText().toString());
        click(inDialog(R.id.ok_button));
        assertEquals("性別が選択されていません。", error());
        // Nothing is written until every field passes.
        assertEquals(0, db().getMaxBabyID());

        click(inDialog(R.id.selectedKindText));
        click(inDialog(R.id.girlTextView));
        click(inDialog(R.id.ok_button));
        // A successful OK closes the dialog.
        assertNull(dialog());
        assertEquals("花子", text(R.id.textView33));
        assertEquals("2026/01/15", text(R.id.textView34));
        // Child 2 follows the first vaccine's own row and its detail row, so it is that vaccine's
        // first dose.
        TableRow firstDose = (TableRow) ((TableLayout) activity.findViewById(R.id.VaccineTableLayout)).getChildAt(2);
        assertEquals("1回目", ((TextView) firstDose.getChildAt(0)).getText().toString());
        assertEquals("2026/03/15", ((TextView) firstDose.getChildAt(1)).getText().toString());
        // 女の子 is the second item, stored as 1.
        assertEquals(1, db().getKind());
    }

    @Test
    public void settingsAddsABabyThatBecomesActive() {
        seedBaby("太郎", "2000/01/15", 0);
        start();
        click(find(activity.findViewById(R.id.buttomButtonsTableLayout), "ベビー"));
        click(find(activity.findViewById(android.R.id.content), "ベビーを追加"));
        register("次郎", 2001, 2, 3, "男の子");
        assertEquals(6, ((TableLayout) activity.findViewById(R.id.babyInfomationtableLayout)).getChildCount());
        assertEquals("次郎", db().getBabyName());
        assertEquals("2001/02/03", db().getDateOfBirth());
        // Registration also built vaccine schedules for the new id 2.
        assertTrue(db().existsVaccineSchedules(2));
    }

    @Test
    public void headerNameChoosesTheActiveBaby() {
        seedBaby("太郎", "2000/01/15", 0);
        seedBaby("次郎", "2001/02/03", 0);
        start();
        // seedBaby makes each new baby active, so the later one is shown.
        assertEquals("次郎", text(R.id.textView33));
        click(R.id.textView33);
        choose("太郎");
        assertNull(dialog());
        assertEquals("太郎", text(R.id.textView33));
        assertEquals("2000/01/15", text(R.id.textView34));
        // The vaccine table is redrawn from the other baby's birth date.
        assertEquals("2000/03/15", ((TextView) ((TableRow) ((TableLayout) activity.findViewById(R.id.VaccineTableLayout)).getChildAt(2)).getChildAt(1)).getText().toString());
    }

    @Test
    public void headerPhotoIsPickedAndStored() {
        seedBaby("太郎", "2000/01/15", 0);
        start();
        click(R.id.imageView7);
        // peek leaves the intent in place for pickPhoto to take.
        Intent picker = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        pickPhoto(Color.BLUE);

        // The pixel is read from the middle of the 8 by 8 one-colour picture.
        assertEquals(Color.BLUE, pixel(activity.findViewById(R.id.imageView7), 4, 4));
        click(R.id.textView33);
        TableRow listed = (TableRow) ((TableLayout) inDialog(R.id.selectListImtes)).getChildAt(0);
        // The same picture appears in the first row of the baby-selection list.
        assertEquals(Color.BLUE, pixel(((RelativeLayout) listed.getChildAt(0)).getChildAt(0), 4, 4));
    }

    private void type(int id, String text) {
        // Characters are appended one at a time, the way typing delivers them, so anything
        // watching the field sees each step.
        for (char c : text.toCharArray()) {
            ((EditText) inDialog(id)).append(String.valueOf(c));
        }
    }

    @Test
    public void heightAndWeightAreAddedUpdatedAndDeleted() {
        seedBaby("太郎", "2000/01/15", 0);
        start();
        assertEquals("- / -", text(R.id.heightWeightTextView));
        click(R.id.heightWeightTextView);
        assertEquals("身長・体重", ((TextView) inDialog(R.id.inputDialogTitle)).getText().toString());
        click(inDialog(R.id.ok_button));
        assertEquals("身長が入力されていません。", error());
        // A lone decimal point is no value.
        type(R.id.inputHeightText, ".");
        click(inDialog(R.id.ok_button));
        assertEquals("身長が入力されていません。", error());
        ((EditText) inDialog(R.id.inputHeightText)).setText("");
        type(R.id.inputHeightText, "75.0");
        click(inDialog(R.id.ok_button));
        assertEquals("体重が入力されていません。", error());
        // A failed OK stores no measurement.
        assertFalse(db().existsBodyMeasurement(1));
        type(R.id.inputWeightText, "9.2");
        click(inDialog(R.id.ok_button));
        assertEquals("75.0cm / 9.2kg", text(R.id.heightWeightTextView));

        // The same day again updates the record.
        click(R.id.heightWeightTextView);
        type(R.id.inputHeightText, "76.5");
        type(R.id.inputWeightText, "9.4");
        click(inDialog(R.id.ok_button));
        assertEquals("76.5cm / 9.4kg", text(R.id.heightWeightTextView));

        click(R.id.heightWeightTextView);
        TableLayout history = (TableLayout) inDialog(R.id.historyDetailsTableLayout);
        // Two saves on the same day leave a single history row.
        assertEquals(1, history.getChildCount());
        TableRow row = (TableRow) history.getChildAt(0);
        // The history date is today in the slash form.
        assertEquals(today("%d/%02d/%02d"), ((TextView) row.getChildAt(0)).getText().toString());
        assertEquals("76.5cm / 9.4kg", ((TextView) row.getChildAt(1)).getText().toString());
        // Tapping child 2 of the history row removes the record.
        click(row.getChildAt(2));
        assertFalse(db().existsBodyMeasurement(1));
    }
}
