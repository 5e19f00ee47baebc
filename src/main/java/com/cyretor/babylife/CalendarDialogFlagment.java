/*
 * Shows a full-screen month calendar in a dialog, lets the user tap a day and page between months,
 * and reports the picked date through OnClickOKButtonListener when OK is tapped. newInstance
 * stores the title and a 1-based year, month and day in the fragment arguments. onCreateDialog
 * reads them back, inflates a grid of six rows by seven columns and fills it with setCalendar. The
 * month on screen is kept only as text in the year and month labels, which the day and paging
 * handlers parse back with getMonth(String). The picked day lives in mCalendar and gets the same
 * highlight colour in both setCalendar and the day tap handler. Changing months first blanks the
 * grid with initializeCalendar, then refills it.
 */
package com.cyretor.babylife;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Calendar;

/**
 * カレンダーを表示する
 */
public class CalendarDialogFlagment extends DialogFragment {
    //イベントをOKButtonに
    public interface OnClickOKButtonListener{
        /**
         * Receives the picked date. month is Calendar's zero-based value (0 for January), unlike
         * the 1-based month that newInstance takes, and date is the day of the month.
         */
        void onClickOKButton(int year, int month, int date);
    }

    //OKButton処理をする変数
    OnClickOKButtonListener mListener;

    //選択している日付
    Calendar mCalendar;

