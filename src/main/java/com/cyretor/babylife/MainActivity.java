/*
 * Runs the app's single activity. It swaps the tab screens into R.id.container on the platform
 * fragment back stack. It answers taps from their views by opening a support-library dialog under
 * the tag "dialog" with a listener that writes the choice through a new DatabaseHelper, then
 * detaches and reattaches the shown screen so it rereads the data. Several handlers take their
 * keys, such as the baby id, dose number or time slot, from sibling cells of the tapped row, so
 * they depend on the order of those cells. Dates travel as text with the year, month and day at
 * offsets 0, 5 and 8. They are split or joined by toSlashDate, showCalendar and the two format
 * constants.
 */
package com.cyretor.babylife;

import android.app.Fragment;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TableRow;
import android.widget.TextView;

import java.io.FileNotFoundException;
import java.util.Calendar;

/**
 * Hosts the screens in R.id.container, shows the dialogs and writes their results through
 * DatabaseHelper. The screens' views call the public onClick* handlers through android:onClick.
 */
public class MainActivity extends FragmentActivity {
    // 画像選択の要求コード
    private static final int REQUEST_BABY_IMAGE = 1;
    /**
     * onActivityResult tests only for REQUEST_BABY_IMAGE, so this code, and any other one, takes
     * the diary path.
     */
    private static final int REQUEST_DIALY_IMAGE = 2;
    // babies_master, conditions, dialy, body_measurement and vaccine_schedules keep dates in this
    // form. ConditionFragment takes the Japanese one.
    private static final String SLASH_DATE = "%d/%02d/%02d";
    /**
     * Both formats pad the month and day to two digits, so for a four-digit year the year, month
     * and day always sit at offsets 0, 5 and 8, which toSlashDate and showCalendar rely on.
     */
    private static final String JAPANESE_DATE = "%d年%02d月%02d日";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // A recreated activity gets its screen back from the fragment manager.
        if (savedInstanceState == null) {
            // The first screen is added without addToBackStack, so onBackPressed finds nothing to
            // pop on it and lets the activity close.
            getFragmentManager().beginTransaction().add(R.id.container, new CommonFragment()).commit();
            DatabaseHelper db = new DatabaseHelper(this);
            // A highest id of 0 is taken to mean no baby is registered yet, so registration comes
            // first and the vaccination notice is skipped on that launch.
            if (db.getMaxBabyID() == 0) {
                // 初回起動: 赤ちゃんの登録
                showAddBabiesDialog();
            } else if (db.getEnvironmentalSetting("vaccination_notification") == 0) {
                // The notice shows only when the setting holds 0, which is what
                // onClickNotification stores for its first item, ON.
                showVaccinationNotification(db);
            }
        } else {
            // A dialog brought back by the system has lost the listener that its opener set, and
            // would crash on OK, so it is closed.
            DialogFragment dialog = (DialogFragment) getSupportFragmentManager().findFragmentByTag("dialog");
            // Every dialog is shown under this one tag, so at most one such leftover is looked
            // for.
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    // 予防接種の通知
    private void showVaccinationNotification(DatabaseHelper db) {
        Cursor cursor = db.getNotificatedVaccineSchedules();
        StringBuilder message = new StringBuilder();
        while (cursor.moveToNext()) {
            // Each row is read by column position, giving one line per due dose with the dose
            // number between two texts.
            message.append(String.format("%s %d回目 %s\n", cursor.getString(0), cursor.getInt(1), cursor.getString(2)));
        }
        // The OK listener opens its own helper, so this cursor and helper are closed before the
        // dialog is shown.
        cursor.close();
        db.close();
        // With no rows nothing is shown and nothing is flagged.
        if (message.length() == 0) {
            return;
        }
        // trim drops the newline after the last line.
        MessageDialogFlagment dialog = MessageDialogFlagment.newInstance(message.toString().trim());
        dialog.setLisner(new MessageDialogFlagment.OnClickOKButtonListener() {
            @Override
            public void onClickOKButton() {
                // The shown doses are flagged, so they are not shown again.
                new DatabaseHelper(MainActivity.this).updateNotificatedVaccineSchedules();
            }
        });
        show(dialog);
    }

    /**
     * The screens sit on the platform back stack, which FragmentActivity's own Back leaves alone.
     */
    @Override
    public void onBackPressed() {
        // popBackStackImmediate returns false only when nothing is stacked, and only then does
        // Back reach FragmentActivity.
        if (!getFragmentManager().popBackStackImmediate()) {
            super.onBackPressed();
        }
    }

    private void show(DialogFragment dialog) {
        // onCreate's recovery and the tests' dialog() lookup both search for this tag.
        dialog.show(getSupportFragmentManager(), "dialog");
    }

    private void replace(Fragment fragment) {
        // Each tab tap or date change stacks a new screen, so Back walks through the earlier ones
        // in order.
        getFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    /**
     * Rebuilds the screen on show, so it reads what was just written.
     */
    private void refresh() {
        Fragment fragment = getFragmentManager().findFragmentById(R.id.container);
        // Detaching and reattaching in one transaction recreates the fragment's view. The commit
        // runs later on the main loop, and a screen must already be in the container.
        getFragmentManager().beginTransaction().detach(fragment).attach(fragment).commit();
    }

    private String today(String format) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1. The date is the device's local day.
        return String.format(format, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
    }

    /**
     * "yyyy年MM月dd日" (or any text with the year at 0-3, the month at 5-6 and the day at 8-9) as
     * "yyyy/MM/dd".
     */
    private String toSlashDate(String date) {
        // Characters after offset 10 are ignored, so the settings row's trailing text drops out
        // too.
        return date.substring(0, 4) + "/" + date.substring(5, 7) + "/" + date.substring(8, 10);
    }

    /**
     * Opens CalendarDialogFlagment on a date with the year at 0-3, the month at 5-6 and the day at
     * 8-9, as in "yyyy/MM/dd" and "yyyy年MM月dd日".
     */
    private void showCalendar(String title, String date, CalendarDialogFlagment.OnClickOKButtonListener listener) {
        // The month goes in as 1..12, as read from the text, while every OK listener below adds 1
        // to the month it receives before formatting it.
        CalendarDialogFlagment dialog = CalendarDialogFlagment.newInstance(title,
                Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5, 7)), Integer.parseInt(date.substring(8, 10)));
        dialog.setLisner(listener);
        show(dialog);
    }

