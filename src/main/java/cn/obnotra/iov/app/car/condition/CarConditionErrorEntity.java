package cn.obnotra.iov.app.car.condition;

import java.io.Serializable;

/**
 * One error of a condition check: what is wrong and what it means.
 */
public class CarConditionErrorEntity implements Serializable {
    public String title;
    public String des;
}
