/*
 * Stand-in for com.obsez.android.lib.filechooser.ChooserDialog: the library is not served. Written
 * from the app's calls: a dialog listing the folders and files of the external storage directory;
 * ".." goes up, a folder is entered when followDir is on (else chosen), a file is chosen and handed
 * to the listener with its path. With options enabled a "New folder" button makes a folder in the
 * shown one. Cancel (button or back) runs the cancel listener.
 */
package com.obsez.android.lib.filechooser;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ChooserDialog {

    public interface Result {
        void onChoosePath(String path, File pathFile);
    }

    private final Context context;
    private boolean enableOptions;
    private boolean followDir;
    private Result result;
    private DialogInterface.OnCancelListener onCancelListener;
    private File currentDir;
    private final List<File> entries = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private AlertDialog dialog;

    public ChooserDialog(Context context) {
        this.context = context;
    }

    public ChooserDialog enableOptions(boolean enableOptions) {
        this.enableOptions = enableOptions;
        return this;
    }

    public ChooserDialog followDir(boolean followDir) {
        this.followDir = followDir;
        return this;
    }

    public ChooserDialog withChosenListener(Result result) {
        this.result = result;
        return this;
    }

    public ChooserDialog withOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public ChooserDialog show() {
        currentDir = Environment.getExternalStorageDirectory();
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        ListView listView = new ListView(context);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                File file = entries.get(position);
                if (file.isDirectory() && (followDir || file.equals(currentDir.getParentFile()))) {
                    currentDir = file;
                    refresh();
                } else {
                    dialog.dismiss();
                    if (result != null) {
                        result.onChoosePath(file.getAbsolutePath(), file);
                    }
                }
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setView(listView)
                .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.cancel();
                    }
                })
                .setOnCancelListener(onCancelListener);
        if (enableOptions) {
            builder.setNeutralButton("New folder", null);
        }
        dialog = builder.create();
        dialog.setTitle(currentDir.getAbsolutePath());
        dialog.show();
        if (enableOptions) {
            // set here so the click does not close the list
            dialog.getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    askNewFolder();
                }
            });
        }
        refresh();
        return this;
    }

    private void askNewFolder() {
        final EditText name = new EditText(context);
        new AlertDialog.Builder(context)
                .setTitle("New folder")
                .setView(name)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (new File(currentDir, name.getText().toString().trim()).mkdir()) {
                            refresh();
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void refresh() {
        entries.clear();
        adapter.clear();
        File parent = currentDir.getParentFile();
        if (parent != null) {
            entries.add(parent);
            adapter.add("..");
        }
        File[] files = currentDir.listFiles();
        if (files != null) {
            List<File> dirs = new ArrayList<>();
            List<File> plain = new ArrayList<>();
            for (File f : files) {
                (f.isDirectory() ? dirs : plain).add(f);
            }
            Collections.sort(dirs);
            Collections.sort(plain);
            for (File f : dirs) {
                entries.add(f);
                adapter.add(f.getName() + "/");
            }
            for (File f : plain) {
                entries.add(f);
                adapter.add(f.getName());
            }
        }
        dialog.setTitle(currentDir.getAbsolutePath());
    }
}
