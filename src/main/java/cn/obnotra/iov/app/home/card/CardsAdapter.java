/*
 * Builds each row straight from the CardsController singleton, so counts and positions follow that
 * shared list, and whoever changes it must notify this adapter. A tap logs a statistics event and
 * routes by card type to a chat screen. For notification cards it routes by notify type to a
 * notification list. A long press asks for confirmation, then DeleteCardTask deletes the card's
 * database rows in the background. Only on success does it remove the card from the controller and
 * refresh the list, and the optional listener hears when the work starts and ends.
 */
package cn.obnotra.iov.app.home.card;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.data.database.DbHelperGroupChat;
import cn.obnotra.iov.app.data.database.DbHelperNotifySummary;
import cn.obnotra.iov.app.home.card.data.CarCard;
import cn.obnotra.iov.app.home.card.data.NotifyCard;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;
import cn.obnotra.iov.app.notify.dynamicmsg.DynamicNotifyActivity;
import cn.obnotra.iov.app.notify.eventmsg.EventNotifyActivity;
import cn.obnotra.iov.app.notify.groupmsg.AlertGroupMessagesActivity;
import cn.obnotra.iov.app.notify.scoremsg.ScoreNotifyActivity;
import cn.obnotra.iov.app.notify.servemsg.ServerNotifyActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.ui.AsyncProcessListener;
import cn.obnotra.iov.app.ui.CountIcon;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.statistics.PeldenoStatsCommonAgent;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;

/**
 * Rows of the home card list, as held by CardsController. A tap opens the chat or notification
 * list of the card; a long press offers to delete the card, which runs off the main thread.
 */
public class CardsAdapter extends RecyclerView.Adapter<CardsAdapter.CardHolder> {

    private final BaseActivity mActivity;
    /**
     * May be null; the delete then runs without start and end callbacks.
     */
    private final AsyncProcessListener mProcessListener;

    public CardsAdapter(BaseActivity activity, AsyncProcessListener listener) {
        mActivity = activity;
        mProcessListener = listener;
    }

    @Override
    public int getItemCount() {
        // Read live from the controller each time, not from a snapshot.
        return CardsController.getInstance().getCount();
    }

    /** Position of the card of the given car, or -1. */
    public int getCarViewPosition(String carId) {
        // Linear scan for the first car card with this car id. A null carId, or cards without car
        // info, never match, giving -1.
        CardsController controller = CardsController.getInstance();
        for (int i = 0; i < controller.getCount(); i++) {
            GroupChatCard card = controller.getCard(i);
            if (card instanceof CarCard && ((CarCard) card).carInfo != null
                    && carId != null && carId.equals(((CarCard) card).carInfo.carId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public CardHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.home_card_item, parent, false);
        return new CardHolder(view);
    }

    @Override
    public void onBindViewHolder(CardHolder holder, int position) {
        // Captured final by the listeners below, so a tap acts on the card bound here, not on
        // whatever later sits at this position.
        final GroupChatCard card = CardsController.getInstance().getCard(position);
        holder.name.setText(card.getName());
        holder.content.setText(card.getContent());
        holder.time.setText(card.getTimeString());
        CardsAdapterHelper.setUnreadView(card.getUnreadCount(), holder.unread);
        if (card.isInTeam()) {
            ViewUtils.visible(holder.team);
        } else {
            ViewUtils.gone(holder.team);
        }
        // Cancels any avatar load still pending for this reused view before setting the default,
        // so an earlier row's image can't land here.
        ImageLoaderHelper.cancelDisplayTask(holder.avatar);
        holder.avatar.setImageResource(card instanceof CarCard ? R.drawable.icon_def_avatar_car
                : R.drawable.none_avatar_icon);
        // An empty path keeps the default: the car image for car cards, the generic one otherwise.
        if (MyTextUtils.isNotEmpty(card.getAvatarPath())) {
            ImageLoaderHelper.displayAvatar(card.getAvatarPath(), holder.avatar);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCard(card);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                askDeleteCard(card);
                // true consumes the long press, so no click follows it.
                return true;
            }
        });
    }

