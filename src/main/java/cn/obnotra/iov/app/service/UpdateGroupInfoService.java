package cn.obnotra.iov.app.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import cn.obnotra.iov.app.sys.AppHelper;
import cn.obnotra.iov.app.webapi.GroupWebService;
import cn.obnotra.iov.app.webapi.callback.GetGroupInfoAndMemberTaskCallback;

import java.util.ArrayList;
import java.util.Set;

/**
 * Fetches and stores the info and members of the group chats whose group info is missing
 * locally, one request after the other on the service's thread.
 */
public final class UpdateGroupInfoService extends IntentService {

    private static final String TAG = UpdateGroupInfoService.class.getSimpleName();

    private static final String EXTRA_USER_ID = "EXTRA_USER_ID";

    private static final String EXTRA_GROUP_IDS = "EXTRA_GROUP_IDS";

    public UpdateGroupInfoService() {
        super(TAG);
    }

    public static void putGroupIds(Context context, String userId, Set<String> groupIds) {
        Intent i = new Intent(context, UpdateGroupInfoService.class);
        i.putExtra(EXTRA_USER_ID, userId);
        i.putStringArrayListExtra(EXTRA_GROUP_IDS, new ArrayList<>(groupIds));
        context.startService(i);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The ids belong to the user who asked; after a switch of account they are dropped.
        if (intent == null || !String.valueOf(AppHelper.getInstance().getUserId())
                .equals(intent.getStringExtra(EXTRA_USER_ID))) {
            return;
        }
        ArrayList<String> groupIds = intent.getStringArrayListExtra(EXTRA_GROUP_IDS);
        if (groupIds != null) {
            for (String groupId : groupIds) {
                GroupWebService.getInstance().getGroupInfoAndMember(false, groupId,
                        new GetGroupInfoAndMemberTaskCallback());
            }
        }
    }
}
