/*
 * Lists every baby from getBabiesMaster in a full-screen dialog, each row with a photo and a name,
 * and the active baby uses a different row layout. Tapping a name passes that baby's id to the
 * listener given to setLisner and dismisses; the end button only dismisses. All rows are built in
 * onCreateDialog, and the cursor and helper are closed afterwards.
 */
package com.cyretor.babylife;

import android.app.Dialog;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class SelectBabyDialogFragment extends DialogFragment {
    SelectedItemListener mListener;
    int mlistItemCount = 0;

    public interface SelectedItemListener {
        void onSelectedListItem(int id);
    }

    public SelectBabyDialogFragment() {

    }

    public void setLisner(SelectedItemListener listner){
        mListener = listner;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.select_list_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ViewGroup viewGroup = (ViewGroup)dialog.findViewById(R.id.selectListImtes);

        DatabaseHelper dbHelper = new DatabaseHelper(getContext());
        int baby_id = dbHelper.getActiveBaby();
        Cursor cursor = dbHelper.getBabiesMaster();
        // Counts rows added so far, so getChildAt(index) finds the row just inflated as long as
        // the container starts empty.
        int index = 0;

        while(cursor.moveToNext()) {
            if (cursor.getInt(0) == baby_id) { // 現在選択されている子供の情報を見やすく表示する
                getActivity().getLayoutInflater().inflate(R.layout.selected_baby_layout, viewGroup);
            } else {
                getActivity().getLayoutInflater().inflate(R.layout.nonselected_baby_layout, viewGroup);
            }
            TableRow itemsListTableRow = (TableRow) viewGroup.getChildAt(index);
            // In both row layouts child 0 of the RelativeLayout is the photo and child 2 is the
            // name text.
            RelativeLayout rl = (RelativeLayout) itemsListTableRow.getChildAt(0);
            ((ImageView)rl.getChildAt(0)).setImageBitmap(dbHelper.getBabyImage(getContext(), cursor.getInt(0)));
            ((TextView)rl.getChildAt(2)).setText(cursor.getString(1));
            // Column 0 holds the id; it is kept as a string tag and parsed in the handler, so tag
            // "3" reports id 3.
            rl.getChildAt(2).setTag(cursor.getString(0));
            (rl.getChildAt(2)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String str_id = v.getTag().toString();
                    int id = Integer.parseInt(str_id);
                    mListener.onSelectedListItem(id);

                    dismiss();
                }
            });
            index++;
        }
        // Closing is safe here because the click handlers read only the view tag, never the
        // cursor.
        cursor.close();
        dbHelper.close();

        dialog.findViewById(R.id.end_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        return dialog;
    }
}
