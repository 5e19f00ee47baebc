/*
 * Shows a title and the strings given to newInstance as a list in a full-screen dialog. Tapping a
 * row reports its zero-based index to the listener given to setLisner and dismisses; the end
 * button dismisses without reporting. The listener must be set before a row can be tapped.
 */
package com.cyretor.babylife;

import android.app.Dialog;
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
import android.widget.TableRow;
import android.widget.TextView;

public class SelectListDialogFlagment extends DialogFragment {
    SelectedItemListener mListener;
    int mlistItemCount = 0;

    public interface SelectedItemListener {
        void onSelectedListItem(int position);
    }

    public SelectListDialogFlagment() {

    }

    public static SelectListDialogFlagment newInstance(String title, String[] listItems) {
        SelectListDialogFlagment f = new SelectListDialogFlagment();

        // Supply input list arguments as an argument.
        Bundle args = new Bundle();
        args.putString("Title", title);
        // The array is stored as a Serializable and cast back to String[] in onCreateDialog.
        args.putSerializable("ListItems", listItems);
        f.setArguments(args);

        return f;
    }

    public void setLisner(SelectedItemListener listner){
        mListener = listner;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Bundle args = getArguments();
        String title = args.getString("Title");
        String[] listItems = (String[])args.getSerializable("ListItems");
        mlistItemCount = listItems.length;

        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.select_list_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView)dialog.findViewById(R.id.listTitle)).setText(title);

        ViewGroup viewGroup = (ViewGroup)dialog.findViewById(R.id.selectListImtes);
        for( int i=0; i<listItems.length; ++i ) {
            getActivity().getLayoutInflater().inflate(R.layout.list_item_layout, viewGroup);
            // Each inflate appends one row, so item i sits at child i when the container starts
            // empty.
            TableRow itemsListTableRow = (TableRow) viewGroup.getChildAt(i);
            ((TextView) itemsListTableRow.getChildAt(0)).setText(listItems[i]);
            // The tag carries the item index to the shared click handler.
            itemsListTableRow.getChildAt(0).setTag(i);
            (itemsListTableRow.getChildAt(0)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the third row reports position 2.
                    int position = (Integer)v.getTag();
                    mListener.onSelectedListItem(position);

                    dismiss();
                }
            });
        }

        dialog.findViewById(R.id.end_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog without calling the listener.
                dismiss();
            }
        });

        return dialog;
    }
}
