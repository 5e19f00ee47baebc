/*
 * Shows a borderless full-screen dialog for entering a height and weight with a date, and lists
 * the stored measurements for the active baby, each with a delete button. newInstance packs the
 * arguments, and onCreateDialog builds the views, wires an inline month calendar and limits both
 * numeric fields with DecimalDigitLimitFilter. The chosen date exists only as text in
 * inputDateTextView, and the shown calendar month only as text in yearTextView and monthTextView.
 * Every handler parses that text back, so the formats written and read must stay in step. OK
 * passes date, height and weight to the listener given to setLisner, then dismisses.
 */
package com.cyretor.babylife;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Calendar;

public class HeightWeightInputDialogFlagment extends DialogFragment {
    /**
     * Receives the date as four-digit year, two-digit month and two-digit day joined by slashes,
     * plus the parsed height and weight.
     */
    public interface OnClickOKButtonListener {
        void onClickOKButton(String date, float height, float weight);
    }
    OnClickOKButtonListener mListener;

    /**
     * Stores the values under the keys that onCreateDialog reads back, so the key strings in both
     * places must match.
     */
    public static HeightWeightInputDialogFlagment newInstance(String title,float height, float weight)
    {
        HeightWeightInputDialogFlagment heightWeightDialogFlagment = new HeightWeightInputDialogFlagment();

        Bundle args = new Bundle();
        args.putString("Title", title);
        args.putFloat("Weight",weight);
        args.putFloat("Height",height);
        heightWeightDialogFlagment.setArguments(args);

        return heightWeightDialogFlagment;
    }

    /**
     * Must be called before the user taps OK, because the OK handler calls mListener without a
     * null check.
     */
    public void setLisner(OnClickOKButtonListener listner) {
        this.mListener = listner;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();

        // 渡された引数を設定
        final String title = args.getString("Title");
        final float height = args.getFloat("Height");
        final float weight = args.getFloat("Weight");

        final Dialog dialog = new Dialog(getActivity());
        // requestFeature has to run before setContentView, or Android throws, so these window
        // calls keep this order.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.height_weight_input_dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // 日付を現在の日付で初期化
        ((TextView) dialog.findViewById(R.id.inputDialogTitle)).setText(title);
        // Today's date is written as four-digit year, 年, two-digit month, 月, two-digit day, 日,
        // adding one because Calendar.MONTH is zero-based; the fixed widths are what every later
        // substring(0,4), (5,7) and (8,10) relies on.
        Calendar calendar = Calendar.getInstance();
        ((TextView) dialog.findViewById(R.id.inputDateTextView)).setText(String.format("%d年%02d月%02d日", calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH) + 1,calendar.get(Calendar.DATE)));

        ((EditText) dialog.findViewById(R.id.inputHeightText)).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        ((EditText) dialog.findViewById(R.id.inputHeightText)).setFilters(new InputFilter[]{new DecimalDigitLimitFilter(3, 1)});
        ((EditText) dialog.findViewById(R.id.inputWeightText)).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        ((EditText) dialog.findViewById(R.id.inputWeightText)).setFilters(new InputFilter[]{new DecimalDigitLimitFilter(3, 2)});

        // 日付ボタンのリスナー
        dialog.findViewById(R.id.inputDateTextView).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                TableLayout calendar1 = (TableLayout) dialog.findViewById(R.id.calendar1);
                TableLayout clender2 = (TableLayout) dialog.findViewById(R.id.calendar2);
                TableLayout calendarDateLayout = (TableLayout) dialog.findViewById(R.id.calendarDateLayout);
                // Works as a toggle: if the calendar is hidden, it clears all cells, shows the
                // month of the current date with that day marked, and reveals the three tables;
                // otherwise it hides them.
                if (calendar1.getVisibility() == View.GONE)
                {
                    initializeCalendar(dialog);

                    String inputDate = (String) ((TextView) dialog.findViewById(R.id.inputDateTextView)).getText();
                    // The year is characters 0 to 3, the month 5 to 6 and the day 8 to 9, each
                    // separator being one character.
                    int year = Integer.parseInt(inputDate.substring(0,4));
                    int month = Integer.parseInt(inputDate.substring(5,7));
                    int date = Integer.parseInt(inputDate.substring(8,10));

                    ((TextView) dialog.findViewById(R.id.yearTextView)).setText(String.valueOf(year));
                    ((TextView) dialog.findViewById(R.id.monthTextView)).setText(getMonth(month));

                    Calendar dispMonth = Calendar.getInstance();
                    // Starting from day 1 lets setCalendar lay out the whole month, and month - 1
                    // converts back to Calendar's zero-based month.
                    dispMonth.set(year, month - 1, 1);
                    Calendar inputDateCalendar = Calendar.getInstance();
                    inputDateCalendar.set(year, month - 1, date);

                    setCalendar(dispMonth,inputDateCalendar,dialog);

                    calendar1.setVisibility(View.VISIBLE);
                    clender2.setVisibility(View.VISIBLE);
                    calendarDateLayout.setVisibility(View.VISIBLE);

                    return;
                }

