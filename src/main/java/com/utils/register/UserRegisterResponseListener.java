/*
 * Handles the server's reply to a user-name registration request, with the same success path as
 * the IMEI listener. An "ok" from Utils.findResult saves the registration and signals success to
 * RegisterUtils.mIRegisterListener. Otherwise the failure toast text comes from
 * RegisterUtils.registerResultShow applied to the raw response, and
 * RegisterUtils.userRegisterDialog is reopened.
 */
package com.utils.register;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.Response;
import com.utils.Utils;
import com.utils.checkutils.EncryptUtils;

class UserRegisterResponseListener implements Response.Listener<String>{

    private final Context context;
    private final String dirName;
    private final String extraCode;
    /**
     * The dialog and field ints are passed back unchanged when the dialog is reopened, and dirName
     * and extraCode also go to EncryptUtils.saveRegester when registration is saved.
     */
    private final int registerDialog;
    private final int usernameValue;
    private final int codeValue;

    UserRegisterResponseListener(Context context, String dirName, String extraCode, int registerDialog, int usernameValue, int codeValue) {
        this.context = context;
        this.dirName = dirName;
        this.extraCode = extraCode;
        this.registerDialog = registerDialog;
        this.usernameValue = usernameValue;
        this.codeValue = codeValue;
    }

    @Override
    public void onResponse(String response) {
        System.out.println("###result:" + response);
        System.out.println("Utils.findResult(result):" +
                Utils.findResult(response));
        // Any result other than exactly "ok", compared case-sensitively, counts as failure.
        if (Utils.findResult(response)
                .equals("ok")) {
            Toast.makeText(
                    context, "注册码正确，恭喜您注册成功,程序将没有使用时间限制",
                    Toast.LENGTH_LONG).show();
            EncryptUtils.saveRegester(dirName, extraCode,
                    context);
            if (RegisterUtils.mIRegisterListener != null) {
                RegisterUtils.mIRegisterListener.onRegisterStateChanged(true);
                RegisterUtils.mIRegisterListener.onOpenDialog(false);
            }
        } else {
            if (RegisterUtils.mIRegisterListener != null) {
                RegisterUtils.mIRegisterListener.onRegisterStateChanged(false);
                RegisterUtils.mIRegisterListener.onOpenDialog(true);
            }
            // Unlike the fixed success message, this failure text depends on the server response.
            Toast.makeText(
                    context,
                    RegisterUtils.registerResultShow(response),
                    Toast.LENGTH_LONG).show();
            // Show the registration dialog again so the user can retry
            RegisterUtils.userRegisterDialog(context, dirName,
                    extraCode, registerDialog, usernameValue,
                    codeValue);
        }
    }
}
