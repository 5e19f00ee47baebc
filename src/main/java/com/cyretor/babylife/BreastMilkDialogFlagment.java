/*
 * Shows a full-screen dialog listing the strings passed to newInstance and lets the user pick one
 * item for each of two tabs, leftButton and centerButton. When the positive button is tapped, the
 * two picked numbers go to an OnItemsSelectedListener. mSelectedPosition tracks the active tab. It
 * chooses which slot of mPosition an item tap writes to, and which stored value a tab switch reads
 * back to re-highlight a row. Both slots are reset to 0 each time the dialog is built.
 */
package com.cyretor.babylife;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

public class BreastMilkDialogFlagment extends DialogFragment{
    /**
     * Must be set with setLisner before the positive button is tapped, because that handler calls
     * it directly.
     */
    OnItemsSelectedListener mListener;
    /**
     * Index into mPosition for the active tab: 0 after a leftButton tap, 1 after a centerButton
     * tap.
     */
    int mSelectedPosition = 0;
    /**
     * Holds the number picked for each tab, parsed from the text of the tapped item.
     */
    int[] mPosition = new int[2];
    /**
     * Number of rows added to the item table, used to reset every row's background.
     */
    int mlistItemCount = 0;


    public void setLisner(OnItemsSelectedListener listner){
        mListener = listner;
    }
    /**
     * Stores the list in the fragment arguments as a Serializable String[], so onCreateDialog can
     * read it back under the same key.
     */
    public static BreastMilkDialogFlagment newInstance(String[] listItems) {
        BreastMilkDialogFlagment breastMilkDialogFlagment = new BreastMilkDialogFlagment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ListItems", listItems);
        breastMilkDialogFlagment.setArguments(bundle);
        return breastMilkDialogFlagment;
    }
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // Both tabs start at 0 on every dialog build.
        mPosition[0] = 0;
        mPosition[1] = 0;
        String[] listItems = (String[])getArguments().getSerializable("ListItems");

        mlistItemCount = listItems.length;

        final Dialog dialog = new Dialog(this.getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.breast_milk_dialogfragment_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        ViewGroup viewGroup = (ViewGroup)dialog.findViewById(R.id.breastSelectedListImtes);
        for (int i = 0; i < listItems.length;i++) {
            LayoutInflater layoutInflater = getActivity().getLayoutInflater();
            // Inflating with a root attaches the new row to the table, so after iteration i it is
            // child i. This holds only if the table starts with no children and the item layout's
            // root is a single TableRow.
            layoutInflater.inflate(R.layout.list_item_layout, viewGroup);
            final TableRow itemsListTableRow = (TableRow) viewGroup.getChildAt(i);
            TextView textView = (TextView)itemsListTableRow.getChildAt(0);
            textView.setText(listItems[i]);
            itemsListTableRow.getChildAt(0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Item text is either the special no-value item, stored as 0, or a number
                    // followed by one character, which substring drops before parsing. For
                    // example, the text 3 plus one trailing character stores 3 in the active tab's
                    // slot.
                    String position = (String)((TextView)v).getText();
                    if(position.equals("なし")){
                        mPosition[mSelectedPosition] = 0;
                    }
                    else{
                        mPosition[mSelectedPosition] = (Integer.parseInt(position.substring(0, position.length() - 1)));
                    }

                    // Resets every row to white and shades only the tapped item, matching the
                    // highlight that a tab switch draws.
                    TableLayout listItemTable = (TableLayout)dialog.findViewById(R.id.breastSelectedListImtes);
                    for (int i = 0;i < mlistItemCount;i++) {
                        TableRow row = (TableRow)listItemTable.getChildAt(i);
                        row.getChildAt(0).setBackgroundColor(Color.WHITE);
                    }
                    v.setBackgroundColor(Color.rgb(237, 237, 237));
                }
            });
        }

        dialog.findViewById(R.id.close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BreastMilkDialogFlagment.this.dismiss();
            }
        });

        dialog.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the field array itself, with the left tab's value at index 0 and the
                // center tab's at index 1.
                mListener.onSelectedListItem(mPosition);
                BreastMilkDialogFlagment.this.dismiss();
            }
        });

        // Marks leftButton active, makes slot 0 current and re-highlights the row whose index
        // equals the stored value. The highlight therefore matches the pick only when the item at
        // row n carries the value n.
        dialog.findViewById(R.id.leftButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.findViewById(R.id.leftButton).setBackgroundResource(R.drawable.calendar_active);
                ((Button)dialog.findViewById(R.id.leftButton)).setTextColor(Color.WHITE);
                dialog.findViewById(R.id.centerButton).setBackgroundResource(R.drawable.calendar_nonactive);
                ((Button)dialog.findViewById(R.id.centerButton)).setTextColor(Color.rgb(211,211,211));

                mSelectedPosition = 0;

                TableLayout listItemTable = (TableLayout)dialog.findViewById(R.id.breastSelectedListImtes);
                for (int i = 0;i < mlistItemCount;i++) {
                    TableRow row = (TableRow)listItemTable.getChildAt(i);
                    row.getChildAt(0).setBackgroundColor(Color.WHITE);
                }
                ((TableRow)listItemTable.getChildAt(mPosition[mSelectedPosition])).getChildAt(0).setBackgroundColor(Color.rgb(237, 237, 237));

            }
        });
        // Same as the leftButton handler, but for slot 1.
        dialog.findViewById(R.id.centerButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.findViewById(R.id.leftButton).setBackgroundResource(R.drawable.calendar_nonactive);
                ((Button)dialog.findViewById(R.id.leftButton)).setTextColor(Color.rgb(211,211,211));
                dialog.findViewById(R.id.centerButton).setBackgroundResource(R.drawable.calendar_active);
                ((Button)dialog.findViewById(R.id.centerButton)).setTextColor(Color.WHITE);

                mSelectedPosition = 1;

                TableLayout listItemTable = (TableLayout)dialog.findViewById(R.id.breastSelectedListImtes);
                for (int i = 0;i < mlistItemCount;i++) {
                    TableRow row = (TableRow)listItemTable.getChildAt(i);
                    row.getChildAt(0).setBackgroundColor(Color.WHITE);
                }
                ((TableRow)listItemTable.getChildAt(mPosition[mSelectedPosition])).getChildAt(0).setBackgroundColor(Color.rgb(237, 237, 237));
            }
        });
        return dialog;
    }

    /**
     * Receives the two-slot array filled by the item taps.
     */
    public interface OnItemsSelectedListener{
        void onSelectedListItem(int[] positions);
    }
}
