package com.renmevik.telcalite.main.utils;

import android.content.Context;

import com.renmevik.telcalite.sipcore.engine.SipProfile;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

/**
 * Loads the operator configuration from the server named by ZemSettings.getConfigUrl().
 * The server answers JSON: {"message": "Success", "sipIp": ..., "header": ..., "footer": ...,
 * "balance": ...}, or a refusal such as {"message": "Unknown operator"}.
 */
public class OppCodeClass {

    private static final int TIMEOUT_MS = 10000;

    /**
     * Emits "Success" once a good answer is stored, else the server's message. A network or format
     * failure reaches onError.
     */
    public static Observable<String> loadData(final Context context) {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                ZemSettings settings = new ZemSettings(context);
                HttpURLConnection connection = (HttpURLConnection) new URL(settings.getConfigUrl()).openConnection();
                connection.setConnectTimeout(TIMEOUT_MS);
                connection.setReadTimeout(TIMEOUT_MS);
                JSONObject answer;
                try {
                    answer = new JSONObject(read(connection.getInputStream()));
                } finally {
                    connection.disconnect();
                }
                String message = answer.getString("message");
                if (message.equalsIgnoreCase("Success")) {
                    settings.set_SipIp(answer.getString("sipIp"));
                    settings.setHeader(answer.optString("header"));
                    settings.setFooter(answer.optString("footer"));
                    settings.save();
                    SipProfile.getInstance().setBalance(answer.optString("balance", "0"));
                }
                emitter.onNext(message);
                emitter.onComplete();
            }
        });
    }

    private static String read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        in.close();
        return out.toString("UTF-8");
    }
}