    private void showList(String title, String[] listItems, SelectListDialogFlagment.SelectedItemListener listener) {
        SelectListDialogFlagment dialog = SelectListDialogFlagment.newInstance(title, listItems);
        dialog.setLisner(listener);
        show(dialog);
    }

    private void showInput(String title, String oldValue, InputDialogFlagment.OnClickOKButtonListener listener) {
        InputDialogFlagment dialog = InputDialogFlagment.newInstance(title, oldValue);
        dialog.setLisner(listener);
        show(dialog);
    }

    // 下のボタン列
    public void onClickVaccinationTab(View view) {
        replace(new CommonFragment());
    }

    public void onClickConditionTab(View view) {
        // The condition screen is given the Japanese form, which conditionDate later turns back
        // into the slash form for storage.
        replace(ConditionFragment.newInstance(today(JAPANESE_DATE)));
    }

    public void onClickDialyTab(View view) {
        Calendar calendar = Calendar.getInstance();
        // The year and the zero-padded month go in as separate strings, the same form onClickMonth
        // builds after a calendar pick.
        replace(MonthlyDialyFragment.newInstance(String.valueOf(calendar.get(Calendar.YEAR)), String.format("%02d", calendar.get(Calendar.MONTH) + 1)));
    }

    public void onClickGraphTab(View view) {
        // The graph screen takes the slash form used by the tables.
        replace(GraphFragment.newInstance(today(SLASH_DATE)));
    }

