/*
 * Builds the diary screen for one date. onCreateView reads the date that newInstance stored under
 * "TargetDate" and inflates the layout. It then fills, in order, the baby header, the date label,
 * the diary photo and comment, and the bottom tab row. Each fill step opens its own DatabaseHelper
 * and reads the active baby's data from it, so the screen shows what is stored at the moment the
 * view is created.
 */
package com.cyretor.babylife;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

public class DailyDialyFragment extends Fragment {

    /**
     * The date travels in the argument bundle, so it is still there when the framework recreates
     * the fragment. onCreateView expects this argument to be present, so callers should create the
     * fragment through this factory rather than the bare constructor.
     */
    public static DailyDialyFragment newInstance(String targetDate){
        DailyDialyFragment f = new DailyDialyFragment();

        Bundle args = new Bundle();
        args.putString("TargetDate", targetDate);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        String targetDate = getArguments().getString("TargetDate");
        View view = inflater.inflate(R.layout.fragment_daily_dialy, container, false);
        // ヘッダ部分生成
        createHeader(view);
        // 日付表示
        ((TextView) view.findViewById(R.id.dateTextView)).setText(targetDate);
        // 日記の内容
        createDiary(view, targetDate);
        createUnderButtonViewGroup(view);

        return view;
    }

    /**
     * Loads the active baby's photo and comment for the date, then sizes the photo from the screen
     * width. The width is 70% of the screen and the height 42% (0.6 × 0.7), a 5:3 box. On a
     * 1080-pixel-wide display that gives 756 × 453 pixels, because the cast truncates 453.6.
     */
    private void createDiary(View view, String targetDate) {
        DatabaseHelper helper = new DatabaseHelper(view.getContext());
        ImageView photoImageView = (ImageView) view.findViewById(R.id.photoImageView);
        photoImageView.setImageBitmap(helper.getDialyImage(view.getContext(), helper.getActiveBaby(), targetDate));
        ViewGroup.LayoutParams params=photoImageView.getLayoutParams();
        WindowManager wm = (WindowManager)view.getContext().getSystemService(Context.WINDOW_SERVICE);
        Display disp = wm.getDefaultDisplay();
        params.width = (int) (disp.getWidth() * 0.7);
        params.height = (int) (disp.getWidth() * 0.6 * 0.7);
        photoImageView.setLayoutParams(params);
        String comment = helper.getComment(helper.getActiveBaby(), targetDate);
        TextView commentTextView = (TextView) view.findViewById(R.id.textView3);
        commentTextView.setText(comment);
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
        // Height and weight come from the latest measurement date, so 70.5 and 8.2 become "70.5cm
        // / 8.2kg". With no record at all, the placeholder "- / -" is shown instead.
        if (helper.existsBodyMeasurement(helper.getActiveBaby())) {
            String date = helper.getLatestBodyMeasurementDate(helper.getActiveBaby());
            float height = helper.getBodyMeasurementHeight(helper.getActiveBaby(), date);
            float weight = helper.getBodyMeasurementWeight(helper.getActiveBaby(), date);
            bodyMeasurementTextView.setText(String.format("%scm / %skg", String.valueOf(height), String.valueOf(weight)));
        } else {
            bodyMeasurementTextView.setText("- / -");
        }
    }

    // 下のボタン列生成
    private void createUnderButtonViewGroup(View view) {
        // ボタン列のレイアウトを読み込む
        ViewGroup underButtomViewGroup = (ViewGroup) view.findViewById(R.id.buttomButtonsTableLayout);
        // Passing the table layout as root attaches the inflated button row to it, which is why
        // the row can be fetched as child 0 just below.
        getActivity().getLayoutInflater().inflate(R.layout.bottom_button_layout, underButtomViewGroup);
        // 子Viewへアクセス
        TableRow underButtonTableRow = (TableRow) underButtomViewGroup.getChildAt(0);
        // The buttons sit at the odd child indices 1 to 9 of the row. This screen marks only the
        // diary button (index 5) active and sets the other four to their inactive images.
        Button vaccinationButton = (Button) underButtonTableRow.getChildAt(1);
        vaccinationButton.setBackgroundResource(R.drawable.vaccination_nonactive);
        Button conditionButton = (Button) underButtonTableRow.getChildAt(3);
        conditionButton.setBackgroundResource(R.drawable.condition_nonactive);
        Button dialyButton = (Button) underButtonTableRow.getChildAt(5);
        dialyButton.setBackgroundResource(R.drawable.dialy_active);
        Button graphButton = (Button) underButtonTableRow.getChildAt(7);
        graphButton.setBackgroundResource(R.drawable.graph_nonactive);
        Button babyButton = (Button) underButtonTableRow.getChildAt(9);
        babyButton.setBackgroundResource(R.drawable.baby_nonactive);
    }
}