                calendar1.setVisibility(View.GONE);
                clender2.setVisibility(View.GONE);
                calendarDateLayout.setVisibility(View.GONE);
            }
        });

        // 月戻るボタンのリスナー
        dialog.findViewById(R.id.backMonthImageViewButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String year = (String) ((TextView) dialog.findViewById(R.id.yearTextView)).getText();
                String month = (String) ((TextView) dialog.findViewById(R.id.monthTextView)).getText();
                Calendar dispMonth = Calendar.getInstance();
                // getMonth gives 1 to 12, so minus one is the shown month in zero-based form, and
                // add(-1) then rolls January back to December of the previous year.
                dispMonth.set(Integer.parseInt(year), getMonth(month) - 1, 1);
                dispMonth.add(Calendar.MONTH, -1);
                ((TextView) dialog.findViewById(R.id.yearTextView)).setText(String.valueOf(dispMonth.get(Calendar.YEAR)));
                ((TextView) dialog.findViewById(R.id.monthTextView)).setText(getMonth(dispMonth.get(Calendar.MONTH) + 1));

                // カレンダーを表示の月に設定
                String inputDate = (String) ((TextView) dialog.findViewById(R.id.inputDateTextView)).getText();
                Calendar inputDateCalendar = Calendar.getInstance();
                inputDateCalendar.set(Integer.parseInt(inputDate.substring(0, 4)), Integer.parseInt(inputDate.substring(5, 7)) - 1, Integer.parseInt(inputDate.substring(8, 10)));
                // Cells are cleared first because setCalendar writes only the days of the new
                // month and would leave the old month's numbers in the other cells.
                initializeCalendar(dialog);
                setCalendar(dispMonth,inputDateCalendar,dialog);
            }
        });

        // 月進むボタンのリスナー
        dialog.findViewById(R.id.moveMonthImageButton).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String year = (String) ((TextView) dialog.findViewById(R.id.yearTextView)).getText();
                String month = (String) ((TextView) dialog.findViewById(R.id.monthTextView)).getText();
                Calendar dispMonth = Calendar.getInstance();
                // The one-based month passed in as the zero-based Calendar month already lands on
                // the following month; for December, 12 is out of range and the lenient Calendar
                // rolls over to January of the next year.
                dispMonth.set(Integer.parseInt(year), getMonth(month), 1);
                ((TextView) dialog.findViewById(R.id.yearTextView)).setText(String.valueOf(dispMonth.get(Calendar.YEAR)));
                ((TextView) dialog.findViewById(R.id.monthTextView)).setText(getMonth(dispMonth.get(Calendar.MONTH) + 1));

                // カレンダーを表示の月に設定
                String inputDate = (String) ((TextView) dialog.findViewById(R.id.inputDateTextView)).getText();
                Calendar inputDateCalendar = Calendar.getInstance();inputDateCalendar.set(Integer.parseInt(inputDate.substring(0, 4)), Integer.parseInt(inputDate.substring(5, 7)) - 1, Integer.parseInt(inputDate.substring(8, 10)));
                initializeCalendar(dialog);
                setCalendar(dispMonth,inputDateCalendar,dialog);
            }
        });

        // 日付のタッチイベント
        ViewGroup viewGroup = (ViewGroup) dialog.findViewById(R.id.calendarDateLayout);
        // Day cells start at child 2 of calendarDateLayout, six rows of seven, the same grid that
        // initializeCalendar and setCalendar address.
        for (int j = 0; j < 6; j++) {
            TableRow dateTableRow = (TableRow) viewGroup.getChildAt(j + 2);
            for (int i = 0; i < 7; i++) {
                dateTableRow.getChildAt(i).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Blank cells lie outside the shown month, so taps on them do nothing.
                        if (!((TextView)v).getText().equals("")) {
                            ViewGroup viewGroup = (ViewGroup) dialog.findViewById(R.id.calendarDateLayout);
                            for (int j = 0; j < 5; j++) {
                                TableRow dateTableRow = (TableRow) viewGroup.getChildAt(j + 2);
                                for (int i = 0; i < 7; i++) {
                                    dateTableRow.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                                }
                            }

                            // The tapped day gets the same highlight colour that setCalendar uses
                            // for the chosen date.
                            v.setBackgroundColor(0xFFFECCAD);
                            String year = (String) ((TextView) dialog.findViewById(R.id.yearTextView)).getText();
                            String month = (String) ((TextView) dialog.findViewById(R.id.monthTextView)).getText();
                            String date = (String) ((TextView)v).getText();
                            ((TextView) dialog.findViewById(R.id.inputDateTextView)).setText(String.format("%d年%02d月%02d日", Integer.parseInt(year),getMonth(month),Integer.parseInt(date)));
                            TableLayout calendar1 = (TableLayout) dialog.findViewById(R.id.calendar1);
                            TableLayout clender2 = (TableLayout) dialog.findViewById(R.id.calendar2);
                            TableLayout calendarDateLayout = (TableLayout) dialog.findViewById(R.id.calendarDateLayout);
                            calendar1.setVisibility(View.GONE);
                            clender2.setVisibility(View.GONE);
                            calendarDateLayout.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        // OKボタン
        dialog.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String heightStirng = ((EditText) dialog.findViewById(R.id.inputHeightText)).getText().toString();
                String weightStirng = ((EditText) dialog.findViewById(R.id.inputWeightText)).getText().toString();
                // Removing dots first means empty text or a lone "." both count as missing; height
                // is checked before weight, so only one message shows at a time.
                if (heightStirng.replace(".", "").length() == 0) {
                    ((TextView) dialog.findViewById(R.id.errorMessageTextView)).setText("身長が入力されていません。");
                    dialog.findViewById(R.id.errorMessageTextView).setVisibility(View.VISIBLE);
                } else if (weightStirng.replace(".", "").length() == 0) {
                    ((TextView) dialog.findViewById(R.id.errorMessageTextView)).setText("体重が入力されていません。");
                    dialog.findViewById(R.id.errorMessageTextView).setVisibility(View.VISIBLE);
                } else {

                    String inputDate = ((TextView) dialog.findViewById(R.id.inputDateTextView)).getText().toString();
                    // The date text is rewritten from year, month and day characters into
                    // slash-separated form before it reaches the listener.
                    mListener.onClickOKButton(String.format("%s/%s/%s",inputDate.substring(0,4),inputDate.substring(5,7),inputDate.substring(8,10)),Float.parseFloat(heightStirng),Float.parseFloat(weightStirng));
                    dismiss();
                }
            }
        });

        // 終了ボタン
        dialog.findViewById(R.id.end_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        //履歴表示
        ViewGroup historiesViewGroup = (ViewGroup) dialog.findViewById(R.id.historyDetailsTableLayout);
        final DatabaseHelper databaseHelper = new DatabaseHelper(dialog.getContext());
        // The cursor rows give date, height and weight in columns 0, 1 and 2, as read below.
        final Cursor historiesCursor = databaseHelper.getGrowthCurveDataAll(databaseHelper.getActiveBaby());
        int index = 0;
        while (historiesCursor.moveToNext()) {
            // Inflating with a root attaches the new row as the group's last child, so
            // getChildAt(index) picks it only if the group held no children before the loop.
            dialog.getLayoutInflater().inflate(R.layout.history_layout, historiesViewGroup);

            TableRow historyDetailsTableRow = (TableRow) historiesViewGroup.getChildAt(index);
            ((TextView) historyDetailsTableRow.getChildAt(0)).setText(historiesCursor.getString(0));
            ((TextView) historyDetailsTableRow.getChildAt(1)).setText(String.format("%scm / %skg",historiesCursor.getString(1),historiesCursor.getString(2)));
            historyDetailsTableRow.getChildAt(2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The row is hidden rather than removed, and the record is deleted for the
                    // active baby by the date text in the row's first cell; a new helper is opened
                    // because the outer one is closed once the list is built.
                    TableRow historyRow = (TableRow) v.getParent();
                    historyRow.setVisibility(View.GONE);

                    TextView dateTextView = (TextView) historyRow.getChildAt(0);

                    String date = dateTextView.getText().toString();

                    DatabaseHelper databaseHelper = new DatabaseHelper(dialog.getContext());
                    databaseHelper.deleteBodyMeasurement(databaseHelper.getActiveBaby(),date);
                }
            });

            index++;
        }
        // The handlers above do not use the cursor, so it and the helper can be closed as soon as
        // every row is filled.
        historiesCursor.close();
        databaseHelper.close();

        return dialog;
    }

    // カレンダー画面を初期化する。
    private void initializeCalendar(Dialog dialog) {
        // Clears the text and colour of all 42 day cells, so a blank cell marks a day outside the
        // shown month, which the day tap handler checks.
        ViewGroup viewGroup = (ViewGroup) dialog.findViewById(R.id.calendarDateLayout);
        for (int j = 0; j < 6; j++) {
            TableRow dateTableRow = (TableRow) viewGroup.getChildAt(j + 2);
            for (int i = 0; i < 7; i++) {
                dateTableRow.getChildAt(i).setBackgroundColor(Color.TRANSPARENT);
                ((TextView)dateTableRow.getChildAt(i)).setText("");
            }
        }
    }

    // カレンダーを設定する。
    private void setCalendar(Calendar setCalendar,Calendar inputDate,Dialog dialog) {
        ViewGroup viewGroup = (ViewGroup) dialog.findViewById(R.id.calendarDateLayout);
        // Calendar numbers Sunday 1 to Saturday 7, so this counts the days left after the 1st in
        // the first week row. For a month starting on Wednesday (4) it is 3, and days 1 to 4 go in
        // the first row. Day 5 (i = 4, a Sunday) goes to row (4 + 6 - 3) / 7 + 2 = 3, and day 12
        // (i = 11) to row 14 / 7 + 2 = 4.
        int cahngeDateIndex = 7 - setCalendar.get(Calendar.DAY_OF_WEEK);
        int dayCount = setCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0;i < dayCount;i++) {
            // The column is the weekday minus one, so Sunday sits in cell 0 and Saturday in cell
            // 6.
            int dayOfWeek = setCalendar.get(Calendar.DAY_OF_WEEK);
            TextView dateTextView;
            if (i - cahngeDateIndex <= 0) {
                TableRow dateTableRow = (TableRow) viewGroup.getChildAt(2);
                dateTextView = (TextView) dateTableRow.getChildAt(dayOfWeek - 1);
            } else {
                TableRow dateTableRow = (TableRow) viewGroup.getChildAt((i + 6 - cahngeDateIndex) / 7 + 2);
                dateTextView = (TextView) dateTableRow.getChildAt(dayOfWeek - 1);
            }
            dateTextView.setText(String.valueOf(i + 1));

            // Only the day that matches the chosen date in year, month and day of month gets the
            // highlight.
            if (inputDate.get(Calendar.YEAR) == setCalendar.get(Calendar.YEAR) && inputDate.get(Calendar.MONTH) == setCalendar.get(Calendar.MONTH) && inputDate.get(Calendar.DATE) == setCalendar.get(Calendar.DATE)) {
                dateTextView.setBackgroundColor(0xFFFECCAD);
            }

            // The passed Calendar is advanced in place, so after the loop it points to the first
            // day of the next month.
            setCalendar.add(Calendar.DATE, 1);
        }
    }

    // 数値月を文字列に変換する。
    private String getMonth(int month) {
        // Values outside 1 to 12 give an empty string.
        String strMonth = "";
        switch(month) {
            case 1: strMonth = "January";break;
            case 2: strMonth = "February";break;
            case 3: strMonth = "March";break;
            case 4: strMonth = "April";break;
            case 5: strMonth = "May";break;
            case 6: strMonth = "June";break;
            case 7: strMonth = "July";break;
            case 8: strMonth = "August";break;
            case 9: strMonth = "September";break;
            case 10: strMonth = "October";break;
            case 11: strMonth = "November";break;
            case 12: strMonth = "December";break;
        }
        return strMonth;
    }

    // 文字列月を数値に変換する。
    private int getMonth(String month) {
        // Any text that is not one of these English names gives 0, so the names must match those
        // written by getMonth(int).
        int intMonth = 0;
        switch(month) {
            case "January": intMonth = 1;break;
            case "February": intMonth = 2;break;
            case "March": intMonth = 3;break;
            case "April": intMonth = 4;break;
            case "May": intMonth = 5;break;
            case "June": intMonth = 6;break;
            case "July": intMonth = 7;break;
            case "August": intMonth = 8;break;
            case "September": intMonth = 9;break;
            case "October": intMonth = 10;break;
            case "November": intMonth = 11;break;
            case "December": intMonth = 12;break;
        }
        return intMonth;
    }


    /**
     * Limits a field to one unsigned decimal number with at most a given number of digits before
     * and after the point. Returning null accepts the edit, "" rejects it and any other text
     * replaces it; height uses 3 and 1, weight 3 and 2.
     */
    private class DecimalDigitLimitFilter extends DigitsKeyListener
    {
        private final int UPPER_POINT_DIGITS_NUM;
        private final int LOWER_POINT_DIGITS_NUM;
        public DecimalDigitLimitFilter(int upperDigitsNum, int lowerDigitsNum)
        {
            // 第一引数が、符号付き数値かどうかのフラグで、
            // 第二引数が、小数点を許可するかどうかのフラグだから、
            // 符号なしの少数点数のフィルター
            super(false, true);
            // Negative limits are clamped to 0.
            UPPER_POINT_DIGITS_NUM = upperDigitsNum < 0 ? 0 : upperDigitsNum;
            LOWER_POINT_DIGITS_NUM = lowerDigitsNum < 0 ? 0 : lowerDigitsNum;
        }
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
        {
            // 親クラス側ですでに値が不正と判断されていたらnull以外が返ってくると思うので、そのまま結果を返す。
            CharSequence returnCs = super.filter(source,start,end,dest,dstart,dend);
            if(returnCs != null)
            {
                return returnCs;
            }

            // 2文字以上の一括入力は許可しないので、すべてはじく。
            if(end - start > 1)
            {
                // Any insertion of more than one character at once, such as a paste, is refused.
                return "";
            }

            // This is the index of the existing dot, or -1 when there is none.
            int pointLength = dest.toString().indexOf(".");
            if(pointLength >= 0)
            {
                // すでに少数点がある場合

                // 編集位置が少数点の位置と被っている場合
                if(dstart <= pointLength && pointLength < dend)
                {
                    // 入力したい文字が「.」なら、既存の「.」を置き換えるだけなので許可する。
                    if(source.equals("."))
                    {
                        return null;
                    }
                    // 入力したい文字と編集位置が「数字」なら、整数部分の桁数をチェックする。
                    else
                    {
                        // 小数点と編集対象が被っている場合、被っている分がなくなる必要がある。
                        // 少数点が被っている場合、編集対象が片側でも小数点に触れていたら少数点は消える。
                        int finalDestDigitsLength = dest.length() - (dend - dstart) + (end - start);
                        // Here the dot is being replaced by a digit, so the whole text becomes the
                        // integer part. For height with "12.5" and the dot replaced by "3", the
                        // count is 4 - 1 + 1 = 4, above 3, so "." is returned and the dot stays.
                        if(finalDestDigitsLength <= UPPER_POINT_DIGITS_NUM)
                        {
                            return null;
                        }
                        // 桁数を超える場合は、小数点だけを残す。
                        return ".";
                    }
                }
                // 編集位置が少数点よりも前の場合
                else if(dstart <= pointLength)
                {
                    // 整数部分の桁数をチェックする
                    int finalDestDigitsLength = pointLength - (dend - dstart) + (end - start);
                    // Only the digits before the dot count. For "123.4" with a digit typed at
                    // position 0, the count is 3 - 0 + 1 = 4, so it is refused.
                    if(finalDestDigitsLength <= UPPER_POINT_DIGITS_NUM)
                    {
                        return null;
                    }
                    return "";
                }
                // 編集位置が少数点よりも後ろの場合
                else
                {
                    // 少数点以下の桁数数をチェックする

                    // 最後にあった少数点は取り除くが、挿入したい文字列に少数点があるかもしれないからこの位置で処理
                    int finalDestDigitsLength = dest.length() - (dend - dstart) + (end - start) - pointLength - 1;
                    // Counts the digits that will follow the dot. For "12.5" with a digit typed at
                    // the end, the count is 4 - 0 + 1 - 2 - 1 = 2, so height refuses it and weight
                    // allows it.
                    if(finalDestDigitsLength <= LOWER_POINT_DIGITS_NUM)
                    {
                        return null;
                    }
                    return "";
                }
            }
            // まだ少数点がない場合
            else
            {
                // 入力したい文字が「.」であった場合
                if(source.equals("."))
                {
                    // 最後に追加される少数点の桁数になるので、少数点以下の桁数とみなしてチェックする
                    int finalDestDigitsLength = dest.length() - dend;
                    // Every character after the insertion point becomes a decimal digit. For "123"
                    // with "." typed at position 1, that leaves 2, which height refuses and weight
                    // allows.
                    if(finalDestDigitsLength <= LOWER_POINT_DIGITS_NUM)
                    {
                        return null;
                    }
                    return "";
                }
                // 整数部分の桁数をはみ出さないかチェックする
                else
                {
                    // With no dot, the whole text is the integer part, so a fourth digit is
                    // refused.
                    int finalDestDigitsLength = dest.length() - (dend - dstart) + (end - start);
                    if(finalDestDigitsLength <= UPPER_POINT_DIGITS_NUM)
                    {
                        return null;
                    }
                    return "";
                }
            }
        }
    }

}