    public void onClickBabyTab(View view) {
        replace(new SettingsFragment());
    }

    // 赤ちゃんの登録
    private void showAddBabiesDialog() {
        AddBabiesDialogFlagment dialog = new AddBabiesDialogFlagment();
        dialog.setLisner(new AddBabiesDialogFlagment.OnClickOKButtonListener() {
            @Override
            public void onClickOKButton(String name, String birthDay, int kind) {
                DatabaseHelper db = new DatabaseHelper(MainActivity.this);
                // The dialog hands back the birthday in the Japanese form, while the tables keep
                // the slash form.
                String dateOfBirth = toSlashDate(birthDay);
                db.addBabiesInfo(name, dateOfBirth, kind);
                // The new baby's id is read back as the highest id. Its schedules are then built
                // from the birth date, and it becomes the active baby that later handlers read.
                int id = db.getMaxBabyID();
                db.createInitialVaccineSchedulesData(id, dateOfBirth);
                db.updateActiveBaby(id);
                // The refresh shows the new active baby in the header.
                refresh();
            }
        });
        show(dialog);
    }

    public void onClickAddBaby(View view) {
        showAddBabiesDialog();
    }

    // ヘッダ: 名前で赤ちゃんを選ぶ
    public void onClickBabyName(View view) {
        SelectBabyDialogFragment dialog = new SelectBabyDialogFragment();
        dialog.setLisner(new SelectBabyDialogFragment.SelectedItemListener() {
            @Override
            public void onSelectedListItem(int id) {
                // The listener receives a baby id, not a list position, and stores it directly.
                new DatabaseHelper(MainActivity.this).updateActiveBaby(id);
                refresh();
            }
        });
        show(dialog);
    }

    // ヘッダ: 写真
    public void onClickBabyImage(View view) {
        pickImage(REQUEST_BABY_IMAGE);
    }

    // 日記: 写真
    public void onClickDialyPhoto(View view) {
        pickImage(REQUEST_DIALY_IMAGE);
    }

    private void pickImage(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        // The result returns to onActivityResult carrying this request code, which decides where
        // the picture is stored.
        startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns here without writing anything.
        if (resultCode != RESULT_OK) {
            return;
        }
        Bitmap bitmap;
        try {
            bitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
        } catch (FileNotFoundException e) {
            // A uri that cannot be opened ends the handler without a write or refresh.
            return;
        }
        DatabaseHelper db = new DatabaseHelper(this);
        if (requestCode == REQUEST_BABY_IMAGE) {
            // setBabyImage is given no id, unlike setDialyImage, which receives the active baby.
            db.setBabyImage(bitmap);
        } else {
            // The diary date is read from the screen when the result arrives, so the photo goes to
            // the day that screen shows at that moment.
            String date = ((TextView) findViewById(R.id.dateTextView)).getText().toString();
            db.setDialyImage(this, db.getActiveBaby(), date, bitmap);
        }
        refresh();
    }

    // ヘッダ: 身長・体重
    public void onClickHeightWeight(View view) {
        // The helper is final so the OK listener can reuse it.
        final DatabaseHelper db = new DatabaseHelper(this);
        int id = db.getActiveBaby();
        // A baby with no measurement yet opens the dialog at 0 and 0. Otherwise the dialog starts
        // from the latest record.
        float height = 0f;
        float weight = 0f;
        if (db.existsBodyMeasurement(id)) {
            String date = db.getLatestBodyMeasurementDate(id);
            height = db.getBodyMeasurementHeight(id, date);
            weight = db.getBodyMeasurementWeight(id, date);
        }
        HeightWeightInputDialogFlagment dialog = HeightWeightInputDialogFlagment.newInstance("身長・体重", height, weight);
        dialog.setLisner(new HeightWeightInputDialogFlagment.OnClickOKButtonListener() {
            @Override
            public void onClickOKButton(String date, float height, float weight) {
                // The active id is read again at OK time and the date comes from the dialog. An
                // existing record on that date is overwritten, so this path keeps at most one
                // record per baby and date.
                int id = db.getActiveBaby();
                if (db.existsTargetBodyMeasurement(id, date)) {
                    db.updateBodyMeasurement(id, date, height, weight);
                } else {
                    db.addBodyMeasurement(id, date, height, weight);
                }
                refresh();
            }
        });
        show(dialog);
    }

