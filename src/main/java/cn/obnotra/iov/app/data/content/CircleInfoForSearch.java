package cn.obnotra.iov.app.data.content;

import java.util.ArrayList;

/** A circle as searched on the contact screen: its name and the display names of its members. */
public class CircleInfoForSearch {
    public String groupId;
    public String groupName;
    public String groupHead;
    public ArrayList<String> memberNames = new ArrayList<>();
}
