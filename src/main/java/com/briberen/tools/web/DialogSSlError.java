/*
 * Asks the user whether to accept a page's certificate, but both buttons cancel the
 * SslErrorHandler, so the load is refused whichever one is chosen; a null handler is skipped.
 */
package com.briberen.tools.web;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

public class DialogSSlError {
    public DialogSSlError(Context context, final SslErrorHandler handler) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("是否通过证书验证?");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (handler != null)
                    handler.cancel();            // An unverified certificate is never accepted
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (handler != null)
                    handler.cancel();
            }
        });
        // The dialog is built and shown inside the constructor, so creating the object is all a
        // caller does.
        builder.create().show();
    }
}
