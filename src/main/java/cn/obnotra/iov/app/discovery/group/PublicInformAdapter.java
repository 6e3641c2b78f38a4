/*
 * Lists the report reasons given at construction and marks one row as chosen; callers choose a row
 * with setSelectID, which redraws the list.
 */
package cn.obnotra.iov.app.discovery.group;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.obnotra.iov.app.util.CommonAdapter;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

import java.util.List;

/**
 * The reasons a report can give; the chosen one carries a check mark.
 */
public class PublicInformAdapter extends CommonAdapter<PublicInformAdapter.Inform> {

    /** A reason: the id sent to the server and the text shown. */
    public static class Inform {
        public int InformId;
        public String InformString;
    }

    /**
     * Holds a row position, not an InformId; -1 means nothing is chosen, so no row shows the
     * check.
     */
    private int mSelectId = -1;

    public PublicInformAdapter(Context context, List<Inform> list) {
        super(context, R.layout.groups_inform_item, list);
    }

    public void setSelectID(int position) {
        mSelectId = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        ((TextView) ViewHolder.get(view, R.id.inform_text)).setText(getItem(position).InformString);
        View check = ViewHolder.get(view, R.id.inform_check);
        if (position == mSelectId) {
            ViewUtils.visible(check);
        } else {
            // INVISIBLE rather than GONE keeps the check's space, so rows keep the same layout
            // whether chosen or not.
            ViewUtils.invisible(check);
        }
        return view;
    }
}
