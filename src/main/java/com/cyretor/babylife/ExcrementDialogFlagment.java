/*
 * Shows a full-screen dialog with a transparent background for adjusting two counts, pee and poo,
 * starting from the values given to newInstance. The two TextViews hold the only live state: every
 * plus or minus button parses the current text, changes it by one and writes it back. The OK
 * button parses both texts, hands them to the listener registered through setLisner and closes the
 * dialog. The End button closes it without reporting anything.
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
import android.widget.TextView;

public class ExcrementDialogFlagment extends DialogFragment{

    public interface OnClickOKButtonListener{
        void onClickOKButton(int pee, int poo);
    }

    /**
     * Receives the final counts. It must be set through setLisner before the user can press OK,
     * because the OK handler calls it directly.
     */
    OnClickOKButtonListener mListener;

    /**
     * The counts are kept in the argument bundle under "Value1" (pee) and "Value2" (poo), and
     * onCreateDialog reads them back as the initial display values.
     */
    public static ExcrementDialogFlagment newInstance(int peeCount, int pooCount){
        ExcrementDialogFlagment f = new ExcrementDialogFlagment();

        Bundle args = new Bundle();
        args.putInt("Value1", peeCount);
        args.putInt("Value2", pooCount);
        f.setArguments(args);

        return f;
    }

    public void setLisner(OnClickOKButtonListener listner) {
        mListener = listner;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState){
        // 初期値を定義
        int peeInitValue = getArguments().getInt("Value1");
        int pooInitValue = getArguments().getInt("Value2");
        // ダイアログフラグメント
        final Dialog dialog = new Dialog(getActivity());
        // ダイアログのテーマ
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // layoutの設定
        dialog.setContentView(R.layout.excrement_dialog);
        // 背景を透明にする
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // おしっこ、うんち回数表示
        ((TextView) dialog.findViewById(R.id.peeText)).setText(String.valueOf(peeInitValue));
        ((TextView) dialog.findViewById(R.id.pooText)).setText(String.valueOf(pooInitValue));
        // おしっこマイナスボタン
        dialog.findViewById(R.id.peeMinusButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = ((TextView) dialog.findViewById(R.id.peeText)).getText().toString();
                // The text only ever holds a number written by this dialog through String.valueOf,
                // so parsing it back is how the current count is recovered.
                int atTheValue = Integer.parseInt(value);
                // Decrementing stops at zero: pressing minus on 0 leaves the text unchanged, so
                // this button never makes a count negative.
                if (atTheValue > 0) {
                    atTheValue -= 1;
                    ((TextView) dialog.findViewById(R.id.peeText)).setText(String.valueOf(atTheValue));
                }
            }
        });
        // おしっこプラスボタン
        dialog.findViewById(R.id.peePlusButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = ((TextView) dialog.findViewById(R.id.peeText)).getText().toString();
                int atTheValue = Integer.parseInt(value);
                atTheValue += 1;
                ((TextView) dialog.findViewById(R.id.peeText)).setText(String.valueOf(atTheValue));
            }
        });
        // うんちマイナスボタン
        dialog.findViewById(R.id.pooMinusButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = ((TextView) dialog.findViewById(R.id.pooText)).getText().toString();
                int atTheValue = Integer.parseInt(value);
                if (atTheValue > 0) {
                    atTheValue -= 1;
                    ((TextView) dialog.findViewById(R.id.pooText)).setText(String.valueOf(atTheValue));
                }
            }
        });
        // うんちプラスボタン
        dialog.findViewById(R.id.pooPlusButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String value = ((TextView) dialog.findViewById(R.id.pooText)).getText().toString();
                int atTheValue = Integer.parseInt(value);
                // Works like the pee plus button: the poo count rises by one per press with no
                // upper limit, while its minus button above stops at zero.
                atTheValue += 1;
                ((TextView) dialog.findViewById(R.id.pooText)).setText(String.valueOf(atTheValue));
            }
        });
        // ＯＫボタン
        dialog.findViewById(R.id.ok_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 各テキストフィールドの値取得
                int pee = Integer.parseInt(((TextView) dialog.findViewById(R.id.peeText)).getText().toString());
                int poo = Integer.parseInt(((TextView) dialog.findViewById(R.id.pooText)).getText().toString());
                // リスナーへ結果を返す
                mListener.onClickOKButton(pee,poo);
                dismiss();
            }
        });
        // Endボタン
        dialog.findViewById(R.id.end_button).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){
                // End closes the dialog without calling the listener, so the caller receives no
                // counts from it.
                dismiss();
            }
        });
        return dialog;
    }

}
