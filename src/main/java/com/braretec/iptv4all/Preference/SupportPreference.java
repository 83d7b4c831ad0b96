/*
 * Preference whose dialog offers to open an email chooser addressed to EMAIL. The negative button
 * only closes the dialog, and the positive one builds a subject from the app name and a help
 * string, plus a body reporting the app name, version name, device maker and model, and Android
 * release. It extends the framework android.preference.DialogPreference, so the dialog is built
 * through onPrepareDialogBuilder.
 */
package com.braretec.iptv4all.Preference;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.preference.DialogPreference;
import android.util.AttributeSet;

import com.braretec.iptv4all.MyApplication;
import com.braretec.iptv4all.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * Support preference class (allows sending an email for feedback)
 */
public class SupportPreference extends DialogPreference
{
    public static final String EMAIL = "support@vendor.example";
    /**
     * The four %s are filled in order with the app name, the version name, manufacturer plus model
     * joined by a space, and Build.VERSION.RELEASE.
     */
    public static final String MESSAGE = "Application: %s\nVersion: %s\nDevice: %s\nAndroid version: %s";

    public SupportPreference(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        try
        {
            URLEncoder.encode(context.getResources().getConfiguration().locale.toString(), "utf-8");
        }
        catch (UnsupportedEncodingException e)
        {
        }
    }

    @SuppressLint("InflateParams")
    @Override
    public void onPrepareDialogBuilder(AlertDialog.Builder builder)
    {
        super.onPrepareDialogBuilder(builder);

        // The message replaces any dialog content set by the superclass builder.
        builder.setMessage(getContext().getString(R.string.TRANS_SUPPORT_TITLE));

        builder.setNegativeButton(getContext().getString(R.string.TRANS_SUPPORT_DIALOG_NEGATIVE), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(getContext().getString(R.string.TRANS_SUPPORT_DIALOG_POSITIVE), new DialogInterface.OnClickListener()
        {
            public void onClick(DialogInterface dialog, int which)
            {
                // Locale.US makes the formatting independent of the device locale. The body reads
                // like "Application: <name>\nVersion: <version>\nDevice: <maker> <model>\nAndroid
                // version: <release>".
                String message = String.format(Locale.US, MESSAGE, getContext().getString(R.string.app_name),
                                               MyApplication.getInstance().getVersionName(), Build.MANUFACTURER + " " + Build.MODEL,
                                               Build.VERSION.RELEASE);
                // ACTION_SENDTO with a mailto: data URI is answered by apps that handle email
                // addresses.
                final Intent sendEmail = new Intent(Intent.ACTION_SENDTO);
                sendEmail.setType("text/plain");
                sendEmail.putExtra(Intent.EXTRA_SUBJECT, getContext().getString(R.string.app_name) + " " +
                                   getContext().getString(R.string.TRANS_SUPPORT_HELP));
                sendEmail.putExtra(Intent.EXTRA_TEXT, message);
                sendEmail.setData(Uri.parse("mailto:" + EMAIL));
                // The chooser lets the user pick the mail app each time, and its title matches the
                // subject text.
                getContext().startActivity(Intent.createChooser(sendEmail, getContext().getString(R.string.app_name) +
                                           " " + getContext().getString(R.string.TRANS_SUPPORT_HELP)));
            }
        });
    }
}
