/*
 * Walks the footer tabs in turn after one start and checks what each screen shows first. This
 * covers the vaccine list, the condition table, the month grid, the graph and the settings
 * defaults. It ends by checking where the back button leads from settings.
 */
package com.cyretor.babylife;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.GridView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import org.junit.Test;

import java.util.Calendar;

public class TabsTest extends AppTestCase {

    private TableRow footer() {
        return (TableRow) ((TableLayout) activity.findViewById(R.id.buttomButtonsTableLayout)).getChildAt(0);
    }

    @Test
    public void eachFooterButtonOpensItsScreen() {
        seedBaby("太郎", "2000/01/15", 0);
        start();
        // The seeded schedule has no dose due, so no reminder dialog opens.
        assertNull(dialog());
        // 予防接種: every vaccine row, its detail row and its dose rows
        TableLayout vaccines = (TableLayout) activity.findViewById(R.id.VaccineTableLayout);
        assertEquals("ヒブ", ((TextView) ((TableRow) vaccines.getChildAt(0)).getChildAt(3)).getText().toString());
        // Only vaccine rows have five cells, so counting them skips the detail and dose rows
        // between them.
        int vaccineRows = 0;
        for (int i = 0; i < vaccines.getChildCount(); i++) {
            if (((TableRow) vaccines.getChildAt(i)).getChildCount() == 5) {
                vaccineRows++;
            }
        }
        assertEquals(16, vaccineRows);

        // The footer's buttons sit at child indices 3, 5, 7 and 9 of its row.
        click(footer().getChildAt(3));
        TableLayout slots = (TableLayout) activity.findViewById(R.id.conditionDetailsTableLayout);
        // The default 30-minute unit gives 48 rows, starting at 00:00.
        assertEquals(48, slots.getChildCount());
        assertEquals("00:00", ((TextView) ((TableRow) slots.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals(today("%d年%02d月%02d日"), text(R.id.connditionDateTextView));

        click(footer().getChildAt(5));
        assertEquals(Calendar.getInstance().getActualMaximum(Calendar.DAY_OF_MONTH),
                ((GridView) activity.findViewById(R.id.gridView)).getAdapter().getCount());
        assertEquals(today("%d/%02d/%02d").substring(0, 7), text(R.id.textView));

        click(footer().getChildAt(7));
        assertEquals(today("%d/%02d/%02d"), text(R.id.targetDateTextView));

        click(footer().getChildAt(9));
        // Default settings: notification ON, timing 当日, display unit 30分.
        assertEquals("ON", text(R.id.notigicationTextView));
        assertEquals("当日", text(R.id.timmingTextView));
        assertEquals("30分", text(R.id.conditionTextView));

        // Back from settings returns to the graph screen, the tab opened just before it.
        activity.onBackPressed();
        idle();
        assertEquals(today("%d/%02d/%02d"), text(R.id.targetDateTextView));
    }
}
