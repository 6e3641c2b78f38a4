package cn.obnotra.iov.app.discovery.group.widjet;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.discovery.group.Label;
import cn.cstonline.peldeno3.R;

import com.wefika.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * The tags of one team, in a flowing row. A tapped tag is offered to the item listener and, when
 * taken, leaves the row; InsertLabel puts one back at its original slot.
 */
public class GroupLabelView extends FlowLayout {

    public interface OnItemClickListener {
        /** position: index in the row; inPosition: the tag's slot in its team. True when taken. */
        boolean onItemClick(View view, int position, int inPosition);
    }

    public interface OnDataChangeListener {
        boolean addData(View view, int position, Label label);

        boolean removeData(View textView, int position);
    }

    private final List<Label> mLabels = new ArrayList<>();
    private OnItemClickListener mItemClickListener;
    private OnDataChangeListener mDataChangeListener;

    public GroupLabelView(Context context) {
        super(context);
    }

    public GroupLabelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mItemClickListener = listener;
    }

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        mDataChangeListener = listener;
    }

    /** Shows the given tags (a copy of the list is kept for the row). */
    public void setTagLabel(List<Label> labels) {
        mLabels.clear();
        removeAllViews();
        if (labels != null) {
            for (Label label : labels) {
                mLabels.add(label);
                addView(newTagView(label), mLabels.size() - 1);
            }
        }
    }

    /** Puts the tag back before the first tag whose slot is after its own. */
    public void InsertLabel(int inPosition, Label label) {
        int index = 0;
        while (index < mLabels.size() && mLabels.get(index).position < inPosition) {
            index++;
        }
        mLabels.add(index, label);
        View view = newTagView(label);
        addView(view, index);
        if (mDataChangeListener != null) {
            mDataChangeListener.addData(view, index, label);
        }
    }

    private View newTagView(final Label label) {
        TextView tv = (TextView) View.inflate(getContext(), R.layout.item_groupl_tag_flow, null);
        tv.setText(label.labelname);
        tv.setLayoutParams(new FlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = mLabels.indexOf(label);
                if (index < 0 || mItemClickListener == null) {
                    return;
                }
                if (mItemClickListener.onItemClick(v, index, label.position)) {
                    mLabels.remove(index);
                    removeView(v);
                    if (mDataChangeListener != null) {
                        mDataChangeListener.removeData(v, index);
                    }
                }
            }
        });
        return tv;
    }
}
