package cn.obnotra.iov.app.messages.voice.msc.result;

/**
 * What a car-chat utterance became: its result type, my text, the car's answer, a navigation
 * destination, whether the answer may be read out ("0": no) and the matched scene.
 */
public class SpeechMsg {
    public String type;
    public String sendTxt;
    public String receiveTxt;
    public String endLoc;
    public String isplayable;
    public Scene scene;
}
