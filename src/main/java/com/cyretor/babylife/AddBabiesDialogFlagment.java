/*
 * Builds a full-screen, untitled dialog for entering a name, a birth date and one of two kind
 * labels, and hands the three values to an OnClickOKButtonListener once OK passes validation. The
 * birth date is picked from a hand-drawn month grid. The displayed year and month exist only as
 * text in yearTextView and monthTextView, so every handler reads them back from there, and the two
 * getMonth overloads convert between month numbers and English month names. Each redraw calls
 * initializeCalendar to blank the 6x7 grid before setCalendar fills it. Tapping a day writes the
 * formatted date into birthOfDateText, which later handlers parse by fixed character offsets.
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
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Calendar;

public class AddBabiesDialogFlagment  extends DialogFragment{
    /**
     * Receives the entered values from the OK handler. It has to be set with setLisner before OK
     * is pressed, because that handler calls it directly.
     */
    OnClickOKButtonListener mListener;
    public void setLisner(OnClickOKButtonListener listner){
        mListener = listner;
    }
    /**
     * The window feature is requested before setContentView because Android rejects requestFeature
     * once content has been added. The transparent window background leaves only the layout's own
     * drawing visible.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        final Dialog dialog = new Dialog(this.getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.add_baby_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        final TextView birthOfDateText = (TextView)dialog.findViewById(R.id.birthOfDateText) ;
        birthOfDateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visibility of calendar1 serves as the open or closed state of the whole
                // picker, so one tap shows or hides all three calendar views together.
                if(dialog.findViewById(R.id.calendar1).getVisibility() == View.GONE) {
                    initializeCalendar(dialog);

                    int year;
                    int month;
                    int date;
                    // Until a day is picked, the field holds the placeholder text. After that it
                    // holds the text written by the day-cell handler: a four-digit year and 年, a
                    // two-digit month and 月, then a two-digit day and 日. Substrings 0-4, 5-7 and
                    // 8-10 are therefore the year, month and day.
                    String inputDate = (String) birthOfDateText.getText();
                    if(inputDate.equals("未入力")){
                        Calendar calendar = Calendar.getInstance();
                        year = calendar.get(Calendar.YEAR);
                        // Calendar.MONTH is zero-based, so one is added to match the 1..12
                        // numbering that getMonth(int) expects.
                        month = calendar.get(Calendar.MONTH) + 1;
                        date = calendar.get(Calendar.DAY_OF_MONTH);
                    }
                    else {
                        year = Integer.parseInt(inputDate.substring(0, 4));
                        month = Integer.parseInt(inputDate.substring(5, 7));
                        date = Integer.parseInt(inputDate.substring(8, 10));
                    }
                    ((TextView) dialog.findViewById(R.id.yearTextView)).setText(String.valueOf(year));
                    ((TextView) dialog.findViewById(R.id.monthTextView)).setText(getMonth(month));

                    // currentCalendar is set to the first of the shown month because setCalendar
                    // walks forward from it one day at a time. selectedCalendar only decides which
                    // cell is highlighted; with the placeholder text it is today.
                    Calendar currentCalendar = Calendar.getInstance();
                    currentCalendar.set(year, month - 1, 1);
                    Calendar selectedCalendar = Calendar.getInstance();
                    selectedCalendar.set(year, month - 1, date);

                    setCalendar(currentCalendar, selectedCalendar, dialog);

                    dialog.findViewById(R.id.calendar1).setVisibility(View.VISIBLE);
                    dialog.findViewById(R.id.calendar2).setVisibility(View.VISIBLE);
                    dialog.findViewById(R.id.calendarDateLayout).setVisibility(View.VISIBLE);
                }
                else{
                    dialog.findViewById(R.id.calendar1).setVisibility(View.GONE);
                    dialog.findViewById(R.id.calendar2).setVisibility(View.GONE);
                    dialog.findViewById(R.id.calendarDateLayout).setVisibility(View.GONE);
                }
            }
        });

        dialog.findViewById(R.id.backMonthImageViewButton).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Rebuilds the displayed month from the two text views. getMonth(String) returns
                // 1..12, so subtracting one gives the Calendar index. add(MONTH, -1) then steps
                // back a month, turning January of year Y into December of Y-1.
                String year = (String) ((TextView) dialog.findViewById(R.id.yearTextView)).getText();
                String month = (String) ((TextView) dialog.findViewById(R.id.monthTextView)).getText();

                Calendar currentCalendar = Calendar.getInstance();
                currentCalendar.set(Integer.parseInt(year), getMonth(month) - 1, 1);
                currentCalendar.add(Calendar.MONTH, -1);

                ((TextView) dialog.findViewById(R.id.yearTextView)).setText(String.valueOf(currentCalendar.get(Calendar.YEAR)));
                ((TextView) dialog.findViewById(R.id.monthTextView)).setText(getMonth(currentCalendar.get(Calendar.MONTH) + 1));

                String inputDate = (String) birthOfDateText.getText();
                Calendar selectedCalendar = Calendar.getInstance();
                // Without a chosen date the selected calendar stays at the current moment, so
                // today is highlighted whenever its month is on screen.
                if(!inputDate.equals("未入力")) {
                    selectedCalendar.set(Integer.parseInt(inputDate.substring(0, 4)), Integer.parseInt(inputDate.substring(5, 7)) - 1, Integer.parseInt(inputDate.substring(8, 10)));
                }

                // The grid is blanked first because setCalendar only writes the cells for days of
                // the new month. Without this, numbers and highlights from the previous month
                // would remain in the other cells.
                initializeCalendar(dialog);
                setCalendar(currentCalendar, selectedCalendar, dialog);
            }
        });

        dialog.findViewById(R.id.moveMonthImageButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String year = (String) ((TextView) dialog.findViewById(R.id.yearTextView)).getText();
                String month = (String) ((TextView) dialog.findViewById(R.id.monthTextView)).getText();

                Calendar currentCalendar = Calendar.getInstance();
                // Passing the one-based month number as the zero-based Calendar month moves one
                // month forward without an add call. Calendar's lenient default turns month index
                // 12 into January of the next year, so December of Y becomes January of Y+1.
                currentCalendar.set(Integer.parseInt(year), getMonth(month), 1);

                ((TextView) dialog.findViewById(R.id.yearTextView)).setText(String.valueOf(currentCalendar.get(Calendar.YEAR)));
                ((TextView) dialog.findViewById(R.id.monthTextView)).setText(getMonth(currentCalendar.get(Calendar.MONTH) + 1));

                String inputDate = (String) birthOfDateText.getText();
                Calendar selectedCalendar = Calendar.getInstance();
                if(!inputDate.equals("未入力")) {
                    selectedCalendar.set(Integer.parseInt(inputDate.substring(0, 4)), Integer.parseInt(inputDate.substring(5, 7)) - 1, Integer.parseInt(inputDate.substring(8, 10)));
                }

                initializeCalendar(dialog);
                setCalendar(currentCalendar, selectedCalendar, dialog);
            }
        });

        // Attaches one handler to each of the 42 day cells. Date rows start at child index 2 of
        // calendarDateLayout, so the two children before them are skipped.
        ViewGroup viewGroup = (ViewGroup)dialog.findViewById(R.id.calendarDateLayout);
        for (int i = 0; i < 6; i++) {
            TableRow dateTableRow = (TableRow) viewGroup.getChildAt(i + 2);
            for (int j = 0; j < 7; j++) {
                TextView dateTextView = (TextView) dateTableRow.getChildAt(j);
                dateTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // After initializeCalendar, cells past the month's length hold empty text,
                        // so taps on them do nothing.
                        if(!((TextView)v).getText().equals("")) {
                            ViewGroup viewGroup = (ViewGroup)dialog.findViewById(R.id.calendarDateLayout);
                            for (int i = 0; i < 5; i++) {
                                TableRow dateTableRow = (TableRow) viewGroup.getChildAt(i + 2);
                                for (int j = 0; j < 7; j++) {
                                    dateTableRow.getChildAt(j).setBackgroundColor(Color.TRANSPARENT);
                                }
                            }
                            // The tapped cell gets the same colour that setCalendar uses for the
                            // selected day.
                            v.setBackgroundColor(Color.rgb(254, 204, 173));
                            String year = (String)((TextView)dialog.findViewById(R.id.yearTextView)).getText();
                            String month = (String)((TextView)dialog.findViewById(R.id.monthTextView)).getText();
                            // The stored text zero-pads month and day to two digits, which the
                            // offset parsing in the other handlers depends on. getMonth(String)
                            // turns the displayed month name back into 1..12.
                            String date = (String)((TextView)v).getText();
                            ((TextView)dialog.findViewById(R.id.birthOfDateText)).setText(String.format("%d年%02d月%02d日",Integer.parseInt(year),getMonth(month),Integer.parseInt(date)));
                            // Choosing a day closes the picker, leaving calendar1 GONE as the
                            // birthOfDateText handler expects for its closed state.
                            dialog.findViewById(R.id.calendar1).setVisibility(View.GONE);
                            dialog.findViewById(R.id.calendar2).setVisibility(View.GONE);
                            dialog.findViewById(R.id.calendarDateLayout).setVisibility(View.GONE);
                        }
                    }
                });
            }
        }
        // Each tap on the selected-kind text opens or closes the row holding the two options.
        dialog.findViewById(R.id.selectedKindText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog.findViewById(R.id.kindSelectedRow).getVisibility() == View.GONE){
                    dialog.findViewById(R.id.kindSelectedRow).setVisibility(View.VISIBLE);
                }
                else{
                    dialog.findViewById(R.id.kindSelectedRow).setVisibility(View.GONE);
                }
            }
        });

        // Writes the label that the OK handler maps to kind 0 and closes the option row. It then
        // shades this option and resets the other to white, so only one option appears chosen.
        dialog.findViewById(R.id.boyTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView)dialog.findViewById(R.id.selectedKindText)).setText("男の子");
                dialog.findViewById(R.id.kindSelectedRow).setVisibility(View.GONE);
                v.setBackgroundColor(Color.rgb(237, 237, 237));
                dialog.findViewById(R.id.girlTextView).setBackgroundColor(Color.WHITE);
            }
        });
        // Mirror of the handler above; its label maps to kind 1.
        dialog.findViewById(R.id.girlTextView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView)dialog.findViewById(R.id.selectedKindText)).setText("女の子");
                dialog.findViewById(R.id.kindSelectedRow).setVisibility(View.GONE);
                v.setBackgroundColor(Color.rgb(237,237,237));
                dialog.findViewById(R.id.boyTextView).setBackgroundColor(Color.WHITE);
            }
        });
        dialog.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The name is trimmed, so a name made only of spaces counts as empty.
                String name = ((EditText)dialog.findViewById(R.id.inputNameText)).getText().toString().trim();
                String date = ((TextView)dialog.findViewById(R.id.birthOfDateText)).getText().toString();
                // 99 remains when the selected-kind text matches neither label. The third check
                // below reports that as no kind chosen.
                int kind = 99;
                String selectedString = ((TextView)dialog.findViewById(R.id.selectedKindText)).getText().toString();
                switch (selectedString){
                    case "男の子":
                        kind = 0;
                        break;
                    case "女の子":
                        kind = 1;
                        break;

                }

                // Checks run in the order name, date, kind, and only the first failure is shown.
                // The dialog stays open until all three pass.
                if (name.equals("")) {
                    ((TextView)dialog.findViewById(R.id.errorMessageTextView)).setText("名前が入力されていません。");
                    dialog.findViewById(R.id.errorMessageTextView).setVisibility(View.VISIBLE);
                }
                else if (date.equals("未入力")) {
                    ((TextView)dialog.findViewById(R.id.errorMessageTextView)).setText("誕生日が選択されていません。");
                    dialog.findViewById(R.id.errorMessageTextView).setVisibility(View.VISIBLE);
                }
                else if (kind == 99) {
                    ((TextView)dialog.findViewById(R.id.errorMessageTextView)).setText("性別が選択されていません。");
                    dialog.findViewById(R.id.errorMessageTextView).setVisibility(View.VISIBLE);
                }
                else {
                    // The date reaches the listener as the displayed formatted string, not as a
                    // Calendar.
                    mListener.onClickOKButton(name,date,kind);
                    AddBabiesDialogFlagment.this.dismiss();
                }
            }
        });

        // Closes without calling the listener, so nothing is reported.
        dialog.findViewById(R.id.end_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddBabiesDialogFlagment.this.dismiss();
            }
        });
        return dialog;


    }

    /**
     * Clears the text and background of all six date rows, so a new month starts from empty,
     * unhighlighted cells.
     */
    private void initializeCalendar(Dialog dialog){
        ViewGroup viewGroup = (ViewGroup)dialog.findViewById(R.id.calendarDateLayout);
        for (int i = 0; i < 6; i++) {
            TableRow dateTableRow = (TableRow) viewGroup.getChildAt(i + 2);
            for (int j = 0; j < 7; j++) {
                dateTableRow.getChildAt(j).setBackgroundColor(Color.TRANSPARENT);
                ((TextView) dateTableRow.getChildAt(j)).setText("");
            }
        }
    }
    /**
     * Writes the day numbers for the month that starts at currentCalendar, which must be the first
     * of the month. Each day goes in the column of its weekday: DAY_OF_WEEK runs 1..7 from Sunday,
     * so Sunday is column 0. The calendar is advanced one day per loop, so the caller's object
     * ends on the first of the next month. Example: a month starting on Wednesday (DAY_OF_WEEK 4)
     * gives index 3, so days 1-4 fill the first row. Day 5 (i = 4) then goes to row (4+6-3)/7 = 1,
     * and day 12 (i = 11) goes to row 14/7 = 2.
     */
    private void setCalendar(Calendar currentCalendar,Calendar selectedDate, Dialog dialog){
        ViewGroup viewGroup = (ViewGroup)dialog.findViewById(R.id.calendarDateLayout);
        // days up to this index (the first Saturday) go into the first date row
        int cahngeDateIndex = 7 - currentCalendar.get(Calendar.DAY_OF_WEEK);
        int dayCount = currentCalendar.getActualMaximum(Calendar.DATE);
        for (int i = 0; i < dayCount; i++) {
            TableRow dateTableRow;
            TextView dateTextView;
            int dayOfWeek = currentCalendar.get(Calendar.DAY_OF_WEEK);
            if (i - cahngeDateIndex <= 0) {
                dateTableRow = (TableRow) viewGroup.getChildAt(2);
                dateTextView = (TextView) dateTableRow.getChildAt(dayOfWeek - 1);
            } else {
                // Adding 6 minus the index before dividing makes the second row start on the first
                // Sunday. For i = index+1 this gives (index+1+6-index)/7 = 1.
                dateTableRow = (TableRow) viewGroup.getChildAt(((i + 6 - cahngeDateIndex)/7) + 2);
                dateTextView = (TextView) dateTableRow.getChildAt(dayOfWeek - 1);
            }
            dateTextView.setText(String.valueOf(i+1));
            // Compares year, month and day rather than whole Calendars, because the selected
            // calendar can carry a time of day.
            if(selectedDate.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR)
                    && selectedDate.get(Calendar.MONTH) == currentCalendar.get(Calendar.MONTH)
                    && selectedDate.get(Calendar.DAY_OF_MONTH) == currentCalendar.get(Calendar.DAY_OF_MONTH)){
                dateTextView.setBackgroundColor(Color.rgb(254, 204, 173));
            }
            currentCalendar.add(Calendar.DATE, 1);
        }
    }

    /**
     * Maps 1..12 to the English month name shown in monthTextView; any other value gives an empty
     * string.
     */
    private String getMonth(int month){
        String strMonth = "";
        switch (month){
            case 1:
                strMonth ="January";
                break;
            case 2:
                strMonth ="February";
                break;
            case 3:
                strMonth ="March";
                break;
            case 4:
                strMonth ="April";
                break;
            case 5:
                strMonth ="May";
                break;
            case 6:
                strMonth ="June";
                break;
            case 7:
                strMonth ="July";
                break;
            case 8:
                strMonth ="August";
                break;
            case 9:
                strMonth ="September";
                break;
            case 10:
                strMonth ="October";
                break;
            case 11:
                strMonth ="November";
                break;
            case 12:
                strMonth ="December";
                break;
        }
        return strMonth;
    }
    /**
     * Inverse of getMonth(int); a name it does not recognise gives 0.
     */
    private int getMonth(String month){
        int integerMonth = 0;
        switch (month){
            case "January":
                integerMonth=1;
                break;
            case "February":
                integerMonth=2;
                break;
            case"March":
                integerMonth=3;
                break;
            case "April":
                integerMonth=4;
                break;
            case "May":
                integerMonth=5;
                break;
            case "June":
                integerMonth=6;
                break;
            case "July":
                integerMonth=7;
                break;
            case "August":
                integerMonth=8;
                break;
            case "September":
                integerMonth=9;
                break;
            case "October":
                integerMonth=10;
                break;
            case "November":
                integerMonth=11;
                break;
            case "December":
                integerMonth=12;
                break;

        }
        return integerMonth;
    }

    /**
     * Implemented by the host to receive a validated entry: a trimmed non-empty name, the
     * formatted birth date text and a kind of 0 or 1.
     */
    public interface OnClickOKButtonListener{
        void onClickOKButton(String name,String birthDay,int kind);
    }
}
