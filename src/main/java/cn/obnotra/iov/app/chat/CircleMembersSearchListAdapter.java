/*
 * A CircleMembersListAdapter that shows the members found by a search while also keeping the full
 * member list. Car owner names are looked up in the full list. The base adapter reports deletions
 * through a Holder, and the Holder removes the member from both lists and redraws. The Holder is
 * made before super so it can be passed up, then linked back to this adapter right after.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;

import cn.obnotra.iov.app.webapi.task.GetGroupInfoAndMemberTask;

import java.util.ArrayList;

/**
 * The members of a circle that match a search; a car's owner is looked up among all members.
 * In edit mode a deleted member leaves both lists.
 */
public class CircleMembersSearchListAdapter extends CircleMembersListAdapter {

    /**
     * Both lists belong to the caller and are edited in place when a member is removed.
     */
    private ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> mFoundMembers;
    private ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> mAllMembers;

    public CircleMembersSearchListAdapter(String userId, String circleId, Context context,
                                          ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> foundMembers,
                                          ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> allMembers, boolean isEdit) {
        // The Holder is made here because this cannot be referred to before super runs; the
        // private constructor links them.
        this(userId, circleId, context, foundMembers, allMembers, isEdit, new Holder());
    }

    private CircleMembersSearchListAdapter(String userId, String circleId, Context context,
                                           ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> foundMembers,
                                           ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> allMembers, boolean isEdit,
                                           Holder holder) {
        super(context, userId, circleId, holder, null, foundMembers);
        // Holder.success calls through this link, so it is set right after super.
        holder.adapter = this;
        mFoundMembers = foundMembers;
        mAllMembers = allMembers;
        setArguments(isEdit);
    }

    /**
     * Replaces both lists, hands the found list to the base, and reapplies the edit mode.
     */
    public void setArguments(ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> foundMembers,
                             ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> allMembers, boolean isEdit) {
        mFoundMembers = foundMembers;
        mAllMembers = allMembers;
        setDataList(foundMembers, null);
        setArguments(isEdit);
    }

    @Override
    public String getCarOwnerDisplayName(String mid) {
        if (mAllMembers != null) {
            for (GetGroupInfoAndMemberTask.ResJO.Member member : mAllMembers) {
                if (mid != null && mid.equals(member.mid)) {
                    return member.getCarOwnerName();
                }
            }
        }
        return "";
    }

    /**
     * Removing from both lists keeps the deleted member from coming back in a later search over
     * the full list.
     */
    private void remove(String mid, int type) {
        removeFrom(mFoundMembers, mid, type);
        removeFrom(mAllMembers, mid, type);
        notifyDataSetChanged();
    }

    private static void removeFrom(ArrayList<GetGroupInfoAndMemberTask.ResJO.Member> list, String mid, int type) {
        if (list == null) {
            return;
        }
        // Walking backwards lets remove(i) run without skipping the next element, and every
        // matching duplicate goes. A match needs the same mid and an mtype equal to the type as
        // text, for example type 2 with mtype "2".
        for (int i = list.size() - 1; i >= 0; i--) {
            GetGroupInfoAndMemberTask.ResJO.Member member = list.get(i);
            if (member != null && mid != null && mid.equals(member.mid) && String.valueOf(type).equals(member.mtype)) {
                list.remove(i);
            }
        }
    }

    /**
     * Handed to the base as its DropResult. success ignores the position and removes the member by
     * id and type.
     */
    private static class Holder implements DropResult {
        CircleMembersSearchListAdapter adapter;

        @Override
        public void success(int position, int type, String mid) {
            adapter.remove(mid, type);
        }
    }
}
