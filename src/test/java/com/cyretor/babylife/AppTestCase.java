/*
 * Provides a base for the Robolectric tests. It seeds the database the app reads, launches
 * MainActivity, and drives it by tapping views. After each tap it runs the main looper so that
 * posted fragment commits and dialog shows take effect before the next check. Dialogs are found
 * through the "dialog" tag MainActivity gives every dialog, and the calendar, list and
 * image-picker dialogs each get a helper that works them the way a user would.
 */
package com.cyretor.babylife;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;

/**
 * Starts MainActivity as the launcher does and taps through its views and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected DatabaseHelper db() {
        // Each call opens a helper on the application context, reading the same database the
        // activity writes.
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    /** Registers a baby as a former run of the app did. */
    protected int seedBaby(String name, String dateOfBirth, int kind) {
        DatabaseHelper db = db();
        db.addBabiesInfo(name, dateOfBirth, kind);
        // The steps run in the same order as the registration listener in MainActivity, so the
        // seeded baby ends up active.
        int id = db.getMaxBabyID();
        db.createInitialVaccineSchedulesData(id, dateOfBirth);
        db.updateActiveBaby(id);
        return id;
    }

    protected MainActivity start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup drives the activity through create, start and resume, so onCreate's first-launch
        // branch runs against whatever was seeded before.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
        // Fragment transactions and dialog shows are posted to the main looper, so they are run
        // before the activity is returned.
        idle();
        return activity;
    }

    protected void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(View view) {
        view.performClick();
        // Handlers commit asynchronously, so each tap is followed by running the pending
        // main-looper tasks.
        idle();
    }

    protected void click(int id) {
        click(activity.findViewById(id));
    }

    protected String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    protected Dialog dialog() {
        DialogFragment fragment = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("dialog");
        // The result is null when no dialog fragment is present, which the tests use to check that
        // a dialog closed.
        return fragment == null ? null : fragment.getDialog();
    }

    protected View inDialog(int id) {
        return dialog().findViewById(id);
    }

    /** The first TextView below parent (depth first) whose text is the given one. */
    protected static TextView find(View parent, String text) {
        // The text must match exactly, and the search is depth first, so the first match in child
        // order wins.
        if (parent instanceof TextView && ((TextView) parent).getText().toString().equals(text)) {
            return (TextView) parent;
        }
        if (parent instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) parent).getChildCount(); i++) {
                TextView found = find(((ViewGroup) parent).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the item of the open list dialog that reads text. */
    protected void choose(String text) {
        // The whole decor view of the dialog's window is searched, not only its content view.
        click(find(dialog().getWindow().getDecorView(), text));
    }

    /** Pages the open dialog's calendar to year/month (1..12) and taps the day. */
    protected void pickDate(int year, int month, int day) {
        int shownYear = Integer.parseInt(((TextView) inDialog(R.id.yearTextView)).getText().toString());
        String shownMonth = ((TextView) inDialog(R.id.monthTextView)).getText().toString();
        // The shown month is an English full name, converted to 0..11 through DateFormatSymbols.
        // With the same year, target month 1 and "February" shown (index 1), 0 + 1 - 1 - 1 = -1
        // gives one back tap.
        int months = (year - shownYear) * 12 + month - 1
                - Arrays.asList(new DateFormatSymbols(Locale.ENGLISH).getMonths()).indexOf(shownMonth);
        for (; months < 0; months++) {
            click(inDialog(R.id.backMonthImageViewButton));
        }
        for (; months > 0; months--) {
            click(inDialog(R.id.moveMonthImageButton));
        }
        // The day is found by its number text inside calendarDateLayout.
        click(find(inDialog(R.id.calendarDateLayout), String.valueOf(day)));
    }

    /** Answers the image picker that the app started with a one-colour PNG. */
    protected void pickPhoto(int color) {
        Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The colour makes each uri distinct, so separate registrations do not share a stream.
        Uri uri = Uri.parse("content://media/photo/" + color);
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));
        // This takes the intent that pickImage started, so a tap that opens the picker must come
        // first.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // receiveResult delivers RESULT_OK with the uri to onActivityResult under the picker's
        // request code.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
    }

    /** The colour at (x, y) of the bitmap an ImageView shows. */
    protected static int pixel(View imageView, int x, int y) {
        // The ImageView must hold a BitmapDrawable for the cast to work.
        return ((BitmapDrawable) ((ImageView) imageView).getDrawable()).getBitmap().getPixel(x, y);
    }

    protected static String today(String format) {
        Calendar calendar = Calendar.getInstance();
        // The formula matches MainActivity.today, so expected dates agree with what the app
        // writes.
        return String.format(format, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DATE));
    }
}
