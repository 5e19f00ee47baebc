/*
 * Shows a full-screen, untitled dialog that lists the strings given to newInstance and lets the
 * user pick one entry for each of two slots, switched with the left and right buttons. mPosition
 * holds the chosen row index for each slot, and mSelectedPosition says which slot a row tap fills.
 * Pressing a slot button recolors the two buttons and redraws the row highlight from mPosition.
 * The positive button hands the two-slot array to the listener given to setLisner and dismisses,
 * so setLisner must be called before it can be tapped; the close button only dismisses.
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
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class InputSleepTimeDialogFragment extends DialogFragment {
    /**
     * Receives the selection from the positive button; stays null until setLisner is called.
     */
    OnItemsSelectedListener mListener;
    /**
     * Slot of mPosition that a row tap writes: 0 at the start and after the left button, 1 after
     * the right button.
     */
    int mSelectedPosition = 0;
    /**
     * Chosen row index per slot, or -1 when that slot has no choice yet.
     */
    int[] mPosition = new int[2];
    /**
     * Row count, copied from the arguments so the click handlers can reset every row's background.
     */
    int mlistItemCount = 0;

    public interface OnItemsSelectedListener {
        /**
         * Gets mPosition itself: element 0 is the left-slot row and element 1 the right-slot row,
         * and either may be -1.
         */
        void onSelectedListItem(int[] position);
    }

    public InputSleepTimeDialogFragment() {

    }

    /**
     * The items go into the arguments bundle under "ListItems", the key onCreateDialog reads them
     * back from.
     */
    public static InputSleepTimeDialogFragment newInstance(String[] listItems) {
        InputSleepTimeDialogFragment f = new InputSleepTimeDialogFragment();

        // Supply input list arguments as an argument.
        Bundle args = new Bundle();
        args.putSerializable("ListItems", listItems);
        f.setArguments(args);

        return f;
    }

    public void setLisner(OnItemsSelectedListener listner){
        mListener = listner;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // Both slots start unset each time the dialog is built, so an earlier pick does not carry
        // over.
        mPosition[0] = -1;
        mPosition[1] = -1;
        String[] listItems = (String[])getArguments().getSerializable("ListItems");
        mlistItemCount = listItems.length;

        final Dialog dialog = new Dialog(getActivity());
        // requestFeature has to run before setContentView, because Android rejects window features
        // requested after content is added.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.sleep_input_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ViewGroup viewGroup = (ViewGroup)dialog.findViewById(R.id.timeSelectedListImtes);
        // Each inflate call with a root appends one row to viewGroup, so the row for item i is
        // child i as long as the container starts empty.
        for( int i=0; i<listItems.length; ++i ) {
            getActivity().getLayoutInflater().inflate(R.layout.list_item_layout, viewGroup);
            TableRow itemsListTableRow = (TableRow) viewGroup.getChildAt(i);
            ((TextView) itemsListTableRow.getChildAt(0)).setText(listItems[i]);
            // The tag stores the row index, so one shared handler can tell which row was tapped.
            itemsListTableRow.getChildAt(0).setTag(i);
            itemsListTableRow.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores the tapped index in the active slot; for example, after the right
                    // button, tapping the fourth row sets mPosition[1] to 3.
                    mPosition[mSelectedPosition] = (Integer)v.getTag();

                    TableLayout listItemTable = (TableLayout)dialog.findViewById(R.id.timeSelectedListImtes);
                    // All rows go back to white first, so only the tapped row ends up highlighted.
                    for( int i=0; i<mlistItemCount; ++i ) {
                        TableRow row = (TableRow) listItemTable.getChildAt(i);
                        row.getChildAt(0).setBackgroundColor(Color.WHITE);
                    }
                    v.setBackgroundColor(Color.rgb(237, 237, 237));
                }
            });

        }

        dialog.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dialog.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A slot the user never filled is passed as -1.
                mListener.onSelectedListItem(mPosition);
                dismiss();
            }
        });

        dialog.findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (dialog.findViewById(R.id.leftButton)).setBackgroundResource(R.drawable.calendar_active);
                ((Button)(dialog.findViewById(R.id.leftButton))).setTextColor(Color.WHITE);
                (dialog.findViewById(R.id.rightButton)).setBackgroundResource(R.drawable.calendar_nonactive);
                ((Button)(dialog.findViewById(R.id.rightButton))).setTextColor(Color.rgb(211, 211, 211));

                // Switches taps to the left slot and shows only that slot's current choice.
                mSelectedPosition = 0;
                TableLayout listItemTable = (TableLayout)dialog.findViewById(R.id.timeSelectedListImtes);

                for( int i=0; i<mlistItemCount; ++i ) {
                    TableRow row = (TableRow) listItemTable.getChildAt(i);
                    row.getChildAt(0).setBackgroundColor(Color.WHITE);
                }

                // -1 means this slot has no choice, so every row stays white.
                if( mPosition[mSelectedPosition] != -1 ) {
                    TableRow row = (TableRow) listItemTable.getChildAt(mPosition[mSelectedPosition]);
                    row.getChildAt(0).setBackgroundColor(Color.rgb(237, 237, 237));
                }

            }
        });

        dialog.findViewById(R.id.rightButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (dialog.findViewById(R.id.leftButton)).setBackgroundResource(R.drawable.calendar_nonactive);
                ((Button)(dialog.findViewById(R.id.leftButton))).setTextColor(Color.rgb(211, 211, 211));
                (dialog.findViewById(R.id.rightButton)).setBackgroundResource(R.drawable.calendar_active);
                ((Button)(dialog.findViewById(R.id.rightButton))).setTextColor(Color.WHITE);

                // Mirrors the left button for slot 1.
                mSelectedPosition = 1;
                TableLayout listItemTable = (TableLayout)dialog.findViewById(R.id.timeSelectedListImtes);

                for( int i=0; i<mlistItemCount; ++i ) {
                    TableRow row = (TableRow) listItemTable.getChildAt(i);
                    row.getChildAt(0).setBackgroundColor(Color.WHITE);
                }

                if( mPosition[mSelectedPosition] != -1 ) {
                    TableRow row = (TableRow) listItemTable.getChildAt(mPosition[mSelectedPosition]);
                    row.getChildAt(0).setBackgroundColor(Color.rgb(237, 237, 237));
                }

            }
        });

        return dialog;
    }
}
