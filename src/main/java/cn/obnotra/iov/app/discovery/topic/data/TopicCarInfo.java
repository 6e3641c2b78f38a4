package cn.obnotra.iov.app.discovery.topic.data;

/**
 * A car offered for quoting car data in a topic.
 */
public class TopicCarInfo {
    public String carId;
    public String carName;
    public String imagePath;
    public boolean isBind;
    public boolean isSelected;
}