    // 予防接種: 詳細と接種予定の表示・非表示
    public void onClickVaccineName(View view) {
        DatabaseHelper db = new DatabaseHelper(this);
        String vaccineName = ((TextView) view).getText().toString();
        // view_row_id is used as the child index of the vaccine's own row in VaccineTableLayout.
        int rowId = db.getIntegerVaccineMaster(vaccineName, "view_row_id");
        int numberOfTimes = db.getIntegerVaccineMaster(vaccineName, "number_of_times");
        ViewGroup vaccineTableLayout = (ViewGroup) findViewById(R.id.VaccineTableLayout);
        // The detail row and the dose rows follow the vaccine row and are shown or hidden together.
        int visibility = vaccineTableLayout.getChildAt(rowId + 1).getVisibility() == View.GONE ? View.VISIBLE : View.GONE;
        // The range covers one detail row plus one row per dose. For example, rowId 4 with 3 doses
        // toggles children 5 through 8.
        for (int i = rowId + 1; i <= rowId + numberOfTimes + 1; i++) {
            vaccineTableLayout.getChildAt(i).setVisibility(visibility);
        }
    }

    // 予防接種: 接種状況
    public void onClickScheduleKind(View view) {
        TableRow row = (TableRow) view.getParent();
        // Child 3 of a dose row holds the vaccine id and child 0 holds the "N回目" label, of which
        // only the number is kept, so "2回目" gives 2.
        final int vaccineId = Integer.parseInt(((TextView) row.getChildAt(3)).getText().toString());
        final int times = Integer.parseInt(((TextView) row.getChildAt(0)).getText().toString().replace("回目", ""));
        // The chosen position 0, 1 or 2 is stored as the schedule kind, so this list's order fixes
        // what each value means.
        showList("接種状況", new String[]{"予定", "接種済", "未定"}, new SelectListDialogFlagment.SelectedItemListener() {
            @Override
            public void onSelectedListItem(int position) {
                DatabaseHelper db = new DatabaseHelper(MainActivity.this);
                db.updateVaccineSchedulesScheduleKind(db.getActiveBaby(), vaccineId, times, position);
                refresh();
            }
        });
    }

    // 予防接種: 接種予定日
    public void onClickScheduleDate(View view) {
        TableRow row = (TableRow) view.getParent();
        final int vaccineId = Integer.parseInt(((TextView) row.getChildAt(3)).getText().toString());
        final int times = Integer.parseInt(((TextView) row.getChildAt(0)).getText().toString().replace("回目", ""));
        // The tapped cell shows the current scheduled date in slash form, which is what the
        // calendar opens on.
        showCalendar("接種予定日", ((TextView) view).getText().toString(), new CalendarDialogFlagment.OnClickOKButtonListener() {
            @Override
            public void onClickOKButton(int year, int month, int date) {
                DatabaseHelper db = new DatabaseHelper(MainActivity.this);
                // The month from the calendar plus 1 is padded into SLASH_DATE, giving the same
                // form the cell showed.
                db.updateVaccineSchedulesScheduleDate(db.getActiveBaby(), vaccineId, times, String.format(SLASH_DATE, year, month + 1, date));
                refresh();
            }
        });
    }

