/*
 * Shows one GroupSiftLabel in a recycled row. bindData sets the title, rebuilds the flow of tag
 * views from the block's labels, and marks as selected the label whose id equals the given id.
 * Each tag's tap hands its LabelResJo to the listener passed in the constructor.
 */
package cn.obnotra.iov.app.discovery.group.widjet;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.group.bean.GroupSiftLabel;
import cn.obnotra.iov.app.webapi.entity.LabelResJo;
import cn.cstonline.peldeno3.R;

import com.wefika.flowlayout.FlowLayout;

/**
 * One block of the sift screen: its title and its labels, the chosen one highlighted.
 */
public class GroupSiftLabelHolder extends RecyclerView.ViewHolder {

    public interface OnSiftLabelClickListener {
        void OnSiftClick(LabelResJo label);
    }

    private final TextView mTitle;
    private final FlowLayout mLabels;
    private final OnSiftLabelClickListener mListener;

    public GroupSiftLabelHolder(View itemView, OnSiftLabelClickListener listener) {
        super(itemView);
        mTitle = (TextView) itemView.findViewById(R.id.text_name);
        mLabels = (FlowLayout) itemView.findViewById(R.id.group_tag_view);
        mListener = listener;
    }

    public void bindData(GroupSiftLabel block, String selectedId) {
        mTitle.setText(block.name);
        // Old tags are removed because the holder is reused for other blocks. A null label list
        // leaves only the title.
        mLabels.removeAllViews();
        if (block.labels == null) {
            return;
        }
        for (final LabelResJo label : block.labels) {
            TextView tv = (TextView) View.inflate(itemView.getContext(), R.layout.item_groupl_tag_flow, null);
            tv.setText(label.name);
            // A label with a null id is never selected, and neither is any label when selectedId
            // is null; ids are compared as strings.
            tv.setSelected(label.id != null && label.id.equals(selectedId));
            tv.setLayoutParams(new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // label is final, so each tag reports its own entry; with a null listener, taps do
            // nothing.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        mListener.OnSiftClick(label);
                    }
                }
            });
            mLabels.addView(tv);
        }
    }
}
