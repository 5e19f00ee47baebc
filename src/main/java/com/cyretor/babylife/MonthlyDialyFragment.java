/*
 * Shows one month of diary images for the active baby as a grid with one cell per day, below a
 * header with the baby's photo, name, birth date and latest height and weight. onCreateView reads
 * the year and month strings from the arguments and loads one bitmap per day through
 * DatabaseHelper. It passes that list to DiaryViewAdapter, which draws each image scaled, with a
 * day-number badge on top. Tapping a cell replaces this fragment in R.id.container with
 * DailyDialyFragment for that day and keeps this one on the back stack. onDestroyView detaches the
 * adapter and drops the bitmap list.
 */
package com.cyretor.babylife;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TableRow;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link MonthlyDialyFragment#newInstance(String, String)} factory method to
 * create an instance of this fragment.
 */
public class MonthlyDialyFragment extends Fragment {

    /**
     * One bitmap per day of the month, with index 0 for day 1; built in onCreateView and cleared
     * in onDestroyView.
     */
    private ArrayList<Bitmap> list;
    private GridView gridview;

    public MonthlyDialyFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param   year    target year
     * @param   month   target month
     * @return  A new instance of fragment MonthlyDialyFragment.
     */
    public static MonthlyDialyFragment newInstance(String year, String month) {
        // Year and month stay strings: load parses them as integers and also puts them unchanged
        // into the date keys.
        MonthlyDialyFragment newFragment = new MonthlyDialyFragment();

        // Supply input as an argument.
        Bundle args = new Bundle();
        args.putString("TargetYear", year);
        args.putString("TargetMonth", month);
        newFragment.setArguments(args);

        return newFragment;
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter and clearing the list frees the day bitmaps; onCreateView rebuilds
        // both when the view is created again.
        gridview.setAdapter(null);
        gridview = null;
        list.clear();
        list = null;
        super.onDestroyView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        Bundle args = getArguments();
        String targetYear = args.getString("TargetYear");
        String targetMonth = args.getString("TargetMonth");

        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_monthly_dialy, container, false);

        createHeader(view);
        initMonth(view, targetYear, targetMonth);

        DatabaseHelper dbHelper = new DatabaseHelper(view.getContext());
        // The grid shows the baby that getActiveBaby reports at creation time.
        list = load(view, dbHelper.getActiveBaby(), targetYear, targetMonth);