    // 体調: 日付の変更
    public void onClickConditionDate(View view) {
        showCalendar("日付", ((TextView) view).getText().toString(), new CalendarDialogFlagment.OnClickOKButtonListener() {
            @Override
            public void onClickOKButton(int year, int month, int date) {
                // A changed day opens a new stacked condition screen instead of refreshing the
                // current one.
                replace(ConditionFragment.newInstance(String.format(JAPANESE_DATE, year, month + 1, date)));
            }
        });
    }

    // The day shown on the condition screen, as "yyyy/MM/dd".
    private String conditionDate() {
        // The text is the Japanese date ConditionFragment was created with.
        return toSlashDate(((TextView) findViewById(R.id.connditionDateTextView)).getText().toString());
    }

    // The slot of a condition cell: its row's first cell, "HH:mm".
    private String conditionTime(View cell) {
        // Every condition cell shares its row with the slot label in child 0, which becomes part
        // of the record's key.
        return ((TextView) ((TableRow) cell.getParent()).getChildAt(0)).getText().toString();
    }

    /**
     * Writes one condition value: "なし", "0" or "" deletes it, else it is updated or inserted.
     */
    private void writeCondition(String date, String time, String type, String value) {
        DatabaseHelper db = new DatabaseHelper(this);
        int id = db.getActiveBaby();
        // Position 0 of the lists below maps to "なし" or "0", so choosing the first item of any
        // condition list removes the record instead of storing it.
        if (value.equals("") || value.equals("0") || value.equals("なし")) {
            db.deleteConditionInformation(id, date, time, type);
        } else if (db.existsConditionInformation(id, date, time, type)) {
            db.updateConditionInformation(id, date, time, type, value);
        } else {
            db.insertConditionInformation(id, date, time, type, value);
        }
    }

    // {なし, step, 2 * step, ..}: the number of an item is its row times step.
    private String[] listItems(int count, String format, int step) {
        // The array holds count + 1 entries. listItems(30, "%dml", 10) gives なし, 10ml through
        // 300ml, so position p means p * 10 ml.
        String[] listItems = new String[count + 1];
        listItems[0] = "なし";
        for (int i = 1; i <= count; i++) {
            listItems[i] = String.format(format, i * step);
        }
        return listItems;
    }

    // 体調: ミルク
    public void onClickMilk(View view) {
        final String date = conditionDate();
        final String time = conditionTime(view);
        showList("ミルク", listItems(30, "%dml", 10), new SelectListDialogFlagment.SelectedItemListener() {
            @Override
            public void onSelectedListItem(int position) {
                // The stored number matches the label. Position 0 gives "0", which deletes the
                // record.
                writeCondition(date, time, "milk", String.valueOf(position * 10));
                refresh();
            }
        });
    }

    // 体調: 母乳
    public void onClickBreast(View view) {
        final String date = conditionDate();
        final String time = conditionTime(view);
        BreastMilkDialogFlagment dialog = BreastMilkDialogFlagment.newInstance(listItems(30, "%d分", 1));
        dialog.setLisner(new BreastMilkDialogFlagment.OnItemsSelectedListener() {
            @Override
            public void onSelectedListItem(int[] positions) {
                // With a step of 1, each position equals its minutes, and 0 clears that side.
                writeCondition(date, time, "left_breast", String.valueOf(positions[0]));
                writeCondition(date, time, "right_breast", String.valueOf(positions[1]));
                refresh();
            }
        });
        show(dialog);
    }

    // 体調: おしっこ・うんち
    public void onClickExcrement(View view) {
        final String date = conditionDate();
        final String time = conditionTime(view);
        DatabaseHelper db = new DatabaseHelper(this);
        int id = db.getActiveBaby();
        String pee = db.getConditionInformation(id, date, time, "pee");
        String poo = db.getConditionInformation(id, date, time, "poo");
        ExcrementDialogFlagment dialog = ExcrementDialogFlagment.newInstance(
                pee.equals("") ? 0 : Integer.parseInt(pee), poo.equals("") ? 0 : Integer.parseInt(poo));
        dialog.setLisner(new ExcrementDialogFlagment.OnClickOKButtonListener() {
            @Override
            public void onClickOKButton(int pee, int poo) {
                // A count of 0 deletes that type's record for the slot.
                writeCondition(date, time, "pee", String.valueOf(pee));
                writeCondition(date, time, "poo", String.valueOf(poo));
                refresh();
            }
        });
        show(dialog);
    }

