/*
 * Builds the vaccination screen for the active baby. It has a header with the baby's photo, name,
 * birth date and latest height and weight, then a table of vaccines, then the bottom navigation
 * bar with the vaccination tab shown as active. onCreateView inflates the layout and passes it to
 * setView, which calls createHeader, fills the table from DatabaseHelper cursors and ends with
 * createUnderButtonViewGroup. Each vaccine in the master data gets a summary row, a hidden details
 * row and one hidden row per scheduled dose. Each dose also colours the matching numbered button
 * in its vaccine's summary row by status.
 */
package com.cyretor.babylife;

import android.app.Fragment;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

/**
 * CommonFragment
 */
public class CommonFragment extends Fragment {

    /**
     * onCreateView
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState savedInstanceState
     * @return view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // The view is not attached here; the fragment manager adds the returned view to the
        // container.
        View view =  inflater.inflate(R.layout.fragment_common, container, false);
        setView(view);

        return view;
    }

    /**
     * setView
     * @param view view
     * @return view
     */
    private View setView(final View view) {

        DatabaseHelper db = new DatabaseHelper(view.getContext());
        //Headerを制作
        createHeader(view);

        //VaccineTableLayoutを取得
        ViewGroup vaccineTableLayout = (ViewGroup)view.findViewById(R.id.VaccineTableLayout);

        Cursor vaccineMasterCursor = db.getVaccineMaster();
        // Index of the next row to be appended to VaccineTableLayout. It assumes the table starts
        // empty and that each inflated row layout adds exactly one TableRow, so getChildAt(count)
        // finds the row just added. If the first vaccine has two doses, its rows are children 0 to
        // 3 and the next summary row is child 4.
        int vaccineTableRowCount = 0; // 0スタート
        TableRow vaccineAndNumberTableRow;

        while (vaccineMasterCursor.moveToNext()) {
            final int vaccineId = vaccineMasterCursor.getInt(1);
            String vaccineName = vaccineMasterCursor.getString(2);
            int elegibilityKind = vaccineMasterCursor.getInt(3);
            int numberOfTime = vaccineMasterCursor.getInt(4);
            String detail = vaccineMasterCursor.getString(5);
            //定期 or 任意の表示
            //vaccine row(横型)
            if (elegibilityKind == 0) {//定期
                getActivity().getLayoutInflater().inflate(R.layout.vaccine_row, vaccineTableLayout);
                vaccineAndNumberTableRow = (TableRow) vaccineTableLayout.getChildAt(vaccineTableRowCount);
                ((TextView) vaccineAndNumberTableRow.getChildAt(1)).setText("定期");
            } else {
                getActivity().getLayoutInflater().inflate(R.layout.vaccine_row_nay, vaccineTableLayout);
                vaccineAndNumberTableRow = (TableRow) vaccineTableLayout.getChildAt(vaccineTableRowCount);
                ((TextView) vaccineAndNumberTableRow.getChildAt(1)).setText("任意");
            }

            ((TextView) vaccineAndNumberTableRow.getChildAt(3)).setText(vaccineName);

            vaccineTableRowCount++;

            // 回目の表示,5回まで表示
            LinearLayout numberLayout = (LinearLayout) vaccineAndNumberTableRow.getChildAt(4);
            // Up to five dose buttons exist. Buttons past numberOfTime become INVISIBLE but keep
            // their space, so 3 doses hide buttons 4 and 5, and 5 or more doses hide none.
            if (numberOfTime < 5) {
                for (int index = numberOfTime + 1; index <= 5; index++) {
                    Button numberButton = (Button) numberLayout.getChildAt(index - 1);
                    numberButton.setVisibility(View.INVISIBLE);
                }
            }

            //詳細部分
            getActivity().getLayoutInflater().inflate(R.layout.vaccine_details_row, vaccineTableLayout);
            TableRow vaccineDetailsRow = (TableRow) vaccineTableLayout.getChildAt(vaccineTableRowCount);
            ((TextView) vaccineDetailsRow.getChildAt(0)).setText(detail);
            // The details row starts as GONE, taking no space in the table.
            vaccineDetailsRow.setVisibility(View.GONE);
            vaccineTableRowCount++;

            int vaccineSchedulesCount = 0; // 0スタート
            // Schedules for the active baby are keyed by column 0 of the master row, not by the
            // value read from column 1.
            Cursor vaccineSchedulesCursor = db.getVaccineSchedulesData(db.getActiveBaby(), vaccineMasterCursor.getInt(0));
            while (vaccineSchedulesCursor.moveToNext()) {
                //vaccine schedule row(縦型)
                getActivity().getLayoutInflater().inflate(R.layout.vaccine_schedule_row, vaccineTableLayout);
                TableRow vaccineSchedulesRow = (TableRow) vaccineTableLayout.getChildAt(vaccineTableRowCount);
                ((TextView) vaccineSchedulesRow.getChildAt(0)).setText(String.valueOf(vaccineSchedulesCursor.getInt(2)) + "回目");
                ((TextView) vaccineSchedulesRow.getChildAt(1)).setText(vaccineSchedulesCursor.getString(3));
                ((TextView) vaccineSchedulesRow.getChildAt(3)).setText(vaccineSchedulesCursor.getString(1));
                // Column 4 holds the status. The same drawable goes on the schedule row's cell 2
                // and on this dose's button, so the n-th schedule row colours the n-th button. Any
                // other status leaves both unchanged.
                switch (vaccineSchedulesCursor.getInt(4)) {
                    case 0: // 予定
                        vaccineSchedulesRow.getChildAt(2).setBackgroundResource(R.drawable.plan);
                        numberLayout.getChildAt(vaccineSchedulesCount).setBackgroundResource(R.drawable.plan);
                        break;
                    case 1: // 接種済
                        vaccineSchedulesRow.getChildAt(2).setBackgroundResource(R.drawable.end);
                        numberLayout.getChildAt(vaccineSchedulesCount).setBackgroundResource(R.drawable.end);
                        break;
                    case 2: // 未定
                        vaccineSchedulesRow.getChildAt(2).setBackgroundResource(R.drawable.undecided);
                        numberLayout.getChildAt(vaccineSchedulesCount).setBackgroundResource(R.drawable.undecided);
                        break;
                }
                vaccineSchedulesRow.setVisibility(View.GONE);
                vaccineTableRowCount++;
                vaccineSchedulesCount++;
            }
            // Each schedule cursor is closed inside the loop; the master cursor and the database
            // helper are closed only after every vaccine is processed.
            vaccineSchedulesCursor.close();
        }
        vaccineMasterCursor.close();
        db.close();

        //UNDERBUTTONを制作
        createUnderButtonViewGroup(view);
        return view;
    }

