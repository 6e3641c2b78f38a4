/*
 * Holds one violation record as a serializable bean, so a list of them can travel in an Intent
 * extra; hasHandle reads the handled state from type.
 */
package cn.obnotra.iov.app.car;

import java.io.Serializable;

/**
 * One traffic violation as the lists show it. date is epoch milliseconds in text; type is the
 * server's handled flag (1 dealt with, 0 not).
 */
public class BreakRuleEntity implements Serializable {

    private String id;
    private String date;
    private String address;
    private String content;
    private String money;
    private String score;
    /**
     * Stays 0 when no value was set, because setType maps null to 0; hasHandle treats only exactly
     * 1 as handled.
     */
    private int type;

    public boolean hasHandle() {
        return type == 1;
    }

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getDate() { return date; }
    public void setDate(String date) { this.date = date; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getMoney() { return money; }
    public void setMoney(String money) { this.money = money; }
    public String getScore() { return score; }
    public void setScore(String score) { this.score = score; }
    public int getType() { return type; }
    /**
     * Takes a boxed Integer so a missing value can arrive as null; unboxing null would throw, so
     * it becomes 0 (not handled).
     */
    public void setType(Integer type) { this.type = type == null ? 0 : type; }
}
