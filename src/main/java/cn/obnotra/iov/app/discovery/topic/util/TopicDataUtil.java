/*
 * Static helpers without state. The two converters split a TopicResJo into the publisher part and
 * the body part that the topic views show. addCarLayout, getDistance, getImagePathList and getType
 * turn server values into rows, text, arrays and marks. The dialog helpers build a
 * CommonActionDialog, dismiss it on any pick and report the pick through a callback or by copying
 * to the clipboard.
 */
package cn.obnotra.iov.app.discovery.topic.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cst.android.widget.AdjustBoundsImageGrayView;
import com.cylemex.android.imageloader.ImageLoaderHelper;

import java.util.ArrayList;
import java.util.List;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.bmap.model.PeldenoMapLatLng;
import cn.obnotra.iov.app.bmap.util.PeldenoMapUtils;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailContent;
import cn.obnotra.iov.app.discovery.topic.data.TopicDetailTop;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ui.ActionDialogAdapter;
import cn.obnotra.iov.app.util.ui.CommonActionDialog;
import cn.obnotra.iov.app.webapi.entity.BindCarResJo;
import cn.obnotra.iov.app.webapi.entity.PhotoResJo;
import cn.obnotra.iov.app.webapi.entity.TopicResJo;
import cn.obnotra.iov.app.widget.customtext.CustomTextView;
import cn.cstonline.peldeno3.R;

/**
 * Helpers shared by the topic screens: car rows, distances, marks, the publisher's home and the
 * operate and copy dialogs.
 */
public final class TopicDataUtil {

    /**
     * Called by showOperateBtnDialog: cancelCollect for the first item of a collected topic,
     * deleteOrReportOperate for the delete or report item.
     */
    public interface TopicOperateCallBack {
        void cancelCollect();

        void deleteOrReportOperate();
    }

    private TopicDataUtil() {
    }

    /**
     * Fills layout with one row per car (logo grayed when no device is bound, the V mark when the
     * licence is verified), at most five.
     */
    public static void addCarLayout(Context context, ArrayList<BindCarResJo> cars, LinearLayout layout) {
        // Old rows are removed first, so a second call replaces the rows instead of adding to
        // them.
        layout.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        // With seven cars only the first five rows are made; fewer cars give fewer rows.
        for (int i = 0; i < cars.size() && i < 5; i++) {
            BindCarResJo car = cars.get(i);
            View row = inflater.inflate(R.layout.topics_item_car_layout, layout, false);
            AdjustBoundsImageGrayView avatar = (AdjustBoundsImageGrayView) row.findViewById(R.id.car_avatar);
            // The default logo is set before loading, so it shows until the brand model arrives;
            // bind 0 is passed as the gray flag.
            avatar.setImageResource(R.drawable.icon_def_avatar_car);
            ImageLoaderHelper.displayCarModel(car.carbrand, avatar, car.bind == 0);
            ((TextView) row.findViewById(R.id.car_name)).setText(car.nick);
            ((ImageView) row.findViewById(R.id.car_certify_create_v)).setVisibility(car.verify_state == 2 ? View.VISIBLE : View.GONE);
            layout.addView(row);
        }
    }

    /**
     * Distance from me to a point: "<500m" under 500 m, whole metres under 1 km, else km with one
     * decimal; "" for a point without coordinates.
     */
    public static String getDistance(PeldenoMapLatLng me, double lat, double lng) {
        // 0,0 is read as a point without coordinates.
        if (me == null || (lat == 0 && lng == 0)) {
            return "";
        }
        double d = PeldenoMapUtils.getDistance(me, new PeldenoMapLatLng(lat, lng));
        // A negative distance from the map utility also gives "".
        if (d < 0) {
            return "";
        } else if (d < 500) {
            return "<500m";
        } else if (d < 1000) {
            return (int) d + "m";
        }
        return String.format("%.1fkm", d / 1000);
    }

    public static String[] getImagePathList(List<PhotoResJo> photos) {
        ArrayList<String> paths = new ArrayList<>();
        // null gives an empty array; order is kept and a null path is copied as null.
        if (photos != null) {
            for (PhotoResJo photo : photos) {
                paths.add(photo.path);
            }
        }
        return paths.toArray(new String[paths.size()]);
    }

