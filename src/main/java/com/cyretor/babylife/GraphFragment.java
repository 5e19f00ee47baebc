/*
 * Draws a 48-hour body-temperature chart for the active baby, covering the day before the given
 * date and the date itself. The chart sits below the same baby header and bottom tab row as the
 * diary screen. setGraph first has createCampus paint the axes, grid and labels onto a 686 × 710
 * bitmap, then setGraphPoint draws the readings onto that same bitmap, so the data lies over the
 * grid. Horizontally each hour is 12 pixels from x = 80, and the target date starts at x = 368.
 * Vertically each 0.1 °C is 10 pixels, with 35.0 °C at y = 630 and 41.0 °C at y = 30.
 */
package com.cyretor.babylife;

import android.app.Fragment;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.Calendar;

// タブ「グラフ」が選択された際の画面処理
public class GraphFragment extends Fragment {

    public static GraphFragment newInstance(String targetDate){
        GraphFragment f = new GraphFragment();

        Bundle args = new Bundle();
        args.putString("TargetDate", targetDate);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        String targetDate = getArguments().getString("TargetDate");
        // 画面
        View view = inflater.inflate(R.layout.fragment_graph, container, false);
        // ヘッダ部分生成
        createHeader(view);
        // 日付表示
        ((TextView) view.findViewById(R.id.targetDateTextView)).setText(targetDate);
        // グラフ表示
        setGraph(view, targetDate);
        // 下のボタン列生成
        createUnderButtonViewGroup(view);

        return view;
    }

    // ベビーの現在の状態を表示させるヘッダを生成
    private void createHeader(View view){
        DatabaseHelper helper = new DatabaseHelper(view.getContext());
        ImageView babyImage = (ImageView) view.findViewById(R.id.imageView7);   // 顔写真
        babyImage.setImageBitmap(helper.getBabyImage(view.getContext()));
        TextView babyNameTextView = (TextView) view.findViewById(R.id.textView33);  // 名前
        babyNameTextView.setText(helper.getBabyName());
        TextView dateOfBirthTextView = (TextView) view.findViewById(R.id.textView34);   // 生年月日
        dateOfBirthTextView.setText(helper.getDateOfBirth());
        TextView bodyMeasurementTextView = (TextView) view.findViewById(R.id.heightWeightTextView);  // 身体測定値
        // Uses the same header logic as the diary screen: the latest measurement's height and
        // weight, or "- / -" when none is recorded.
        if (helper.existsBodyMeasurement(helper.getActiveBaby())) {
            String date = helper.getLatestBodyMeasurementDate(helper.getActiveBaby());
            float height = helper.getBodyMeasurementHeight(helper.getActiveBaby(), date);
            float weight = helper.getBodyMeasurementWeight(helper.getActiveBaby(), date);
            bodyMeasurementTextView.setText(String.format("%scm / %skg", String.valueOf(height), String.valueOf(weight)));
        } else {
            bodyMeasurementTextView.setText("- / -");
        }
    }

    private void setGraph(View view, String targetDate) {
        // グラフキャンパス生成
        Bitmap baseBitmap = createCampus(targetDate);
        // グラフ本体生成
        Bitmap resultBitmap = setGraphPoint(baseBitmap, targetDate, view);
        // ImageViewへ反映
        ImageView imageView = (ImageView) view.findViewById(R.id.graphImageView);
        imageView.setImageBitmap(resultBitmap);
    }

