package cn.obnotra.iov.app.sys.eventbus.events;

/** One of my comments was deleted. */
public class MyCommentDeleteEvent {

    private final String commentId;

    public MyCommentDeleteEvent(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentId() {
        return commentId;
    }
}
