/*
 * Shows a full-screen, untitled dialog with one message from newInstance and a single OK button.
 * Tapping OK calls the listener given to setLisner and then dismisses, so setLisner must be called
 * before the dialog is shown.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class MessageDialogFlagment extends DialogFragment {
    OnClickOKButtonListener mListener;

    public interface OnClickOKButtonListener {
        void onClickOKButton();
    }

    public MessageDialogFlagment() {

    }

    public static MessageDialogFlagment newInstance(String message) {
        MessageDialogFlagment f = new MessageDialogFlagment();

        // Supply the message as an argument.
        Bundle args = new Bundle();
        // Stored under "Message", the key onCreateDialog reads the text from.
        args.putString("Message", message);
        f.setArguments(args);

        return f;
    }

    public void setLisner(OnClickOKButtonListener listner){
        mListener = listner;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        String message = getArguments().getString("Message");

        final Dialog dialog = new Dialog(getActivity());
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialog.setContentView(R.layout.message_dialog_layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView)dialog.findViewById(R.id.messageTextView)).setText(message);

        dialog.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss, while the dialog is still attached.
                mListener.onClickOKButton();
                dismiss();
            }
        });

        return dialog;
    }
}
