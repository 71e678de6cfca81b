/*
 * Turns REST failures into user-facing messages. An HTTP status error has its JSON body parsed
 * into a Response, and any error message it carries is shown as a popup on the main thread.
 * getInstance must be used to obtain a handler, since it supplies the Activity that showDialog
 * needs, and it builds a fresh handler on each call. getError offers the same body parsing to
 * callers that only want the Error.
 */
package kr.cysavik.photopingscreen.android.handler;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Method;

import kr.cysavik.photopingscreen.android.model.Error;
import kr.cysavik.photopingscreen.android.model.Response;
import kr.cysavik.photopingscreen.android.util.GZLog;
import kr.cysavik.photopingscreen.android.util.PhotopingScreenUtil;

import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.api.rest.RestErrorHandler;
import org.springframework.util.ReflectionUtils;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.HttpStatusCodeException;
import org.springframework.web.client.RestClientException;

@EBean
public class CommonRestErrorHandler implements RestErrorHandler {

    private Activity activity;

    @Override
    public void onRestClientExceptionThrown(RestClientException e) {
        if (e instanceof HttpStatusCodeException) {
            try {
                // A parse failure, or a null Response from an empty body, throws inside this try
                // and is only printed, so no dialog appears.
                Response resp = new Gson().fromJson(((HttpStatusCodeException) e).getResponseBodyAsString(),
                            new TypeToken<Response>() {
                        }.getType());

                if (resp.getError() != null) {
                    GZLog.d("error: %s", ((HttpStatusCodeException) e).getResponseBodyAsString());
                    showDialog(resp.getError().getMessage());
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }else if(e.getCause() instanceof IOException){
            e.printStackTrace();
        }else if(e instanceof HttpClientErrorException){
            ((HttpClientErrorException) e).getLocalizedMessage();

            Response resp = new Gson().fromJson(((HttpStatusCodeException) e).getResponseBodyAsString(),
                    new TypeToken<Response>() {
                    }.getType());
            GZLog.d(resp.toString());
        }
    }

    /**
     * Returns null when the body is empty or has no error. Only IllegalStateException is caught;
     * other parse failures reach the caller.
     */
    public static Error getError(HttpStatusCodeException e){
        Error error = null;
        try {
            Response resp = new Gson().fromJson(e.getResponseBodyAsString(), new TypeToken<Response>() {
            }.getType());
            // An empty body parses to null, which carries no error.
            if (resp != null) {
                error = resp.getError();
            }
        }catch (IllegalStateException e2){
            //donothing
        }

        return error;
    }

    @UiThread
    void showDialog(String message){
        // The popup is shown only when the activity declares an isAvailable method and that method
        // returns true. An activity class without the method gets no dialog at all.
        Method method = ReflectionUtils.findMethod(activity.getClass(), "isAvailable");
        if(method != null) {
            try {
                if ((Boolean) ReflectionUtils.invokeMethod(method, activity)) {
                    PhotopingScreenUtil.showErrorPopup(message, activity);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    }

    void setActivity(Activity activity){
        this.activity = activity;
    }

    /**
     * Each call builds a new handler and binds the given activity, so handlers are not shared
     * between screens.
     */
    public static CommonRestErrorHandler getInstance(Activity activity){
        CommonRestErrorHandler handler = CommonRestErrorHandler_.getInstance_(activity);
        handler.setActivity(activity);

        return handler;
    }
}
