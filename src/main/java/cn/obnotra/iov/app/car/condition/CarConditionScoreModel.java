package cn.obnotra.iov.app.car.condition;

import java.io.Serializable;
import java.util.List;

/**
 * A stored condition check: its score and the errors of each of its six check nodes (dl, cs, xh,
 * dp, sj, xc). A node whose items are null passed.
 */
public class CarConditionScoreModel implements Serializable {
    public String score;
    public Node dl;
    public Node cs;
    public Node xh;
    public Node dp;
    public Node sj;
    public Node xc;

    public static class Node implements Serializable {
        public List<CarConditionErrorEntity> items;
    }
}
