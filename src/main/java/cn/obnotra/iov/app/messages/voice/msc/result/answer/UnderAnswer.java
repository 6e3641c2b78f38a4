package cn.obnotra.iov.app.messages.voice.msc.result.answer;

/**
 * A question-and-answer understanding: the question and the answer's text.
 */
public class UnderAnswer {
    public String text;
    public Answer answer;

    public static class Answer {
        public String type;
        public String text;
    }
}
