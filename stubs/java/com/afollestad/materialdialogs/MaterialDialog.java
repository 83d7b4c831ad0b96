/*
 * Stand-in for com.afollestad.materialdialogs.MaterialDialog and its Builder (material-dialogs 0.9
 * API): the served builds need the pre-androidx support library, which is not served. Written from
 * the app's calls: a platform AlertDialog with icon, title, content, a custom view (optionally in a
 * ScrollView), a single-choice list and positive/negative/neutral buttons whose callbacks run on
 * click before the dialog closes. The app calls the constructor directly, so it is public here.
 */
package com.afollestad.materialdialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ScrollView;

public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    private final Builder builder;
    private View customView;
    private ListView listView;

    public MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        if (builder.icon != null) {
            setIcon(builder.icon);
        }
        if (builder.title != null) {
            setTitle(builder.title);
        }
        if (builder.content != null) {
            setMessage(builder.content);
        }
        // When a custom layout is set, items are silently dropped here and content is shown as
        // well, whereas the library's Builder.customView throws IllegalStateException if items or
        // content are already set.
        if (builder.customViewRes != 0) {
            customView = LayoutInflater.from(builder.context).inflate(builder.customViewRes, null);
            if (builder.wrapInScrollView) {
                ScrollView scrollView = new ScrollView(builder.context);
                scrollView.addView(customView);
                setView(scrollView);
            } else {
                setView(customView);
            }
        } else if (builder.items != null) {
            listView = new ListView(builder.context);
            listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
            listView.setAdapter(new ArrayAdapter<>(builder.context,
                    android.R.layout.simple_list_item_single_choice, builder.items));
            if (builder.selectedIndex >= 0) {
                listView.setItemChecked(builder.selectedIndex, true);
            }
            setView(listView);
        }
        addButton(BUTTON_POSITIVE, builder.positiveText, DialogAction.POSITIVE, builder.onPositive);
        addButton(BUTTON_NEGATIVE, builder.negativeText, DialogAction.NEGATIVE, builder.onNegative);
        addButton(BUTTON_NEUTRAL, builder.neutralText, DialogAction.NEUTRAL, builder.onNeutral);
    }

    private void addButton(int whichButton, CharSequence text, final DialogAction action,
                           final SingleButtonCallback callback) {
        if (text == null) {
            return;
        }
        setButton(whichButton, text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (action == DialogAction.POSITIVE && listView != null && builder.listCallbackSingleChoice != null) {
                    int selected = listView.getCheckedItemPosition();
                    View itemView = selected < 0 ? null
                            : listView.getChildAt(selected - listView.getFirstVisiblePosition());
                    builder.listCallbackSingleChoice.onSelection(MaterialDialog.this, itemView, selected,
                            selected < 0 ? null : builder.items[selected]);
                }
                if (callback != null) {
                    callback.onClick(MaterialDialog.this, action);
                }
            }
        });
    }

    public View getCustomView() {
        return customView;
    }

    /**
     * Returns a platform Button from AlertDialog, whereas the library returns its own MDButton, a
     * TextView subclass.
     */
    public Button getActionButton(DialogAction which) {
        switch (which) {
            case POSITIVE:
                return getButton(BUTTON_POSITIVE);
            case NEGATIVE:
                return getButton(BUTTON_NEGATIVE);
            default:
                return getButton(BUTTON_NEUTRAL);
        }
    }

    public static class Builder {
        private final Context context;
        private Drawable icon;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private CharSequence neutralText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private SingleButtonCallback onNeutral;
        private int customViewRes;
        private boolean wrapInScrollView;
        private CharSequence[] items;
        private int selectedIndex = -1;
        private ListCallbackSingleChoice listCallbackSingleChoice;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder icon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        /**
         * A resource id of 0 makes context.getText throw Resources.NotFoundException here, while
         * the library returns the builder unchanged for 0.
         */
        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder neutralText(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            this.onNeutral = callback;
            return this;
        }

        public Builder customView(int layoutRes, boolean wrapInScrollView) {
            this.customViewRes = layoutRes;
            this.wrapInScrollView = wrapInScrollView;
            return this;
        }

        public Builder items(CharSequence[] items) {
            this.items = items;
            return this;
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.listCallbackSingleChoice = callback;
            return this;
        }

        public MaterialDialog show() {
            MaterialDialog dialog = new MaterialDialog(this);
            dialog.show();
            return dialog;
        }
    }
}