    // グラフキャンパス生成
    private Bitmap createCampus(String targetDate) {
        // The bitmap has a fixed pixel size. The plot spans x 80–656 (48 hours × 12) and y 30–630
        // (6 °C × 100), which leaves a left margin for the temperature labels and room below for
        // the time and date rows at y 660 and 690.
        Bitmap baseBitmap = Bitmap.createBitmap(686, 710, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(baseBitmap);

        // 透明で塗りつぶし
        canvas.drawColor(Color.TRANSPARENT);

        // 線の色指定
        Paint linePaint = new Paint();
        linePaint.setColor(Color.argb(255, 235, 121, 136));

        // 目盛りラインの色指定
        Paint gridPaint = new Paint();
        gridPaint.setColor(Color.argb(255, 254, 219, 204));

        // 描画文字色 : ff / af / 84 / 6b
        Paint textPaint = new Paint();
        textPaint.setColor(Color.argb(255, 175, 132, 107));
        textPaint.setTextSize(20f);

        // X軸ラベル
        String[] centerTimes = {"0:00", "6:00", "12:00", "18:00"};  // X軸の時刻目盛り
        String[] bottomDates = getDates(targetDate);    // X軸の日付目盛り

        // X軸描画（時刻）
        int offset_x = 80;
        int start_y_x = 30;
        int end_y_x = 630;
        // Draws nine solid lines every 72 pixels (6 hours) from x = 80 to 656. The labels cycle
        // through centerTimes with i % 4, so i = 0, 4 and 8 all read "0:00": the start of each day
        // and the end of the second.
        for (int i = 0; i < 9; i++) {
            float startX = i * 72 + offset_x;    // 基点開始位置をInt -> floatへ変更
            float endX = i * 72 + offset_x;    // 基点終了位置をInt -> floatへ変更
            canvas.drawLine(startX, start_y_x, endX, end_y_x, linePaint);
            canvas.drawText(centerTimes[i % 4] , startX - 28, 660f, textPaint);
            // 時刻X軸指標
            if ((i % 4) == 0 || (i % 4) == 1 || (i % 4) == 3) {
                continue;
            }
            canvas.drawText(bottomDates[i / 4] , startX - 28, 690f, textPaint);
        }

        // X軸描画（目盛り： 1時間ごとに等間隔で12pixel）
        for (int j = 0; j < 48; j++) {
            // Multiples of 6 fall on the solid six-hour lines already drawn, so only the remaining
            // hourly positions get a light grid line. j stops at 47 because x = 656 is the last
            // solid line.
            if ((j % 6) == 0) {
                continue;
            }
            float gridStartX = j * 12 + offset_x;
            float gridEndX = j * 12 + offset_x;
            canvas.drawLine(gridStartX, start_y_x, gridEndX, end_y_x, gridPaint);
        }

        // Y軸描画（体温）
        int offset_y = 30;
        int start_x_y = 80;
        int end_x_y = 656;
        String[] leftTemperatures = {"41.0°C", "40.0°C", "39.0°C", "38.0°C", "37.0°C", "36.0°C", "35.0°C"};  // Y軸の体温目盛り
        for (int i = 0; i < 7; i++) {
            float startY = i * 100 + offset_y;   // 基点開始位置をInt -> floatへ変更
            float endY = i * 100 + offset_y;   // 基点終了位置をInt -> floatへ変更
            canvas.drawLine(start_x_y, startY, end_x_y, endY, linePaint);
            canvas.drawText(leftTemperatures[i], 5,startY + 8, textPaint);
        }

        // Y軸描画（目盛り： 1℃ごとに等間隔で100pixel、0.1℃ごとに10pixel）
        for (int j = 0; j < 61; j++) {
            // Every tenth position is a whole degree that is already drawn solid, which leaves 54
            // light lines for the tenths between y = 30 and 630.
            if ((j % 10) == 0) {
                continue;
            }
            float gridStartY = j * 10 + offset_y;
            float gridEndY = j * 10 + offset_y;
            canvas.drawLine(start_x_y, gridStartY, end_x_y, gridEndY, gridPaint);
        }
        return baseBitmap;
    }

    // グラフにデータ書き込み
    private Bitmap setGraphPoint(Bitmap baseBitmap, String targetDate, View view) {
        Canvas canvas = new Canvas(baseBitmap);

        // 透明で塗りつぶし
        canvas.drawColor(Color.TRANSPARENT);

        Paint graphPaint = new Paint();
        graphPaint.setColor(Color.RED);
        // 体温取得
        DatabaseHelper helper = new DatabaseHelper(view.getContext());
        // The rows cover the previous day and the target date for the active baby. Columns 0, 1
        // and 2 are read as date, time and temperature text.
        Cursor cursor = helper.getBodyTemperatureData(
                helper.getActiveBaby(),
                getPreviousDate(targetDate),
                targetDate);
        boolean first_flag = true;  // 初回フラグ
        int priviousX = 0;
        int priviousY = 0;
        // Each reading becomes a red dot of radius 2, and every reading after the first is joined
        // by a line to the one before it. The line therefore follows the order in which the cursor
        // returns the rows.
        while (cursor.moveToNext()) {
            String date = cursor.getString(0);
            String time = cursor.getString(1);
            String value = cursor.getString(2);
            int theX = calcX(targetDate, date, time);
            int theY = calcY(value);
            canvas.drawCircle(theX, theY, 2f, graphPaint);
            if (first_flag) {
                first_flag = false;
            } else {
                canvas.drawLine(priviousX, priviousY, theX, theY, graphPaint);
            }
            priviousX = theX;
            priviousY = theY;
        }
        cursor.close();
        helper.close();
        return baseBitmap;
    }

    // X座標計算
    private int calcX(String targetDate, String date, String time) {
        // Parses time as "HH:MM" and rounds the minutes down to the half hour, which adds 0 or 6
        // pixels. The target date is shifted 288 pixels (24 hours) to the right, and any date
        // string not equal to targetDate is placed on the previous day. For example, "14:45" on
        // the target date gives 80 + 288 + 6 + 168 = 542.
        int hour = Integer.parseInt(time.substring(0, 2));
        int minute = Integer.parseInt(time.substring(3));
        int offsetX;
        if (date.equals(targetDate)) {
            offsetX = 80 + 12 * 24 + (minute / 30) * 6;
        } else {
            offsetX = 80 + (minute / 30) * 6;
        }
        return offsetX + hour * 12;
    }

    // Y座標計算
    private int calcY(String value) {
        // 37.6℃の場合、10倍して整数化
        int trimValue = (Integer.parseInt(value.substring(0, 2)) - 35) * 10 + Integer.parseInt(value.substring(3, 4));
        // Expects "NN.N" text: the two integer digits minus 35, times 10, plus the decimal digit
        // at index 3 gives tenths above 35.0. Each tenth is 10 pixels up from y = 630. For "37.6",
        // (37 − 35) × 10 + 6 = 26 and 630 − 260 = 370. A reading below 35.0 falls under the axis,
        // so "34.5" gives 680.
        return 630 - trimValue * 10;
    }

    // 目的日とその前日の取得
    private String[] getDates(String targetDate) {
        // Calendar.set changes only year, month and day, and the month is zero-based, hence the −
        // 1 here and the + 1 when formatting. add(DATE, −1) rolls back across month and year
        // boundaries, so the first of a month yields the last day of the month before.
        Calendar cal = Calendar.getInstance();
        cal.set(
                Integer.parseInt(targetDate.substring(0, 4)),
                Integer.parseInt(targetDate.substring(5, 7)) - 1,
                Integer.parseInt(targetDate.substring(8, 10))
        );
        cal.add(Calendar.DATE, - 1);

        // Index 0 holds the previous day and index 1 the target date, both as "MM/dd", to match
        // the i / 4 lookup in createCampus.
        String[] dates = new String[2];	    // 2日分の日時
        dates[0] = String.format("%02d/%02d", cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
        dates[1] = targetDate.substring(5, 10);
        return dates;
    }

    // 目的日の1日前の取得
    private String getPreviousDate(String targetDate) {
        Calendar cal = Calendar.getInstance();
        cal.set(
                Integer.parseInt(targetDate.substring(0, 4)),
                Integer.parseInt(targetDate.substring(5, 7)) - 1,
                Integer.parseInt(targetDate.substring(8, 10))
        );
        cal.add(Calendar.DATE, - 1);

        // Returns the previous day in the same slash-separated form as targetDate; it is passed
        // with targetDate to the temperature query. The year is not zero-padded.
        return String.format("%d/%02d/%02d", cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
    }

    // 下のボタン列生成
    private void createUnderButtonViewGroup(View view) {
        // ボタン列のレイアウトを読み込む
        ViewGroup underButtomViewGroup = (ViewGroup) view.findViewById(R.id.buttomButtonsTableLayout);
        getActivity().getLayoutInflater().inflate(R.layout.bottom_button_layout, underButtomViewGroup);
        // 子Viewへアクセス
        TableRow underButtonTableRow = (TableRow) underButtomViewGroup.getChildAt(0);
        // Builds the same button row as the diary screen, but here only the graph button (child 7)
        // is marked active.
        Button vaccinationButton = (Button) underButtonTableRow.getChildAt(1);
        vaccinationButton.setBackgroundResource(R.drawable.vaccination_nonactive);
        Button conditionButton = (Button) underButtonTableRow.getChildAt(3);
        conditionButton.setBackgroundResource(R.drawable.condition_nonactive);
        Button dialyButton = (Button) underButtonTableRow.getChildAt(5);
        dialyButton.setBackgroundResource(R.drawable.dialy_nonactive);
        Button graphButton = (Button) underButtonTableRow.getChildAt(7);
        graphButton.setBackgroundResource(R.drawable.graph_active);
        Button babyButton = (Button) underButtonTableRow.getChildAt(9);
        babyButton.setBackgroundResource(R.drawable.baby_nonactive);
    }
}
