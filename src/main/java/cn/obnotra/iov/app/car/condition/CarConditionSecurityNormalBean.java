package cn.obnotra.iov.app.car.condition;

/**
 * A label and its state, as a normal security or driving result lists them.
 */
public class CarConditionSecurityNormalBean {
    public String securityTitle;
    public String securityState;
}
