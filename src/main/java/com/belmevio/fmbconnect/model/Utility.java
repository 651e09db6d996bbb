/*
 * Static helpers for screens: a one-button message dialog, keyboard hiding, a permissive
 * StrictMode policy, email checking and a blocking GET request. doGetRequest appends the map's
 * entries to a base URL, runs the call on the calling thread and parses the reply as JSON.
 * applyStictMode's permitAll lets such calls run on the thread it is set for.
 */
package com.belmevio.fmbconnect.model;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.StrictMode;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import com.belmevio.fmbconnect.R;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class Utility {

    public static boolean flag;

    public static void showDialog(Context context, String msg) {

        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.setContentView(R.layout.tr_custom_dialog_msg);

        dialog.show();

        TextView txt_text = (TextView) dialog.findViewById(R.id.txt_dialog_text);

        txt_text.setText(msg);

        Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);

        // The OK button is the only control wired here; it dismisses the dialog.
        ok_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                dialog.dismiss();

            }
        });
    }


    public static void closeKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        // getSystemService can return null, in which case nothing is hidden; flag 0 requests no
        // special hide behaviour.
        if (null != imm) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void applyStictMode() {
        // permitAll turns off every thread check, network and disk included, for the calling
        // thread only.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
    }






    public static final boolean isValidEmail(CharSequence target) {
        // A null target gives false, so matcher is never handed null.
        if (target == null) {
            return false;
        } else {
            return android.util.Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }


    // --------------------Common Method of Get Request with two parameter

    public static JSONObject doGetRequest(HashMap<String, String> hashMap,
                                          String URL) {
        // Keys are appended straight after URL, so the base must already end where a query begins:
        // base "...Login?" with a=1 and b="x y" gives "...Login?a=1&b=x+y", in HashMap order
        // rather than insertion order.
        String webUrl = URL;
        int count = 0;
        Iterator iterator = hashMap.keySet().iterator();
        while (iterator.hasNext()) {
            count++;
            String key = (String) iterator.next();
            String value = hashMap.get(key);
            // The last key gets no trailing "&"; an empty map leaves the URL as given.
            if (count == hashMap.size()) {
                Log.e("Key", "" + key);
                Log.e("Value", "" + value);
                webUrl = webUrl + key + "="
                        + URLEncoder.encode(value);
            } else {
                Log.e("Key", "" + key);
                Log.e("Value", "" + value);
                webUrl = webUrl + key + "="
                        + URLEncoder.encode(value) + "&";

            }
        }

        OkHttpClient client = new OkHttpClient();
        Log.e("URL", webUrl);
        Request request = new Request.Builder().url(webUrl).build();
        JSONObject jsonObject = null;
        try {
            // execute blocks until the reply arrives; a network failure or a body that is not a
            // JSON object throws into the catch.
            Response response = client.newCall(request).execute();
            String resStr = response.body().string();
            jsonObject = new JSONObject(resStr);
            Log.e("response", resStr + "==============");
        } catch (Exception e) {

            // Failures become {"status": "false", "message": ...}, with status as the string
            // "false".
            JSONObject error = new JSONObject();
            try {
                error.put("status", "false");
                error.put("message", e.getLocalizedMessage());

                return error;
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            e.printStackTrace();
        }


        // null is returned only when the error object itself could not be built.
        return jsonObject;
    }

}
