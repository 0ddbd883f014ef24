/*
 * Builds registration dialogs and posts their input to the "register" endpoint. Both dialog
 * methods inflate a layout supplied by the caller and, on the positive button, send "code",
 * "dirName" and "extraCode" together with either the device id as "imei" or a typed "username".
 * Replies go to a response listener built with the same arguments the dialog received, and
 * transport failures go to NetErrorListener. registerResultShow turns a failure reply into text,
 * preferring the server's own "message".
 */
package com.utils.register;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.dorridex.cpt.logic.MainService;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 在线注册：把设备号（或用户名）和注册码提交到注册服务（WebServiceUrl + "register"），
 * 应答交给ImeiRegisterResponseListener / UserRegisterResponseListener。
 */
public class RegisterUtils {

    /**
     * Public and static, so one listener is shared by every caller, and assigning it again
     * replaces the previous one.
     */
    public static IRegisterListener mIRegisterListener;

    /**
     * 设备号注册框。imeiDialog为布局，imeiValue为显示设备号的控件，codeValue为注册码输入框。
     */
    public static void registerDialog(final Context context, final String dirName,
            final String extraCode, final int imeiDialog, final int imeiValue,
            final int codeValue) {
        View view = LayoutInflater.from(context).inflate(imeiDialog, null);
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The device id is read once when the dialog is built; the same value is shown in the
        // dialog and sent on register. If it is null, String.valueOf sends the text "null".
        final String imei = tm.getDeviceId();
        ((TextView) view.findViewById(imeiValue)).setText(imei);
        final EditText code = (EditText) view.findViewById(codeValue);
        new AlertDialog.Builder(context).setTitle("设备注册").setView(view)
                .setPositiveButton("注册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("imei", String.valueOf(imei));
                        // The code is read when the button is clicked, so it is whatever the user
                        // has typed by then.
                        params.put("code", code.getText().toString());
                        params.put("dirName", dirName);
                        params.put("extraCode", extraCode);
                        MainService.post("register", params,
                                new ImeiRegisterResponseListener(context, dirName,
                                        extraCode, imeiDialog, imeiValue, codeValue),
                                new NetErrorListener(context));
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * 用户注册框。registerDialog为布局，usernameValue为用户名输入框，codeValue为注册码输入框。
     */
    public static void userRegisterDialog(final Context context, final String dirName,
            final String extraCode, final int registerDialog, final int usernameValue,
            final int codeValue) {
        View view = LayoutInflater.from(context).inflate(registerDialog, null);
        final EditText username = (EditText) view.findViewById(usernameValue);
        final EditText code = (EditText) view.findViewById(codeValue);
        new AlertDialog.Builder(context).setTitle("用户注册").setView(view)
                .setPositiveButton("注册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Map<String, String> params = new HashMap<String, String>();
                        // The username is sent as typed, without trimming.
                        params.put("username", username.getText().toString());
                        params.put("code", code.getText().toString());
                        params.put("dirName", dirName);
                        params.put("extraCode", extraCode);
                        MainService.post("register", params,
                                new UserRegisterResponseListener(context, dirName,
                                        extraCode, registerDialog, usernameValue,
                                        codeValue),
                                new NetErrorListener(context));
                    }
                }).setNegativeButton("取消", null).show();
    }

    /** 注册失败的应答转成提示文字 */
    public static String registerResultShow(String response) {
        try {
            // A JSON object with a non-empty "message" returns that text. Non-JSON replies, or
            // replies with an empty or missing message, fall through to the fixed text;
            // {"result":"fail"} gives the fallback.
            String message = new JSONObject(response).optString("message", "");
            if (message.length() > 0) {
                return message;
            }
        } catch (JSONException e) {
        }
        return "注册失败，请重新输入";
    }

    /**
     * Keeps the Context only to show a long toast when the request fails at the network level.
     */
    private static class NetErrorListener implements Response.ErrorListener {

        private final Context context;

        NetErrorListener(Context context) {
            this.context = context;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            Toast.makeText(context, "网络错误，注册未完成", Toast.LENGTH_LONG).show();
        }
    }
}