    /**
     * newInstance
     * @param title タイトル
     * @param year 年
     * @param month 月
     * @param date 日付
     * @return calendarDialogFlagment
     */
    public static CalendarDialogFlagment newInstance(String title, int year, int month, int date){
        //fragment制作
        CalendarDialogFlagment calendarDialogFlagment = new CalendarDialogFlagment();
        //情報をbundleに保存
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreateDialog. month is expected 1-based (1 =
        // January) because onCreateDialog subtracts one for Calendar.
        args.putString("Title", title);
        args.putInt("Year", year);
        args.putInt("Month", month);
        args.putInt("Date", date);

        //情報をセット
        calendarDialogFlagment.setArguments(args);
        return calendarDialogFlagment;
    }

    /**
     * setLisener
     * @param lisener lisener
     */
    public void setLisner(OnClickOKButtonListener lisener){
        // The OK handler calls this listener without a null check, so it has to be set before the
        // user taps OK.
        this.mListener = lisener;
    }

    /**
     * onCreateDialog
     * @param savedInstanceState savedInstanceState
     * @return dialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Assumes the fragment was built by newInstance. Bundle.getInt gives 0 for any missing
        // key.
        Bundle args = getArguments();
        int year =  args.getInt("Year");
        int month = args.getInt("Month");
        int date = args.getInt("Date");
        String title = args.getString("Title");

        mCalendar = Calendar.getInstance();
        // Calendar months are zero-based, so month 3 from newInstance becomes Calendar.MARCH (2).
        // This is the initially selected day that setCalendar highlights.
        mCalendar.set(year, month - 1, date);

        // requestFeature must run before setContentView, which is why the window features are set
        // before the layout.
        final Dialog dialog = new Dialog(getActivity());
        //タイトルなしにする
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        //全画面表示にする
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        //layout設定
        dialog.setContentView(R.layout.calendar_dialog);

        // A transparent window background lets the layout's own background show without the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView titleTextView = (TextView)dialog.findViewById(R.id.calendarTitle);
        titleTextView.setText(title);

        //picker初期表示
        TextView yearTextView = (TextView)dialog.findViewById(R.id.yearTextView);
        yearTextView.setText(String.valueOf(year));
        TextView monthTextView = (TextView)dialog.findViewById(R.id.monthTextView);
        // The label holds the English month name, and every handler reads it back with
        // getMonth(String), so the names in both getMonth methods must stay identical.
        monthTextView.setText(getMonth(month));

        // 日付
        ViewGroup dateViewGroup = (ViewGroup)dialog.findViewById(R.id.calendarDateLayout);

        // Six rows of seven cells cover the worst case, a 31-day month starting on Saturday, which
        // spans six weeks. The rows are appended after the layout's existing children, so grid row
        // k is child k + 2 everywhere below.
        for (int i = 0; i < 6; i++) {
            this.getActivity().getLayoutInflater().inflate(R.layout.calendardaterow, dateViewGroup);
        }

        Calendar calendar = Calendar.getInstance();
        // Starts at day 1 of the shown month because setCalendar walks forward one day at a time
        // from the date it is given.
        calendar.set(year, month - 1, 1);

        setCalendar(calendar, dialog);

        // Listeners are attached once per cell. Month paging only rewrites cell text, so the same
        // listeners serve every month.
        for (int i = 0; i < 6; i++) {
            TableRow tableRow = (TableRow) dateViewGroup.getChildAt(i + 2);
            for (int j = 0; j < 7; j++) {
                final TextView dateTextView = (TextView)tableRow.getChildAt(j);
                dateTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank cells belong to no day of the shown month, so they ignore taps.
                        if(!((TextView)v).getText().equals("")){
                            ViewGroup dateViewGroup = (ViewGroup)dialog.findViewById(R.id.calendarDateLayout);
                            // Clears every highlight first so that only the tapped cell stays
                            // coloured.
                            for (int i = 0; i < 6; i++) {
                                TableRow tableRow = (TableRow) dateViewGroup.getChildAt(i + 2);
                                for (int j = 0; j < 7; j++) {
                                    tableRow.getChildAt(j).setBackgroundColor(Color.TRANSPARENT);
                                }
                            }
                            String year =  (String)((TextView)dialog.findViewById(R.id.yearTextView)).getText();
                            String month =  (String)((TextView)dialog.findViewById(R.id.monthTextView)).getText();
                            String date =  (String)((TextView)v).getText();
                            // Year and month come from the labels, so this picks a day in
                            // whichever month is shown. For example, labels 2020 and March with
                            // cell 15 give set(2020, 2, 15).
                            mCalendar.set(Integer.parseInt(year), getMonth(month) - 1, Integer.parseInt(date));
                            v.setBackgroundColor(0xFFFECCAD);
                        }

                    }
                });
            }
        }

        dialog.findViewById(R.id.backMonthImageViewButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String year = (String)((TextView)dialog.findViewById(R.id.yearTextView)).getText();
                String month = (String)((TextView)dialog.findViewById(R.id.monthTextView)).getText();
                Calendar calendar = Calendar.getInstance();
                // Day 1 is needed because setCalendar fills the grid starting from this date.
                // January 2020 gives set(2020, 0, 1), and add(-1) rolls that back to December
                // 2019.
                calendar.set(Integer.parseInt(year), getMonth(month) - 1, 1);
                calendar.add(Calendar.MONTH, -1);
                TextView yearTextView = (TextView)dialog.findViewById(R.id.yearTextView);
                yearTextView.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                TextView monthTextView = (TextView)dialog.findViewById(R.id.monthTextView);
                monthTextView.setText(getMonth(calendar.get(Calendar.MONTH) + 1));
                // Blanks the grid first. setCalendar writes only the cells of real days, so
                // numbers left from the previous month would otherwise stay in the other cells.
                initializeCalendar(dialog);
                setCalendar(calendar,dialog);
            }
        });

        dialog.findViewById(R.id.moveMonthImageButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String year = (String)((TextView)dialog.findViewById(R.id.yearTextView)).getText();
                String month = (String)((TextView)dialog.findViewById(R.id.monthTextView)).getText();
                Calendar calendar = Calendar.getInstance();
                // 月は0始まりなので、そのまま渡すと翌月になる
                calendar.set(Integer.parseInt(year), getMonth(month), 1);
                // The default lenient Calendar normalises a month overflow. December 2020 becomes
                // set(2020, 12, 1), which reads back as January 2021, so the labels are rewritten
                // from get() and not from the parsed values.
                TextView yearTextView = (TextView)dialog.findViewById(R.id.yearTextView);
                yearTextView.setText(String.valueOf(calendar.get(Calendar.YEAR)));
                TextView monthTextView = (TextView)dialog.findViewById(R.id.monthTextView);
                monthTextView.setText(getMonth(calendar.get(Calendar.MONTH) + 1));
                initializeCalendar(dialog);
                setCalendar(calendar,dialog);
            }
        });

        dialog.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports mCalendar: the day last tapped, or the initial date if no day was
                // tapped, even if the user has since paged to another month.
                mListener.onClickOKButton(mCalendar.get(Calendar.YEAR),mCalendar.get(Calendar.MONTH),mCalendar.get(Calendar.DATE));
                dismiss();
            }
        });

        dialog.findViewById(R.id.end_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling the listener.
                dismiss();
            }
        });
        return dialog;
    }

    /**
     * initializeCalendar
     * @param dialog dialog
     */
    private void initializeCalendar(Dialog dialog){
        // 日付
        ViewGroup dateViewGroup = (ViewGroup)dialog.findViewById(R.id.calendarDateLayout);

        // Resets all 42 cells to blank text with no highlight. The blank text also makes the day
        // tap handler ignore these cells.
        for (int i = 0; i < 6; i++) {
            TableRow tableRow = (TableRow) dateViewGroup.getChildAt(i + 2);
            for (int j = 0; j < 7; j++) {
                tableRow.getChildAt(j).setBackgroundColor(Color.TRANSPARENT);
                ((TextView)tableRow.getChildAt(j)).setText("");
            }
        }
    }

    /**
     * setCalendar
     * @param calendar calendar
     * @param dialog dialog
     */
    private void setCalendar(Calendar calendar, Dialog dialog){
        ViewGroup dateViewGroup = (ViewGroup)dialog.findViewById(R.id.calendarDateLayout);
        // Counts the days after the 1st that still fall in the first week. DAY_OF_WEEK runs from
        // Sunday = 1 to Saturday = 7, so a month starting on Wednesday (4) gives 3, meaning days 1
        // to 4 go in the first row.
        int cahngeDateIndex = 7 - calendar.get(Calendar.DAY_OF_WEEK);
        int dayCount = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayCount; i++) {
            // The column is the weekday, with Sunday in column 0.
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            TextView dateTextView;
            // i is the day minus one. Every i up to cahngeDateIndex stays in grid row 0 (child 2).
            if(i - cahngeDateIndex <= 0) {
                TableRow tableRow = (TableRow) dateViewGroup.getChildAt(2);
                dateTextView = (TextView) tableRow.getChildAt(dayOfWeek - 1);
            }else{
                // Later days are shifted so that each Sunday starts a new row. With the Wednesday
                // start, i = 4 (day 5, a Sunday) gives (4 + 3) / 7 = 1 and i = 11 gives 14 / 7 =
                // 2, which are children 3 and 4.
                TableRow tableRow = (TableRow) dateViewGroup.getChildAt((i + 6 - cahngeDateIndex)/7 + 2);
                dateTextView = (TextView) tableRow.getChildAt(dayOfWeek - 1);
            }
            dateTextView.setText(String.valueOf(i + 1));
            // Highlights a cell only when year, month and day all match the selected date, so
            // returning to the selected month restores its highlight.
            if(mCalendar.get(Calendar.YEAR) == calendar.get(Calendar.YEAR) &&
                    mCalendar.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                    mCalendar.get(Calendar.DATE) == calendar.get(Calendar.DATE)){
                dateTextView.setBackgroundColor(0xFFFECCAD);
            }
            // Advances the caller's Calendar in place. After the loop it points to the 1st of the
            // following month.
            calendar.add(Calendar.DATE, 1);
        }
    }

