/*
 * Builds the screen that shows one day of a baby's care records as a time-slotted table, with a
 * header and a bottom button bar. A caller creates it through newInstance with a date string, and
 * onCreateView fills the header, writes that date into a text view, and then builds the table. The
 * table builder reads the date back from that text view, so the date must be set before the table
 * is built. The table builder loads per-slot records from DatabaseHelper, fills one row per slot
 * and sums daily totals. After layout, a posted task scrolls the table to near the current hour.
 */
package com.cyretor.babylife;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class ConditionFragment extends Fragment {

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Stores the date under the "TargetDate" argument key rather than in a field, so onCreateView
     * can read it again when the platform recreates the fragment from its arguments.
     */
    public static ConditionFragment newInstance(String targetDate) {
        ConditionFragment fragment = new ConditionFragment();
        Bundle args = new Bundle();
        args.putString("TargetDate", targetDate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The same string is later parsed by position in createConditionDetailsTableLayout, so it
        // must follow the year, separator, month, separator, day layout that setInitDate writes.
        String targetDate = getArguments().getString("TargetDate");
        final View view = inflater.inflate(R.layout.fragment_condition, container, false);
        // Order matters here: the date text must be in place before the table is built, because
        // the table code reads its date from this text view rather than from the argument.
        createHeader(view);
        TextView textview = (TextView) view.findViewById(R.id.connditionDateTextView);
        textview.setText(targetDate);
        createConditionDetailsTableLayout(view);
        createFutter(view);
        //スクロールバーを完成
        final ScrollView conditionScrollView = (ScrollView) view.findViewById(R.id.conditionDetailsScrollView);
        // Posting defers the scroll until the scroll view has been laid out; before layout
        // getHeight() would be 0 and every scroll offset would be 0.
        conditionScrollView.post(new Runnable() {
            @Override
            public void run() {
                //時刻取得スクロール位置を特定
                Calendar calendar = Calendar.getInstance();
                SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
                // Takes the two-digit hour from the formatted current time, giving 0 to 23.
                int time = Integer.parseInt(dateFormat.format(calendar.getTime()).substring(0, 2));
                DatabaseHelper databaseHelper = new DatabaseHelper(view.getContext());
                int conditionDisplayUnit = databaseHelper.getEnvironmentalSetting("condition_display_unit");
                // Treats one tenth of the visible scroll height as the height of one table row
                // when turning a row index into a pixel offset.
                int height = conditionScrollView.getHeight()/10;
                // Setting 0 means 30-minute rows, so the hour is doubled to get its row, and 2
                // rows back is one hour earlier; any other setting uses one row per hour and goes
                // back two hours. At 9 o'clock with 30-minute rows, time becomes 16.
                if(conditionDisplayUnit == 0){
                    time = (time * 2) - 2;
                }else{
                    time = time - 2;
                }
                // Clamps early hours to the top; at 0 o'clock with 30-minute rows the formula
                // gives -2.
                if(time < 0){
                    time = 0;
                }
                //スクロールバーを合わせて移動
                conditionScrollView.scrollTo(0, height * time);
            }
        });
        return view;
    }

    /**
     * Fills the header from the active baby's stored profile: image, name and date of birth. It
     * then shows the latest body measurement as height in cm and weight in kg, or "- / -" when no
     * measurement exists.
     */
    private void createHeader(View view){
        DatabaseHelper databaseHelper = new DatabaseHelper(view.getContext());
        ImageView babyImage =  (ImageView) view.findViewById(R.id.imageView7);
        babyImage.setImageBitmap(databaseHelper.getBabyImage(view.getContext()));
        TextView babyNameTextView =  (TextView) view.findViewById(R.id.textView33);
        babyNameTextView.setText(databaseHelper.getBabyName());
        TextView dateOfBirthTextView =  (TextView) view.findViewById(R.id.textView34);
        dateOfBirthTextView.setText(databaseHelper.getDateOfBirth());
        TextView bodyMeasurementTextView = (TextView) view.findViewById(R.id.heightWeightTextView);
        if(databaseHelper.existsBodyMeasurement(databaseHelper.getActiveBaby())){
            // Height and weight are both read for the same latest date, so the two values shown
            // always come from one measurement.
            String date = databaseHelper.getLatestBodyMeasurementDate(databaseHelper.getActiveBaby());
            float height = databaseHelper.getBodyMeasurementHeight(databaseHelper.getActiveBaby(), date);
            float weight = databaseHelper.getBodyMeasurementWeight(databaseHelper.getActiveBaby(), date);
            bodyMeasurementTextView.setText(String.format("%scm / %skg", String.valueOf(height), String.valueOf(weight)));
        }else{
            bodyMeasurementTextView.setText("- / -");
        }
    }

    /**
     * Writes today's date into the date text view in the year, month, day layout with two-digit
     * month and day. The table code's substring positions depend on this layout.
     */
    private void setInitDate(View view) {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        TextView textview = (TextView) view.findViewById(R.id.connditionDateTextView);
        textview.setText(String.format("%d年%02d月%02d日", year, month, day));
    }

    /**
     * Builds one table row per time slot for the displayed date. It fills feeding, excretion,
     * sleep and temperature cells from per-slot maps and highlights the sleep column for rows
     * covered by sleep. It then writes daily totals to the footer text views. Each map returned by
     * getConditionInformations is keyed by the slot's start time as "HH:mm".
     */
    private void createConditionDetailsTableLayout(View view) {
        DatabaseHelper databaseHelper = new DatabaseHelper(view.getContext());
        int conditionDisplayUnit = databaseHelper.getEnvironmentalSetting("condition_display_unit");

        int milkTotal = 0;
        int leftBreastTotal = 0;
        int rightBreastTotal = 0;
        int peeTotal = 0;
        int pooTotal = 0;
        // True while no sleep interval is open. A sleep record with no wake in the same slot sets
        // it false, and startTime then holds that sleep's start in minutes since midnight until a
        // later wake closes the interval.
        boolean checkSleep = true;
        int startTime = 0;
        int sleepTotal = 0;
        int maxRoopCount = 0;
        int displayUnit = 0;
        // Setting 0 gives 48 half-hour slots and setting 1 gives 24 hourly slots. Any other value
        // leaves both at 0, so no rows are built and every total stays 0.
        switch(conditionDisplayUnit){
            case 0:
                maxRoopCount = 48;
                displayUnit = 30;
                break;
            case 1:
                maxRoopCount = 24;
                displayUnit = 60;
                break;
        }


        TextView textview = (TextView) view.findViewById(R.id.connditionDateTextView);
        String date = (String) textview.getText();
        // Rebuilds the displayed date as year/month/day for the database lookup by taking the
        // 4-digit year at 0-4, the month at 5-7 and the day at 8-10. This skips the single
        // separator character after each part.
        date = date.substring(0, 4) + "/" + date.substring(5, 7) + "/" + date.substring(8, 10);
        HashMap<String, String> milkHashMap = databaseHelper.getConditionInformations(databaseHelper.getActiveBaby(), date, "milk");
        HashMap<String, String> leftBreastHashMap = databaseHelper.getConditionInformations(databaseHelper.getActiveBaby(), date, "left_breast");
        HashMap<String, String> rightBreastHashMap = databaseHelper.getConditionInformations(databaseHelper.getActiveBaby(), date, "right_breast");
        HashMap<String, String> peeHashMap = databaseHelper.getConditionInformations(databaseHelper.getActiveBaby(), date, "pee");
        HashMap<String, String> pooHashMap = databaseHelper.getConditionInformations(databaseHelper.getActiveBaby(), date, "poo");
        HashMap<String, String> bodyTemperatureHashMap = databaseHelper.getConditionInformations(databaseHelper.getActiveBaby(), date, "body_temperature");
        HashMap<String, String> sleepHashMap = databaseHelper.getConditionInformations(databaseHelper.getActiveBaby(), date, "sleep");
        HashMap<String, String> getUpHashMap = databaseHelper.getConditionInformations(databaseHelper.getActiveBaby(), date, "getup");
        ViewGroup viewGroup = (ViewGroup) view.findViewById(R.id.conditionDetailsTableLayout);
        // Row i's slot key is i*displayUnit minutes written as "HH:mm"; with 30-minute slots, i =
        // 3 gives "01:30".
        for (int i = 0; i < maxRoopCount; i++) {
            // Each inflate appends one TableRow, so getChildAt(i) finds the row just added only if
            // the table starts empty.
            getActivity().getLayoutInflater().inflate(R.layout.condition_details_row, viewGroup);
            TableRow conditionDetailsTableRow = (TableRow) viewGroup.getChildAt(i);
            TextView textView0 = (TextView) conditionDetailsTableRow.getChildAt(0);
            textView0.setText(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60)));
            //milkTextView
            if (milkHashMap.containsKey(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60)))) {
                TextView textView1 = (TextView) conditionDetailsTableRow.getChildAt(1);
                textView1.setText(String.format("%sml", milkHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60)))));
                // Milk values are stored as whole-number strings; a value that is not an integer
                // makes parseInt throw and aborts the table build.
                milkTotal = milkTotal + Integer.parseInt(milkHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60))));
            }
            //breastTextView
            String outputString = "";
            // Left and right breast-feeding minutes share one cell, left first, joined by a
            // newline when both exist in the slot; each side also has its own running total.
            if (leftBreastHashMap.containsKey(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60)))) {
                outputString = String.format("左%s分", leftBreastHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60))));
                leftBreastTotal = leftBreastTotal + Integer.parseInt(leftBreastHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60))));
            }
            if (rightBreastHashMap.containsKey(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60)))) {
                if (outputString.equals("")) {
                    outputString = String.format("右%s分", rightBreastHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60))));
                } else {
                    outputString = outputString + String.format("\n右%s分", rightBreastHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60))));
                }
                rightBreastTotal = rightBreastTotal + Integer.parseInt(rightBreastHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60))));
            }
            if (!outputString.equals("")) {
                TextView textView2 = (TextView) conditionDetailsTableRow.getChildAt(2);
                textView2.setText(outputString);
            }
            //peeTextView
            String peePooString = "";
            // Pee and poo counts share one cell in the same way, pee first, with separate totals.
            if (peeHashMap.containsKey(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60)))) {
                peePooString = String.format("尿%s回", peeHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60))));
                peeTotal = peeTotal + Integer.parseInt(peeHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60))));
            }
            if (pooHashMap.containsKey(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60)))) {
                if (peePooString.equals("")) {
                    peePooString = String.format("便%s回", pooHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60))));
                } else {
                    peePooString = peePooString + String.format("\n便%s回", pooHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60))));
                }
                pooTotal = pooTotal + Integer.parseInt(pooHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60))));
            }
            if (!peePooString.equals("")) {
                TextView textView3 = (TextView) conditionDetailsTableRow.getChildAt(3);
                textView3.setText(peePooString);
            }
            //sleepGetUpTextView
            String sleepGetUpString = "";
            // When both a sleep and a wake fall in one slot, their minute parts decide the order.
            // Both times lie inside the same slot, so their hours match and minutes alone order
            // them.
            if (sleepHashMap.containsKey(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60))) && getUpHashMap.containsKey(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60)))) {
                int Sleep = Integer.parseInt(sleepHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60))).substring(3));
                int GetUp = Integer.parseInt(getUpHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60))).substring(3));
                // Sleep before wake is a nap wholly inside this slot. Only this row is
                // highlighted, its length is added to sleepTotal, and no interval is left open.
                if (Sleep < GetUp) {
                    sleepGetUpString = String.format("寝%s\n", sleepHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60))));
                    sleepGetUpString = sleepGetUpString + String.format("起%s", getUpHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60))));
                    //背景色を変更
                    String startTimeStr = sleepHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60)));
                    startTime = (Integer.parseInt(startTimeStr.substring(0, 2)) * 60) + Integer.parseInt(startTimeStr.substring(3));
                    String endTimeStr = getUpHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60)));
                    int endTime = (Integer.parseInt(endTimeStr.substring(0, 2)) * 60) + Integer.parseInt(endTimeStr.substring(3));
                    int index = startTime/displayUnit;
                    TableLayout tableLayout = (TableLayout)view.findViewById(R.id.conditionDetailsTableLayout);
                    TableRow targetRow = (TableRow) tableLayout.getChildAt(index);
                    TextView textView4 = (TextView)targetRow.getChildAt(4);
                    textView4.setBackgroundColor(0xfff4b3c7);
                    sleepTotal += (endTime-startTime);
                    checkSleep = true;
                } else {
                    sleepGetUpString = String.format("起%s\n", getUpHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60))));
                    sleepGetUpString = sleepGetUpString + String.format("寝%s", sleepHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60))));
                    //背景色を変更
                    if(!checkSleep) {
                        String endTimeStr = getUpHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60)));
                        int endTime = (Integer.parseInt(endTimeStr.substring(0, 2)) * 60) + Integer.parseInt(endTimeStr.substring(3));
                        int stratIndex = startTime / displayUnit;
                        int endIndex = endTime / displayUnit;
                        TableLayout tableLayout = (TableLayout) view.findViewById(R.id.conditionDetailsTableLayout);
                        for (int k = stratIndex; k <= endIndex; k++) {
                            TableRow targetRow = (TableRow) tableLayout.getChildAt(k);
                            TextView textView4 = (TextView) targetRow.getChildAt(4);
                            textView4.setBackgroundColor(0xfff4b3c7);
                        }
                        sleepTotal += (endTime - startTime);

                    }
                    // The new sleep becomes the open interval; its start is kept in startTime
                    // until a later wake in the loop closes it.
                    String startTimeStr = sleepHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60)));
                    startTime = (Integer.parseInt(startTimeStr.substring(0, 2)) * 60) + Integer.parseInt(startTimeStr.substring(3));
                    checkSleep = false;
                    //背景色を変更
                    int index = startTime/displayUnit;
                    TableLayout tableLayout = (TableLayout)view.findViewById(R.id.conditionDetailsTableLayout);
                    TableRow targetRow = (TableRow)tableLayout.getChildAt(index);
                    TextView textView4 = (TextView)targetRow.getChildAt(4);
                    textView4.setBackgroundColor(0xfff4b3c7);
                }
            } else {
                // A lone sleep record opens an interval and highlights only its own row; the rows
                // up to the wake are highlighted when the wake is found.
                if (sleepHashMap.containsKey(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60)))) {
                    sleepGetUpString = String.format("寝%s", sleepHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60))));
                    //背景色を変更
                    String startTimeStr = sleepHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60)));
                    startTime = (Integer.parseInt(startTimeStr.substring(0, 2)) * 60) + Integer.parseInt(startTimeStr.substring(3));
                    checkSleep = false;
                    int index = startTime/displayUnit;
                    TableLayout tableLayout = (TableLayout)view.findViewById(R.id.conditionDetailsTableLayout);
                    TableRow targetRow = (TableRow)tableLayout.getChildAt(index);
                    TextView textView4 = (TextView)targetRow.getChildAt(4);
                    textView4.setBackgroundColor(0xfff4b3c7);

                } else {
                    // A lone wake is counted only when a sleep is open. A wake with no earlier
                    // sleep on this date adds nothing, and a sleep still open at the end of the
                    // day is never added to sleepTotal.
                    if (getUpHashMap.containsKey(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60)))) {
                        sleepGetUpString = String.format("起%s", getUpHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60))));
                        //背景色を変更
                        if(!checkSleep) {
                            String endTimeStr = getUpHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60)));
                            int endTime = (Integer.parseInt(endTimeStr.substring(0, 2)) * 60) + Integer.parseInt(endTimeStr.substring(3));
                            int stratIndex = startTime / displayUnit;
                            int endIndex = endTime / displayUnit;
                            TableLayout tableLayout = (TableLayout) view.findViewById(R.id.conditionDetailsTableLayout);
                            for(int k = stratIndex; k <= endIndex; k++) {
                                TableRow targetRow = (TableRow) tableLayout.getChildAt(k);
                                TextView textView4 = (TextView) targetRow.getChildAt(4);
                                textView4.setBackgroundColor(0xfff4b3c7);
                            }
                            sleepTotal += (endTime - startTime);
                            checkSleep = true;
                        }
                    }
                }
            }
            // Cells with no records keep whatever text the row layout supplies, since they are
            // written only when a string was built.
            if (!sleepGetUpString.equals("")) {
                TextView textView4 = (TextView) conditionDetailsTableRow.getChildAt(4);
                textView4.setText(sleepGetUpString);
            }

            //bodyTemperatureTextView
            if (bodyTemperatureHashMap.containsKey(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60)))) {
                TextView textView5 = (TextView) conditionDetailsTableRow.getChildAt(5);
                textView5.setText(bodyTemperatureHashMap.get(String.format("%02d:%02d", (i * displayUnit / 60), (i * displayUnit % 60))));
            }
        }
        // A zero total leaves the footer view untouched, so a day with no milk records shows the
        // layout's default text rather than "0ml".
        if (milkTotal != 0) {
            TextView milkTotalTextView = (TextView) view.findViewById(R.id.milkTotalTextView);
            milkTotalTextView.setText(String.format("%dml", milkTotal));
        }
        // Breast totals are combined like the per-row cell: left first, then right on a new line,
        // with either omitted when its total is zero.
        String breastTotalStr = "";
        if (leftBreastTotal != 0) {
            breastTotalStr = String.format("左%d分", leftBreastTotal);
        }
        if (rightBreastTotal != 0) {
            if(breastTotalStr.equals("")){
                breastTotalStr = String.format("右%d分", rightBreastTotal);
            }else{
                breastTotalStr = breastTotalStr + String.format("\n右%d分", rightBreastTotal);
            }
        }
        if (!breastTotalStr.equals("")) {
            TextView breastTotalTextView = (TextView) view.findViewById(R.id.breastTotalTextView);
            breastTotalTextView.setText(breastTotalStr);
        }

        // Pee and poo totals follow the same combining rule as the breast totals.
        String peePooTotalStr = "";
        if (peeTotal != 0) {
            peePooTotalStr = String.format("尿%d回", peeTotal);
        }
        if (pooTotal != 0) {
            if (peePooTotalStr.equals("")) {
                peePooTotalStr = String.format("便%d回", pooTotal);
            } else {
                peePooTotalStr = peePooTotalStr + String.format("\n便%d回", pooTotal);
            }
        }
        if (!peePooTotalStr.equals("")) {
            TextView peeTotalTextView = (TextView) view.findViewById(R.id.peeTotalTextView);
            peeTotalTextView.setText(peePooTotalStr);
        }
        // sleepTotal is in minutes and is shown as hours and two-digit minutes; 135 minutes
        // becomes "2h15m".
        if(sleepTotal != 0){
            TextView sleepTotalTextView = (TextView)view.findViewById(R.id.sleepTotalTextView);
            sleepTotalTextView.setText(String.format("%dh%02dm", (sleepTotal/60), (sleepTotal%60)));
        }
    }

    /**
     * Inflates the shared bottom button row into the footer table and marks this screen's button
     * as active by background. The buttons sit at child positions 1, 3, 5, 7 and 9, so the
     * inflated layout must keep that order. Only backgrounds are set here; no click handling is
     * attached in this method.
     */
    private void createFutter(View view){
        ViewGroup underButtomViewGroup = (ViewGroup)view.findViewById(R.id.buttomButtonsTableLayout);
        getActivity().getLayoutInflater().inflate(R.layout.bottom_button_layout, underButtomViewGroup);
        // Assumes the footer table is empty before the inflate, so the inflated row is child 0.
        TableRow underButtonTableRow = (TableRow)underButtomViewGroup.getChildAt(0);
        Button vaccinationImageButton = (Button) underButtonTableRow.getChildAt(1);
        vaccinationImageButton.setBackgroundResource(R.drawable.vaccination_nonactive);
        Button conditionActionButton = (Button) underButtonTableRow.getChildAt(3);
        conditionActionButton.setBackgroundResource(R.drawable.condition_active);
        Button dialyImageButton = (Button) underButtonTableRow.getChildAt(5);
        dialyImageButton.setBackgroundResource(R.drawable.dialy_nonactive);
        Button graphImageButton = (Button) underButtonTableRow.getChildAt(7);
        graphImageButton.setBackgroundResource(R.drawable.graph_nonactive);
        Button babyImageButton = (Button) underButtonTableRow.getChildAt(9);
        babyImageButton.setBackgroundResource(R.drawable.baby_nonactive);
    }

}
