/*
 * Shows recommended topic labels, read from shared preferences, as tags in a flow layout, and
 * hides the whole label section when none are stored. A tag tap passes the tapped view to the
 * registered OnLabelClickListener. The exchange control shuffles the stored list in place and
 * rebuilds the adapter, so the tags come back in a new order.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.discovery.topic.widget.FlowLayout;
import cn.obnotra.iov.app.discovery.topic.widget.TagAdapter;
import cn.obnotra.iov.app.discovery.topic.widget.TagFlowLayout;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetLableRecommendTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.Collections;

public class TopicLabelFragment extends BaseFragment {

    @BindView(R.id.topic_flow_layout)
    TagFlowLayout mFlowLayout;
    @BindView(R.id.label_layout)
    LinearLayout mLabelLayout;
    private LayoutInflater mInflater;
    private ArrayList<GetLableRecommendTask.Items> mLabelList;

    /**
     * Public, so it can be set directly or through setLabelClickListener; while it is null, tag
     * taps are ignored.
     */
    public TopicLabelFragment.OnLabelClickListener mOnLabelClickListener;

    public void setLabelClickListener(OnLabelClickListener onLabelClickListener) {
        mOnLabelClickListener = onLabelClickListener;
    }

    public interface OnLabelClickListener {
        void onLabelClick(View v);
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mInflater = LayoutInflater.from(mActivity);
        // The label list is read once per fragment creation, so later changes in preferences are
        // not seen until the fragment is created again.
        mLabelList = SharedPreferencesUtils.getLabelList(mActivity);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tag_flow_frag, null);
        ButterKnife.bind(this, view);
        // The tag click listener and the adapter are set only when at least one label exists;
        // otherwise only the section is hidden.
        if (mLabelList != null && mLabelList.size() > 0) {
            ViewUtils.visible(mLabelLayout);
            mFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
                @Override
                public void onTagClick(View view) {
                    if (mOnLabelClickListener != null) {
                        mOnLabelClickListener.onLabelClick(view);
                    }
                }
            });
            setFlowAdapter();
        } else {
            ViewUtils.gone(mLabelLayout);
        }

        return view;
    }

    private void setFlowAdapter() {
        // Each label becomes a TextView showing labname; passing mFlowLayout as the parent gives
        // the view layout params without adding it, which is left to the flow layout.
        TagAdapter<GetLableRecommendTask.Items> adapter = new TagAdapter<GetLableRecommendTask.Items>(mLabelList) {
            @Override
            public View getView(FlowLayout parent,
                                GetLableRecommendTask.Items label) {
                TextView tv = (TextView) mInflater.inflate(R.layout.topic_recommend_text,
                        mFlowLayout, false);
                tv.setText(label.labname);
                return tv;
            }
        };
        mFlowLayout.setAdapter(adapter);
    }

    @OnClick(R.id.topic_exchange_ly)
    void changeLabel() {
        // shuffle reorders mLabelList itself, so each new order builds on the last, and
        // setFlowAdapter then redraws the tags from it.
        if (mLabelList != null) {
            Collections.shuffle(mLabelList);
        }
        setFlowAdapter();
    }
}
