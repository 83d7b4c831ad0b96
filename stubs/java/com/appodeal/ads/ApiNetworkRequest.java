// Stand-in for the Appodeal ads SDK (com.appodeal.ads), an ad service that is not used here.
// SDK-internal type that the app's ApiRequestBuilder uses, in the form it uses it.
// A request to the SDK's server, run at once on the calling thread. No server is known here:
// with baseUrl unset the request fails with ConnectionError and nothing is sent; a test may point
// baseUrl at a loopback server, which then gets the request at baseUrl + "/" + path.
package com.appodeal.ads;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class ApiNetworkRequest<RequestType, ResponseType>
        extends NetworkRequest<RequestType, ResponseType, LoadingError> {

    static String baseUrl;

    private final String mPath;
    private final Method mMethod;
    private final RequestType mBody;
    private boolean mEmptyResponseAllowed;
    private ResponseBinder<RequestType, ResponseType> mDataBinder;
    private RequestCallback<ResponseType> mCallback;

    public ApiNetworkRequest(String path, Method method, RequestType body) {
        mPath = path;
        mMethod = method;
        mBody = body;
    }

    public void setEmptyResponseAllowed(boolean allowed) {
        mEmptyResponseAllowed = allowed;
    }

    public void setDataBinder(ResponseBinder<RequestType, ResponseType> binder) {
        mDataBinder = binder;
    }

    public void setCallback(RequestCallback<ResponseType> callback) {
        mCallback = callback;
    }

    public void request() {
        if (baseUrl == null) {
            mCallback.onFail(LoadingError.ConnectionError);
            return;
        }
        ResponseType response;
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "/" + mPath).openConnection();
            connection.setRequestMethod(mMethod == Method.Post ? "POST" : "GET");
            if (mMethod == Method.Post) {
                connection.setDoOutput(true);
                byte[] body = mBody != null ? String.valueOf(mBody).getBytes("UTF-8") : new byte[0];
                connection.getOutputStream().write(body);
            }
            if (connection.getResponseCode() / 100 != 2) {
                mCallback.onFail(LoadingError.RequestError);
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            }
            byte[] raw = bytes.toByteArray();
            if (raw.length == 0) {
                if (mEmptyResponseAllowed) {
                    mCallback.onSuccess(null, false);
                } else {
                    mCallback.onFail(LoadingError.RequestError);
                }
                return;
            }
            response = mDataBinder.parseResponse(this, connection, raw);
        } catch (Exception e) {
            mCallback.onFail(LoadingError.ConnectionError);
            return;
        }
        mCallback.onSuccess(response, false);
    }

    /** Turns the server's bytes into the response; knows the ad it is for. */
    public abstract static class ResponseBinder<RequestType, ResponseType> {
        final AdController adController;
        final AdRequest adRequest;
        final AdObject adObject;

        public ResponseBinder(AdController adController, AdRequest adRequest, AdObject adObject) {
            this.adController = adController;
            this.adRequest = adRequest;
            this.adObject = adObject;
        }

        public abstract ResponseType parseResponse(NetworkRequest<RequestType, ResponseType, LoadingError> request,
                                                   URLConnection data, byte[] rawResult) throws Exception;
    }

    public interface RequestCallback<ResponseType> {
        void onSuccess(ResponseType response, boolean isCache);

        void onFail(LoadingError error);
    }
}
