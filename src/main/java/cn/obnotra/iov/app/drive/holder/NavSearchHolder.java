/*
 * Row holder for one text entry whose background shows whether it has text. bindData sets the
 * string, then picks the normal background for null or empty text and the speak background
 * otherwise.
 */
package cn.obnotra.iov.app.drive.holder;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.cstonline.peldeno3.R;

public class NavSearchHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.nav_search_tv)
    TextView mSearchTv;

    public NavSearchHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public void bindData(String listenItem) {
        mSearchTv.setText(listenItem);
        // TextUtils.isEmpty treats null and "" alike, so both get the normal background.
        if (TextUtils.isEmpty(listenItem)) {
            mSearchTv.setBackgroundResource(R.drawable.chat_nav_speaking_normal_bg);
        } else {
            mSearchTv.setBackgroundResource(R.drawable.chat_nav_speak_bg);
        }
    }

}
