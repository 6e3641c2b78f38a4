package cn.obnotra.iov.app.sys.eventbus.events;

/** Open the comment input of the activity detail (true) or close it. */
public class CommentActivityEvent {

    private final boolean comment;

    public CommentActivityEvent(boolean comment) {
        this.comment = comment;
    }

    public boolean isComment() {
        return comment;
    }
}