    /**
     * createHeader
     * @param view view
     */
    private void createHeader(View view) {

        DatabaseHelper db = new DatabaseHelper(view.getContext());

        //画像
        ImageView imageView = (ImageView) view.findViewById(R.id.imageView7);
        imageView.setImageBitmap(db.getBabyImage(view.getContext()));

        //名前
        TextView nameTextView = (TextView) view.findViewById(R.id.textView33);
        nameTextView.setText(db.getBabyName());
        //誕生日
        TextView birthdayTextView = (TextView) view.findViewById(R.id.textView34);
        birthdayTextView.setText(db.getDateOfBirth());
        //身長/体重  無い場合は、「 - / - 」
        TextView heightWeightTextView = (TextView) view.findViewById(R.id.heightWeightTextView);
        // Height and weight are both read for the latest measurement date. For example, 65.5 and
        // 7.2 display as 65.5cm / 7.2kg.
        if (db.existsBodyMeasurement(db.getActiveBaby())) {
            String date = db.getLatestBodyMeasurementDate(db.getActiveBaby());
            float height = db.getBodyMeasurementHeight(db.getActiveBaby(), date);
            float weight = db.getBodyMeasurementWeight(db.getActiveBaby(), date);
            heightWeightTextView.setText(String.format("%scm / %skg", String.valueOf(height), String.valueOf(weight)));
        } else{
            heightWeightTextView.setText("- / -");
        }
    }

    /**
     * createUnderButtonViewGroup
     * @param view view
     */
    private void createUnderButtonViewGroup(View view) {
        ViewGroup buttomViewGroup = (ViewGroup) view.findViewById(R.id.buttomButtonsTableLayout);

        // The inflated bar becomes the first child of buttomButtonsTableLayout. Its children at
        // odd indices 1 to 9 get tab backgrounds, and only the vaccination tab gets the active
        // image, marking this screen as the current tab.
        this.getActivity().getLayoutInflater().inflate(R.layout.bottom_button_layout, buttomViewGroup);
        TableRow buttomButtonTableRow = (TableRow) buttomViewGroup.getChildAt(0);
        buttomButtonTableRow.getChildAt(1).setBackgroundResource(R.drawable.vaccination_active);
        buttomButtonTableRow.getChildAt(3).setBackgroundResource(R.drawable.condition_nonactive);
        buttomButtonTableRow.getChildAt(5).setBackgroundResource(R.drawable.dialy_nonactive);
        buttomButtonTableRow.getChildAt(7).setBackgroundResource(R.drawable.graph_nonactive);
        buttomButtonTableRow.getChildAt(9).setBackgroundResource(R.drawable.baby_nonactive);
    }
}
