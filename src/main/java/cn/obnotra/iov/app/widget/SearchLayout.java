package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import cn.cstonline.peldeno3.R;

/**
 * The search bar at the top of a list: it looks like a search box and, when tapped, lets the page
 * open its real search input.
 */
public class SearchLayout extends LinearLayout {

    public interface SearchCallback {
        void searchClick();
    }

    private SearchCallback mSearchCallback;

    public SearchLayout(Context context) {
        this(context, null);
    }

    public SearchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.common_search_layout, this, true);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchCallback != null) {
                    mSearchCallback.searchClick();
                }
            }
        });
    }

    public void setSearchCallback(SearchCallback callback) {
        mSearchCallback = callback;
    }
}
