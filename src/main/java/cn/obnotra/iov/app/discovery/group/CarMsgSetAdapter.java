/*
 * Holds a copy of the group's car list and binds each car to a row inflated from
 * car_msg_setting_item. Each holder receives the click listener given at construction.
 */
package cn.obnotra.iov.app.discovery.group;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.obnotra.iov.app.webapi.task.GetUserCarGroupMessageTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's cars in a group; a tap opens that car's message settings.
 */
public class CarMsgSetAdapter extends RecyclerView.Adapter<CarMsgSetHolder> {

    private final CarMsgSetHolder.OnItemClickListener mListener;
    private final List<GetUserCarGroupMessageTask.ResJO.Result.Cars> mCars = new ArrayList<>();

    public CarMsgSetAdapter(CarMsgSetHolder.OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Copies the given cars into the adapter's own list and redraws every row; null clears the
     * list, and adding or removing in the caller's list afterwards has no effect here.
     */
    public void setCarList(List<GetUserCarGroupMessageTask.ResJO.Result.Cars> cars) {
        mCars.clear();
        if (cars != null) {
            mCars.addAll(cars);
        }
        notifyDataSetChanged();
    }

    @Override
    public CarMsgSetHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CarMsgSetHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.car_msg_setting_item, parent, false), mListener);
    }

    @Override
    public void onBindViewHolder(CarMsgSetHolder holder, int position) {
        // Passes the row position and the last valid index, e.g. 2 when there are three cars.
        holder.setView(mCars.get(position), position, mCars.size() - 1);
    }

    @Override
    public int getItemCount() {
        return mCars.size();
    }
}
