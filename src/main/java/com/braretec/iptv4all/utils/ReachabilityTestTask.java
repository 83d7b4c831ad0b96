package com.braretec.iptv4all.utils;

import android.os.AsyncTask;

import com.braretec.iptv4all.MyApplication;

/**
 * Checks off the main thread whether the device has a connected network and reports the answer
 * to its listener on the main thread.
 */
public class ReachabilityTestTask extends AsyncTask<Void, Void, Boolean> {

    public interface ReachabilityListener {
        void onFalse();

        void onTrue();
    }

    private final ReachabilityListener mListener;

    /**
     * A null listener is allowed; the check still runs and its answer is dropped.
     */
    public ReachabilityTestTask(ReachabilityListener listener) {
        mListener = listener;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return MyApplication.getInstance().isNetworkAvailable();
    }

    @Override
    protected void onPostExecute(Boolean reachable) {
        if (mListener == null) {
            return;
        }
        if (reachable) {
            mListener.onTrue();
        } else {
            mListener.onFalse();
        }
    }
}