    /**
     * Marks for {top, perf, vote}: each flag that is 1 gives its mark, in that order.
     */
    public static CustomTextView.FrontType[] getType(int[] flags) {
        CustomTextView.FrontType[] all = {CustomTextView.FrontType.TOP, CustomTextView.FrontType.PERF, CustomTextView.FrontType.VOTE};
        List<CustomTextView.FrontType> types = new ArrayList<>();
        // Flags beyond the third are ignored and only the value 1 counts: {1, 0, 1} gives [TOP,
        // VOTE], {2} gives nothing.
        for (int i = 0; i < flags.length && i < all.length; i++) {
            if (flags[i] == 1) {
                types.add(all[i]);
            }
        }
        return types.toArray(new CustomTextView.FrontType[types.size()]);
    }

    public static void setUserInfoNav(BaseActivity activity, String uid, String nickname) {
        ActivityNav.user().startFriendHomeNotFromPublic(activity, uid, nickname, activity.getPageInfo(), -1);
    }

    /**
     * Action sheet of a topic: "cancel collection" first when it is collected, then "delete" for
     * my own topic or "report" for another's.
     */
    public static void showOperateBtnDialog(Context context, final boolean isCollected, boolean isMyself,
                                            final TopicOperateCallBack callBack) {
        final CommonActionDialog dialog = new CommonActionDialog(context);
        List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
        if (isCollected) {
            items.add(new ActionDialogAdapter.FontColor(context.getString(R.string.cancel_collect)));
        }
        // Collected: item 0 is cancel collection and item 1 is delete or report. Not collected:
        // item 0 is delete or report.
        items.add(new ActionDialogAdapter.FontColor(context.getString(isMyself ? R.string.delete : R.string.report)));
        dialog.addDialogContent(items);
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                dialog.dismiss();
                // Every position except 0 on a collected topic goes to deleteOrReportOperate, as
                // does every position on a topic that is not collected.
                if (isCollected && position == 0) {
                    callBack.cancelCollect();
                } else {
                    callBack.deleteOrReportOperate();
                }
            }
        });
        dialog.show();
    }

    /**
     * Action sheet offering to copy the text to the clipboard.
     */
    public static void showTextLongClickDialog(final Context context, final String text) {
        final CommonActionDialog dialog = new CommonActionDialog(context);
        List<ActionDialogAdapter.FontColor> items = new ArrayList<>();
        items.add(new ActionDialogAdapter.FontColor(context.getString(R.string.copy)));
        dialog.addDialogContent(items);
        // The sheet has a single item, so any pick copies; the clip label is "topic".
        dialog.addOnClickListener(new RecyclerItemClickListener() {
            @Override
            public void onRecyclerItemClick(int position) {
                dialog.dismiss();
                ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                cm.setPrimaryClip(ClipData.newPlainText("topic", text));
                ToastUtils.show(context, context.getString(R.string.copy_success));
            }
        });
        dialog.show();
    }

    /**
     * The publisher row of a topic (a topic without a publisher type is a user's).
     */
    public static TopicDetailTop toTop(TopicResJo topic) {
        TopicDetailTop top = new TopicDetailTop();
        top.topicId = topic.subid;
        top.promulgatorId = topic.uid;
        // A missing ptype counts as a user publisher, so a tap on the avatar still opens the home.
        top.promulgatorType = topic.ptype == null ? "1" : topic.ptype;
        top.nickname = topic.nickname;
        top.avatar = topic.path;
        top.publishTime = topic.ptime;
        // vip, lv and sex are not set here and keep their defaults.
        top.distance = topic.dist;
        return top;
    }

    /**
     * Copies the marks and the list references as they are, so the lists are shared with topic,
     * not copied.
     */
    public static TopicDetailContent toContent(TopicResJo topic) {
        TopicDetailContent content = new TopicDetailContent();
        content.topicContent = topic.content;
        content.top = topic.top;
        content.perf = topic.perf;
        content.vote = topic.vote;
        content.topicImages = topic.pics;
        content.quoteInfo = topic.quote;
        return content;
    }
}
