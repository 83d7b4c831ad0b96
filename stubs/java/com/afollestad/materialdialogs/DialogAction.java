/*
 * Stand-in for com.afollestad.materialdialogs.DialogAction (material-dialogs 0.9 API): the served
 * builds need the pre-androidx support library, which is not served. Names a dialog's buttons.
 */
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE,
    NEUTRAL,
    NEGATIVE
}