    /**
     * getMonth
     * @param month month
     * @return strMonth
     */
    private String getMonth(int month){
        // Maps 1 to 12 to the English month name. Any other value gives an empty string.
        String strMonth = "";

        switch (month) {
            case 1:
                strMonth = "January";
                break;
            case 2:
                strMonth = "February";
                break;
            case 3:
                strMonth = "March";
                break;
            case 4:
                strMonth = "April";
                break;
            case 5:
                strMonth = "May";
                break;
            case 6:
                strMonth = "June";
                break;
            case 7:
                strMonth = "July";
                break;
            case 8:
                strMonth = "August";
                break;
            case 9:
                strMonth = "September";
                break;
            case 10:
                strMonth = "October";
                break;
            case 11:
                strMonth = "November";
                break;
            case 12:
                strMonth = "December";
                break;
            default:
                break;
        }

        return strMonth;
    }

    /**
     * getMonth
     * @param month month
     * @return integerMonth
     */
    private int getMonth(String month){
        // Inverse of getMonth(int). Any other string, including an empty label, yields 0.
        int integerMonth = 0;
        switch (month) {
            case "January":
                integerMonth = 1;
                break;
            case "February":
                integerMonth = 2;
                break;
            case "March":
                integerMonth = 3;
                break;
            case "April":
                integerMonth = 4;
                break;
            case "May":
                integerMonth = 5;
                break;
            case "June":
                integerMonth = 6;
                break;
            case "July":
                integerMonth = 7;
                break;
            case "August":
                integerMonth = 8;
                break;
            case "September":
                integerMonth = 9;
                break;
            case "October":
                integerMonth = 10;
                break;
            case "November":
                integerMonth = 11;
                break;
            case "December":
                integerMonth = 12;
                break;
            default:
                break;
        }

        return integerMonth;
    }
}