    private void openCard(GroupChatCard card) {
        PeldenoStatsCommonAgent.onEvent(mActivity, "1100001002", String.valueOf(card.type));
        String groupId = card.getGroupId();
        String pairId = card.getPairMemberId();
        // Circle and person cards both open the circle chat and differ only in the string passed.
        // Car, service provider and public cards also pass the pair member id, and any other type
        // does nothing.
        switch (card.type) {
            case GroupChatCard.TYPE_CIRCLE:
                ActivityNav.chat().startCircleChat(mActivity, groupId, "6", mActivity.getPageInfo());
                break;
            case GroupChatCard.TYPE_PERSON:
                ActivityNav.chat().startCircleChat(mActivity, groupId, "1", mActivity.getPageInfo());
                break;
            case GroupChatCard.TYPE_CAR:
                ActivityNav.chat().startCarChat(mActivity, groupId, pairId, null);
                break;
            case GroupChatCard.TYPE_4S:
                ActivityNav.chat().startServiceProviderChat(mActivity, pairId, groupId, card.getMerchantType(), card.getName());
                break;
            case GroupChatCard.TYPE_PUBLIC:
                ActivityNav.publicAccount().startPublicChatActivity(mActivity, pairId, groupId, card.getName(), null);
                break;
            case GroupChatCard.TYPE_NOTIFY:
                // The cast relies on every TYPE_NOTIFY card being a NotifyCard.
                openNotify(((NotifyCard) card).notifyType);
                break;
            default:
                break;
        }
    }

    private void openNotify(String type) {
        Class<?> target;
        // Type 88 opens friend requests directly and returns; 89, 91, 92 and 93 each pick a
        // notification list. Any other type, e.g. 90, falls to the score list.
        switch (type) {
            case "88":
                ActivityNav.user().startFriendRequest(mActivity, mActivity.getPageInfo());
                return;
            case "89":
                target = ServerNotifyActivity.class;
                break;
            case "91":
                target = DynamicNotifyActivity.class;
                break;
            case "92":
                target = AlertGroupMessagesActivity.class;
                break;
            case "93":
                target = EventNotifyActivity.class;
                break;
            default:
                target = ScoreNotifyActivity.class;
                break;
        }
        mActivity.startActivity(new Intent(mActivity, target));
    }

    private void askDeleteCard(final GroupChatCard card) {
        DialogUtils.showAlertDialogChoose(mActivity, mActivity.getString(R.string.tip),
                mActivity.getString(R.string.home_card_delete_prompt), mActivity.getString(R.string.confirm),
                mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Only the confirm button starts the delete; cancel just closes the
                        // dialog.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            new DeleteCardTask(card).execute();
                        }
                    }
                });
    }

    /**
     * Deletes in the background and updates the list on the main thread; the card object, not a
     * position, says what to remove.
     */
    private class DeleteCardTask extends AsyncTask<Void, Void, Boolean> {
        private final GroupChatCard mCard;

        DeleteCardTask(GroupChatCard card) {
            mCard = card;
        }

        @Override
        protected void onPreExecute() {
            // Lets the host show progress; the matching end call comes in onPostExecute whatever
            // the result.
            if (mProcessListener != null) {
                mProcessListener.onProcessStart();
            }
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            String userId = AppHelper.getInstance().getUserId();
            // Notification cards are deleted from the notify summary table by notify type, all
            // others from the group chat table by group id.
            if (mCard instanceof NotifyCard) {
                return DbHelperNotifySummary.deleteNotify(userId, ((NotifyCard) mCard).notifyType);
            }
            // A negative count from deleteGroupChat means failure; 0 or more counts as success.
            return DbHelperGroupChat.deleteGroupChat(userId, mCard.getGroupId()) >= 0;
        }

        @Override
        protected void onPostExecute(Boolean success) {
            if (mProcessListener != null) {
                mProcessListener.onProcessEnd();
            }
            // On failure the card stays in the list and only the end callback is seen.
            if (success) {
                CardsController.getInstance().removeCard(mCard);
                // Rebinds every row, since the removed card's position isn't tracked.
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Finds the row's views once per holder, so each bind skips the view-tree search.
     */
    static class CardHolder extends RecyclerView.ViewHolder {
        final ImageView avatar;
        final TextView name;
        final TextView content;
        final TextView time;
        final TextView team;
        final CountIcon unread;

        CardHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.home_card_avatar);
            name = (TextView) view.findViewById(R.id.home_card_name);
            content = (TextView) view.findViewById(R.id.home_card_content);
            time = (TextView) view.findViewById(R.id.home_card_time);
            team = (TextView) view.findViewById(R.id.home_card_team);
            unread = (CountIcon) view.findViewById(R.id.home_card_unread);
        }
    }
}