    // 体調: 睡眠
    public void onClickSleep(View view) {
        final String date = conditionDate();
        final String time = conditionTime(view);
        // The slot's times by 5 minutes: 6 in the 30-minute unit, 12 in the hourly one.
        int count = new DatabaseHelper(this).getEnvironmentalSetting("condition_display_unit") == 0 ? 6 : 12;
        final String[] listItems = new String[count + 1];
        listItems[0] = "なし";
        // The slot label is "HH:mm": the hour comes from offsets 0-1 and the minutes from after
        // the colon.
        int hour = Integer.parseInt(time.substring(0, 2));
        int minute = Integer.parseInt(time.substring(3));
        for (int i = 1; i <= count; i++) {
            // Labels start at the slot's own time. In the 30-minute unit, the slot 09:30 gives
            // 09:30, 09:35 and so on through 09:55.
            listItems[i] = String.format("%02d:%02d", hour, minute + (i - 1) * 5);
        }
        InputSleepTimeDialogFragment dialog = InputSleepTimeDialogFragment.newInstance(listItems);
        dialog.setLisner(new InputSleepTimeDialogFragment.OnItemsSelectedListener() {
            @Override
            public void onSelectedListItem(int[] position) {
                // [sleep, getup]; -1 leaves that one as it is.
                String[] types = {"sleep", "getup"};
                for (int i = 0; i < types.length; i++) {
                    if (position[i] != -1) {
                        // The label itself is stored. Position 0 stores なし, which writeCondition
                        // treats as a delete.
                        writeCondition(date, time, types[i], listItems[position[i]]);
                    }
                }
                refresh();
            }
        });
        show(dialog);
    }

    // 体調: 体温
    public void onClickBodyTemperature(View view) {
        final String date = conditionDate();
        final String time = conditionTime(view);
        // Entry 0 is なし and entries 1 to 61 are the temperatures.
        final String[] listItems = new String[62];
        listItems[0] = "なし";
        for (int i = 0; i <= 60; i++) {
            // (350 + i) / 10.0 runs from 35.0 to 41.0 in tenths of a degree.
            listItems[i + 1] = String.valueOf((350 + i) / 10.0);
        }
        showList("体温", listItems, new SelectListDialogFlagment.SelectedItemListener() {
            @Override
            public void onSelectedListItem(int position) {
                writeCondition(date, time, "body_temperature", listItems[position]);
                refresh();
            }
        });
    }

    // 日記: 月の変更
    public void onClickMonth(View view) {
        // Appending "/01" supplies the day field at offsets 8-9 that showCalendar parses. Only the
        // year and month of the pick are used.
        showCalendar("月", ((TextView) view).getText() + "/01", new CalendarDialogFlagment.OnClickOKButtonListener() {
            @Override
            public void onClickOKButton(int year, int month, int date) {
                // The screen gets the same year and padded month form that onClickDialyTab builds.
                replace(MonthlyDialyFragment.newInstance(String.valueOf(year), String.format("%02d", month + 1)));
            }
        });
    }

    // 日記: コメント
    public void onClickComment(View view) {
        // The date is captured when the dialog opens, so the comment is saved for the day shown at
        // that time.
        final String date = ((TextView) findViewById(R.id.dateTextView)).getText().toString();
        showInput("コメント", ((TextView) view).getText().toString(), new InputDialogFlagment.OnClickOKButtonListener() {
            @Override
            public void onClickOKButton(String value) {
                DatabaseHelper db = new DatabaseHelper(MainActivity.this);
                db.setComment(MainActivity.this, db.getActiveBaby(), date, value);
                refresh();
            }
        });
    }

