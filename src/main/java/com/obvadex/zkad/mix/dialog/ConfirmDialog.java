/*
 * Shows a confirmation dialog whose layout and view ids are looked up by name at runtime. It has
 * one text line filled from the content string and two buttons that report to a ZkDialogListener.
 * onCreate needs context, content and listener, and only the three-argument constructor sets them.
 * Any failure while the dialog is being built is caught and printed, and the dialog is then left
 * without its content.
 */
package com.obvadex.zkad.mix.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.obvadex.zkad.listener.ZkDialogListener;
import com.obvadex.zkad.nomixutils.DnResUtils;

public class ConfirmDialog extends Dialog {


    public Context context;
    public Button sureButton;
    public TextView titleView;
    public Button cancelButton;
    public String content;
    public ZkDialogListener listener;

    public ConfirmDialog(Context context) {
        super(context);

    }

    public ConfirmDialog(Context context, String content, ZkDialogListener listener) {
        super(context);
        this.context = context;
        this.content = content;
        this.listener = listener;

    }


    public ConfirmDialog(Context context, int themeResId) {
        super(context, themeResId);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(DnResUtils.getLayout("dn_confirm_dialog", context));
            // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own
            // background shows around the content.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // Touching outside does not dismiss; the back key still cancels, since cancelable
            // stays at its default, and tells the listener as the cancel button does.
            setCanceledOnTouchOutside(false);
            setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (listener != null) {
                        listener.cancel();
                    }
                }
            });

            // The view ids are resolved by name through DnResUtils. If setText or
            // setOnClickListener throws on a missing view, the catch at the end stops the rest of
            // the setup.
            sureButton = findViewById(DnResUtils.getId("tv_ad_sure", context));
            titleView = findViewById(DnResUtils.getId("tv_ad_title", context));
            cancelButton = findViewById(DnResUtils.getId("tv_ad_no", context));
            titleView.setText(content);
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener, neither button does anything, not even dismiss. With a
                    // listener, the dialog is dismissed before the callback runs, so the callback
                    // sees a closed dialog.
                    if (listener != null) {
                        dismiss();
                        listener.sure();
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        dismiss();
                        listener.cancel();
                    }
                }
            });

            getWindow().setAttributes(getWindow().getAttributes());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