        gridview = (GridView) view.findViewById(R.id.gridView);
        // 160 becomes the cell width (mIconSize); getView fixes the cell height at 110.
        gridview.setAdapter(new DiaryViewAdapter(this.getActivity(),160, list));
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The month comes from the header text that initMonth wrote as year/month, so
                // substring(0,4) and substring(5,7) pick out the year and month only when they are
                // four and two digits long.
                String targetMonth = (String) ((TextView)(view.findViewById(R.id.textView))).getText();

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction fragmentTornsaction = fragmentManager.beginTransaction();
                fragmentTornsaction.setCustomAnimations(R.anim.fragment_slide_right_enter, R.anim.fragment_slide_right_exit);
                // position is zero-based, so position+1 is the day; the fifth cell becomes day
                // "05" through %02d.
                fragmentTornsaction.replace(R.id.container, DailyDialyFragment.newInstance(String.format("%s/%s/%02d", targetMonth.substring(0,4), targetMonth.substring(5,7), (position+1))));
                // With the back-stack entry, Back returns to this month grid.
                fragmentTornsaction.addToBackStack(null);
                fragmentTornsaction.commit();
            }
        });

        createFutter(view);

        return view;
    }

    private void createHeader(View view) {
        DatabaseHelper dbHelper = new DatabaseHelper(view.getContext());

        ImageView iv = (ImageView) view.findViewById(R.id.imageView7);
        iv.setImageBitmap(dbHelper.getBabyImage(view.getContext()));

        TextView tv = (TextView) view.findViewById(R.id.textView33);
        tv.setText(dbHelper.getBabyName());

        tv = (TextView) view.findViewById(R.id.textView34);
        tv.setText(dbHelper.getDateOfBirth());

        tv = (TextView) view.findViewById(R.id.heightWeightTextView);
        // Without any body measurement the text falls back to "- / -".
        if (dbHelper.existsBodyMeasurement(dbHelper.getActiveBaby()) == true) {
            String date = dbHelper.getLatestBodyMeasurementDate(dbHelper.getActiveBaby());
            float h = dbHelper.getBodyMeasurementHeight(dbHelper.getActiveBaby(), date);
            float w = dbHelper.getBodyMeasurementWeight(dbHelper.getActiveBaby(), date);
            // Height and weight both come from the most recent measurement date, so they describe
            // the same day.
            tv.setText(String.format("%scm / %skg", String.valueOf(h), String.valueOf(w)));
        } else {
            tv.setText("- / -");
        }
    }

    private void initMonth(View view, String targetYear, String targetMonth) {
        TextView tv = (TextView) view.findViewById(R.id.textView);
        tv.setText(String.format("%s/%s", targetYear, targetMonth));
    }

    /**
     * ボタンレイアウト(下段（大）ボタン)作成
     */
    private void createFutter(View view) {
        ViewGroup underButtomViewGroup = (ViewGroup)view.findViewById(R.id.buttomButtonsTableLayout);
        // Inflating with a root attaches the bar, so it becomes child 0 of the table.
        getActivity().getLayoutInflater().inflate(R.layout.bottom_button_layout, underButtomViewGroup);
        TableRow underButtonTableRow = (TableRow) underButtomViewGroup.getChildAt(0);

        // Children 1, 3, 5, 7 and 9 get button images, and only the diary one is active on this
        // screen.
        underButtonTableRow.getChildAt(1).setBackgroundResource(R.drawable.vaccination_nonactive);
        underButtonTableRow.getChildAt(3).setBackgroundResource(R.drawable.condition_nonactive);
        underButtonTableRow.getChildAt(5).setBackgroundResource(R.drawable.dialy_active);
        underButtonTableRow.getChildAt(7).setBackgroundResource(R.drawable.graph_nonactive);
        underButtonTableRow.getChildAt(9).setBackgroundResource(R.drawable.baby_nonactive);

    }

    private ArrayList<Bitmap> load(View view, int id, String year, String month) {
        ArrayList<Bitmap> list = new ArrayList<Bitmap>();

        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence the minus one; setting day 1 makes
        // getActualMaximum return that month's length, for example 30 for month "04".
        calendar.set(Integer.parseInt(year), Integer.parseInt(month) - 1, 1);
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        DatabaseHelper dbHelper = new DatabaseHelper(view.getContext());
        for (int i = 1; i<= maxDay; i++) {

            // The key uses the same year/month/dd format that the click handler builds, so a cell
            // and its daily view point to the same date.
            Bitmap bmp = dbHelper.getDialyImage(view.getContext(), id, String.format("%s/%s/%02d", year, month, i));
            list.add(bmp);
        }

        return list;
    }

    /**
     * Grid adapter that turns one bitmap per day into a scaled image cell with a day-number badge.
     */
    private class DiaryViewAdapter extends BaseAdapter {
        private Context mContext;
        private int mIconSize;
        private ArrayList<Bitmap> mList;

        public DiaryViewAdapter(Context context, int iconSize, ArrayList<Bitmap> list){
            mContext = context;
            mIconSize = iconSize;
            mList = list;
        }

        public DiaryViewAdapter(MonthlyDialyFragment gridFragment, int iconSize) {
        }

        @Override
        public int getCount() {
            return mList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position, not the bitmap; the click handler uses only the position.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Day-number images with index 0 for day 1; 31 entries cover the longest month, so a
         * position from load is always in range.
         */
        private Integer[] mNumberIds = {
                R.drawable.one, R.drawable.two, R.drawable.three, R.drawable.four,
                R.drawable.five, R.drawable.six, R.drawable.seven, R.drawable.eight,
                R.drawable.nine, R.drawable.ten, R.drawable.eleven, R.drawable.twelve,
                R.drawable.thirteen, R.drawable.fourteen, R.drawable.fifteen, R.drawable.sixteen,
                R.drawable.seventeen, R.drawable.eighteen, R.drawable.nineteen,  R.drawable.twenty,
                R.drawable.twentyone, R.drawable.twentytwo, R.drawable.twentythree,  R.drawable.twentyfour,
                R.drawable.twentyfive, R.drawable.twentysix, R.drawable.twentyseven,  R.drawable.twentyeight,
                R.drawable.twentynine, R.drawable.thirty, R.drawable.thirtyone
        };

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView imageView;
            // Reuses the recycled cell when one is given and only sizes newly created ones.
            if (convertView == null) {
                imageView = new ImageView(mContext);
                imageView.setLayoutParams(new AbsListView.LayoutParams(mIconSize, 110));
            } else {
                imageView = (ImageView) convertView;
            }
            // ここで高さを指定している
            Bitmap canvasBitmap = Bitmap.createBitmap(160, 96, Bitmap.Config.ARGB_8888);
            // A new 160x96 bitmap is drawn on each call, and the day's image is stretched to fill
            // it.
            Canvas canvas = new Canvas(canvasBitmap);
            Bitmap baseImage = Bitmap.createScaledBitmap(mList.get(position), 160, 96, false);
            canvas.drawBitmap(baseImage, 0, 0, null);
            // Day number overlay in the top-left corner
            Bitmap numberBitmap = BitmapFactory.decodeResource(getResources(), mNumberIds[position]);
            baseImage = Bitmap.createScaledBitmap(numberBitmap, 25, 19, false);
            canvas.drawBitmap(baseImage, 3, 3, null);

            imageView.setImageBitmap(canvasBitmap);
            return imageView;
        }
    }
}