    // グラフ: 日付の変更
    public void onClickGraphDate(View view) {
        showCalendar("日付", ((TextView) view).getText().toString(), new CalendarDialogFlagment.OnClickOKButtonListener() {
            @Override
            public void onClickOKButton(int year, int month, int date) {
                replace(GraphFragment.newInstance(String.format(SLASH_DATE, year, month + 1, date)));
            }
        });
    }

    // 設定: ママの名前
    public void onClickMotherName(View view) {
        // The dialog opens prefilled with the stored name.
        showInput("ママの名前", new DatabaseHelper(this).getUserName(), new InputDialogFlagment.OnClickOKButtonListener() {
            @Override
            public void onClickOKButton(String value) {
                new DatabaseHelper(MainActivity.this).updateUserName(value);
                refresh();
            }
        });
    }

    /**
     * 設定: 赤ちゃんの情報. The row's kind is the tag of child 0 and the baby id the text of child 2.
     */
    public void onClickBabyInfo(View view) {
        TableRow row = (TableRow) view;
        final int id = Integer.parseInt(((TextView) row.getChildAt(2)).getText().toString());
        // The tag holds the row's icon drawable id, which picks the field to edit. Any row whose
        // icon is neither the name nor the birthday one is treated as the sex row.
        int kind = (Integer) row.getChildAt(0).getTag();
        String value = ((TextView) row.getChildAt(1)).getText().toString();
        if (kind == R.drawable.baby_name) {
            showInput("名前", value, new InputDialogFlagment.OnClickOKButtonListener() {
                @Override
                public void onClickOKButton(String value) {
                    new DatabaseHelper(MainActivity.this).updateBabiesMaster(id, "baby_name", value, "STRING");
                    refresh();
                }
            });
        } else if (kind == R.drawable.settings_birthday) {
            // "yyyy年MM月dd日生まれ"
            showCalendar("誕生日", value, new CalendarDialogFlagment.OnClickOKButtonListener() {
                @Override
                public void onClickOKButton(int year, int month, int date) {
                    new DatabaseHelper(MainActivity.this).updateBabiesMaster(id, "date_of_birth", String.format(SLASH_DATE, year, month + 1, date), "STRING");
                    refresh();
                }
            });
        } else {
            showList("性別", new String[]{"男の子", "女の子"}, new SelectListDialogFlagment.SelectedItemListener() {
                @Override
                public void onSelectedListItem(int position) {
                    // The position is stored as kind, so the first item, 男の子, is 0 and 女の子 is 1.
                    new DatabaseHelper(MainActivity.this).updateBabiesMaster(id, "kind", String.valueOf(position), "INT");
                    refresh();
                }
            });
        }
    }

    // 設定: 環境設定
    public void onClickNotification(View view) {
        // ON is position 0, the value onCreate checks before showing the notice.
        selectEnvironmentalSetting("ワクチン接種通知", new String[]{"ON", "OFF"}, "vaccination_notification");
    }

    public void onClickTiming(View view) {
        selectEnvironmentalSetting("通知のタイミング", new String[]{"当日", "前日", "1週間前"}, "notification_timming");
    }

    public void onClickDisplayUnit(View view) {
        // Position 0 (30分) is the value onClickSleep turns into 6 labels, and position 1 into 12.
        selectEnvironmentalSetting("表示単位", new String[]{"30分", "60分"}, "condition_display_unit");
    }

    private void selectEnvironmentalSetting(String title, String[] listItems, final String columnName) {
        showList(title, listItems, new SelectListDialogFlagment.SelectedItemListener() {
            @Override
            public void onSelectedListItem(int position) {
                // The list position itself is the stored value, so the order of each list's items
                // fixes what the setting means.
                new DatabaseHelper(MainActivity.this).updateEnvironmentalSetting(columnName, position);
                refresh();
            }
        });
    }
}
