/*
 * Fills one timeline row from an Event. The event's type is matched against the event
 * configuration in shared preferences, which gives the row its name and picture. bind also sets
 * the row's tap, which passes the event's url to the listener.
 */
package cn.obnotra.iov.app.car.events;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.report.bean.Event;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.SharedPreferencesUtils;
import cn.obnotra.iov.app.util.TimeUtils;
import cn.obnotra.iov.app.webapi.bean.ReportConfigData;
import cn.cstonline.peldeno3.R;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * One event of the car's timeline: its date, the configured event's picture and name, its text.
 * A tap opens the event's url.
 */
public class MemorabiliaHolder extends RecyclerView.ViewHolder {

    /**
     * Receives the url of a tapped event; it is called only for a non-empty url.
     */
    public interface onEventClickListener {
        void onEventClick(String url);
    }

    private final Context mContext;
    private final TextView mTime;
    private final ImageView mIcon;
    private final TextView mName;
    private final TextView mContent;

    public MemorabiliaHolder(Context context, View itemView) {
        super(itemView);
        mContext = context;
        mTime = (TextView) itemView.findViewById(R.id.memorabilia_time);
        mIcon = (ImageView) itemView.findViewById(R.id.memorabilia_icon);
        mName = (TextView) itemView.findViewById(R.id.memorabilia_name);
        mContent = (TextView) itemView.findViewById(R.id.memorabilia_content);
    }

    public void bind(final Event event, final onEventClickListener listener) {
        // event.time is multiplied by 1000L to get milliseconds; the long literal keeps the
        // product from overflowing int, as 1,500,000,000 times 1000 would.
        mTime.setText(TimeUtils.getDate(event.time * 1000L, "yyyy/MM/dd HH:mm"));
        mContent.setText(event.content);
        // With no matching config, the name is empty and the image loader is given a null uri.
        ReportConfigData.ReportEvent.Event config = configEvent(event.type);
        mName.setText(config == null ? "" : config.name);
        ImageLoader.getInstance().displayImage(config == null ? null : config.url1, mIcon);
        // The listener is replaced on every bind, so a recycled row reports the event it now
        // shows.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && MyTextUtils.isNotEmpty(event.url)) {
                    listener.onEventClick(event.url);
                }
            }
        });
    }

    private ReportConfigData.ReportEvent.Event configEvent(int type) {
        // The configuration is read on every bind and scanned in order; the first entry with the
        // same id wins, and null entries are skipped.
        ReportConfigData.ReportEvent events = SharedPreferencesUtils.getPeldenoReportData(mContext, ReportConfigData.ReportEvent.class);
        if (events != null && events.data != null) {
            for (ReportConfigData.ReportEvent.Event e : events.data) {
                if (e != null && e.id == type) {
                    return e;
                }
            }
        }
        return null;
    }
}
