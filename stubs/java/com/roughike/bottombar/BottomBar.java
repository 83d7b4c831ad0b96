/*
 * Stand-in for com.roughike.bottombar.BottomBar: the BottomBar library is not served. Written
 * from the app's calls: a row of tabs read from a tabs xml resource
 * (<tabs><tab id="@+id/.." icon="@drawable/.." title=".."/></tabs>), the first one selected;
 * selecting another tab (by click or by position) tells the select listener its id, selecting the
 * current one again tells the reselect listener.
 */
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

public class BottomBar extends LinearLayout {

    private final List<BottomBarTab> tabs = new ArrayList<>();
    private int currentPosition = -1;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;

    /**
     * This stub reads nothing from attrs, so tabs named in the layout's XML attributes are not
     * loaded; the library reads its tab XML resource from the layout attributes in this
     * constructor, while here setItems must be called.
     */
    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setItems(int xmlRes) {
        removeAllViews();
        tabs.clear();
        XmlResourceParser parser = getContext().getResources().getXml(xmlRes);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    int titleRes = parser.getAttributeResourceValue(null, "title", 0);
                    CharSequence title = titleRes != 0 ? getContext().getText(titleRes)
                            : parser.getAttributeValue(null, "title");
                    addTab(new BottomBarTab(getContext(), parser.getAttributeResourceValue(null, "id", View.NO_ID),
                            parser.getAttributeResourceValue(null, "icon", 0), title));
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Can't read the tabs xml", e);
        } finally {
            parser.close();
        }
        currentPosition = tabs.isEmpty() ? -1 : 0;
        updateTabStates();
    }

    private void addTab(final BottomBarTab tab) {
        final int position = tabs.size();
        tabs.add(tab);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTabAtPosition(position, true);
            }
        });
        addView(tab, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public void setOnTabSelectListener(OnTabSelectListener listener, boolean shouldFireInitially) {
        onTabSelectListener = listener;
        if (shouldFireInitially && listener != null && currentPosition >= 0) {
            listener.onTabSelected(getCurrentTab().getId());
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }

    /**
     * The animate argument is ignored in this stub, which only switches the selected state and
     * alpha at once; the BottomBar library animates the tab change when animate is true.
     */
    public void selectTabAtPosition(int position, boolean animate) {
        int tabId = tabs.get(position).getId();
        if (position == currentPosition) {
            if (onTabReselectListener != null) {
                onTabReselectListener.onTabReSelected(tabId);
            }
            return;
        }
        currentPosition = position;
        updateTabStates();
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tabId);
        }
    }

    public BottomBarTab getCurrentTab() {
        return currentPosition < 0 ? null : tabs.get(currentPosition);
    }

    private void updateTabStates() {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == currentPosition);
            tabs.get(i).setAlpha(i == currentPosition ? 1f : 0.6f);
        }
    }
}
