/*
 * Shows a list of car chat shortcut commands in a GridView, each cell with its icon and label.
 * newInstance stores the list in the fragment arguments, and onCreateView reads it back and builds
 * the grid. A tap hands the tapped command to the callback registered with addCallBack.
 */
package cn.obnotra.iov.app.chat;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.ui.ViewHolder;
import cn.cstonline.peldeno3.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One page (up to 8) of the car chat's shortcut commands; a tap goes to the callback.
 */
public class CaChatBarFragment extends Fragment {

    /**
     * Arguments key under which newInstance stores the command list.
     */
    private static final String ARG_ITEMS = "car_chat_commond_items";

    /** A shortcut: its code, label and icon, and the text of my bubble. */
    public static class CarChatCommondItem implements Serializable {
        public String commond;
        public String displayText;
        public String commondText;
        public int imgSrc;
    }

    public interface MyCallBack {
        void onItemClick(CarChatCommondItem commondItem);
    }

    /**
     * Not kept in the arguments, so it has to be set again through addCallBack when the framework
     * re-creates the fragment; until then taps are ignored.
     */
    private MyCallBack mCallBack;

    public static CaChatBarFragment newInstance(ArrayList<CarChatCommondItem> items) {
        CaChatBarFragment fragment = new CaChatBarFragment();
        Bundle args = new Bundle();
        // The ArrayList and its items are Serializable, so the whole list can go into the Bundle.
        args.putSerializable(ARG_ITEMS, items);
        fragment.setArguments(args);
        return fragment;
    }

    public void addCallBack(MyCallBack callBack) {
        mCallBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_car_chat_bar, container, false);
        // Without arguments the grid is simply empty.
        @SuppressWarnings("unchecked")
        final ArrayList<CarChatCommondItem> items = getArguments() == null ? new ArrayList<CarChatCommondItem>()
                : (ArrayList<CarChatCommondItem>) getArguments().getSerializable(ARG_ITEMS);
        GridView grid = (GridView) view.findViewById(R.id.car_chat_bar_grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public CarChatCommondItem getItem(int position) {
                return items.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.car_chat_bar_item, parent, false);
                }
                ImageView icon = ViewHolder.get(convertView, R.id.car_chat_bar_item_icon);
                TextView text = ViewHolder.get(convertView, R.id.car_chat_bar_item_text);
                // imgSrc is taken as a drawable resource id.
                icon.setImageResource(getItem(position).imgSrc);
                text.setText(getItem(position).displayText);
                return convertView;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Taps made before a callback is registered do nothing.
                if (mCallBack != null) {
                    // The list the grid draws from is the same one read here, so the tapped
                    // position indexes the same command.
                    mCallBack.onItemClick(items.get(position));
                }
            }
        });
        return view;
    }
}
