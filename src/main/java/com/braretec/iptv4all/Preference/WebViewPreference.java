/*
 * androidx DialogPreference that shows webviewpreference_layout in its dialog and reads the page
 * address from the url XML attribute into mUrl. mWebViewClient hides mProgressBar once a page
 * finishes loading, so the bar shows while loading.
 */
package com.braretec.iptv4all.Preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.preference.DialogPreference;

import com.braretec.iptv4all.R;

public class WebViewPreference extends DialogPreference
{
    public WebViewClient mWebViewClient = new WebViewClient()
    {
        @Override
        public void onPageFinished(WebView view, String url)
        {
            super.onPageFinished(view, url);

            // The null check lets a page finish before mProgressBar is assigned without throwing.
            if (mProgressBar != null)
            {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    };

    public ProgressBar mProgressBar;
    public String mUrl;

    public WebViewPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.WebViewPreference);
        // The value is null when the url attribute is absent from the XML.
        mUrl = a.getString(R.styleable.WebViewPreference_url);
        // The TypedArray is recycled only after mUrl has been read, because its values cannot be
        // read after recycle.
        a.recycle();
        setDialogLayoutResource(R.layout.webviewpreference_layout);
    }
}
