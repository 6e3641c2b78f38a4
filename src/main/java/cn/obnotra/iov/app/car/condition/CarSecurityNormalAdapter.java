/*
 * Shows a list of CarConditionSecurityNormalBean rows, each as a title and a state text in the
 * car_security_normal_item layout; setList replaces the rows and redraws.
 */
package cn.obnotra.iov.app.car.condition;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Label and state rows of a normal security or driving result.
 */
public class CarSecurityNormalAdapter extends BaseAdapter {
    private final Context mContext;
    private List<CarConditionSecurityNormalBean> mList = new ArrayList<>();

    public CarSecurityNormalAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<CarConditionSecurityNormalBean> list) {
        // Null is stored as is; getCount then reports 0, so no row is asked for.
        mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Both texts are set on every call, so a recycled row shows only the current bean.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.car_security_normal_item, parent, false);
        }
        CarConditionSecurityNormalBean bean = mList.get(position);
        ((TextView) ViewHolder.get(convertView, R.id.security_normal_title)).setText(bean.securityTitle);
        ((TextView) ViewHolder.get(convertView, R.id.security_normal_state)).setText(bean.securityState);
        return convertView;
    }
}
