/*
 * Shows a borderless full-screen dialog with a title and one text field prefilled with a previous
 * value. OK hands the field's text to the listener set through setLisner and closes the dialog;
 * the end button only closes it.
 */
package com.cyretor.babylife;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

public class InputDialogFlagment extends DialogFragment {
    public interface OnClickOKButtonListener {
        void onClickOKButton(String value);
    }
    OnClickOKButtonListener mListener;

    /**
     * Title and old value go into the arguments under the keys that onCreateDialog reads back.
     */
    public static InputDialogFlagment newInstance(String title,String oldValue)
    {
        InputDialogFlagment inputDialogFlagment = new InputDialogFlagment();

        Bundle args = new Bundle();
        args.putString("Title", title);
        args.putString("OldValue", oldValue);
        inputDialogFlagment.setArguments(args);

        return inputDialogFlagment;
    }

    /**
     * Must be called before OK is tapped, because the OK handler calls mListener without a null
     * check.
     */
    public void setLisner(OnClickOKButtonListener listner) {
        this.mListener = listner;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();

        // 渡された引数を設定
        final String title = args.getString("Title");
        final String oldValue = args.getString("OldValue");

        final Dialog dialog = new Dialog(getActivity());
        // The no-title feature must be requested before setContentView, so this order is kept.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.input_dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // タイトルを設定
        ((TextView) dialog.findViewById(R.id.inputDialogTitle)).setText(title);

        // 前の入力値を設定
        ((EditText) dialog.findViewById(R.id.inputEditText)).setText(oldValue);

        dialog.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                final EditText inputEditText = (EditText) dialog.findViewById(R.id.inputEditText);
                // The text is passed through without any checks, so an empty field reaches the
                // listener as an empty string.
                mListener.onClickOKButton(inputEditText.getText().toString());
                dismiss();
            }
        });

        dialog.findViewById(R.id.end_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dismiss();
            }
        });

        return dialog;
    }
}
