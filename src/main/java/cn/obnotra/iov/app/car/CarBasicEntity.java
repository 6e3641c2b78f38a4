package cn.obnotra.iov.app.car;

import java.io.Serializable;

/**
 * The basic data of a car shown on another user's car page (the page keeps a field of it only).
 */
public class CarBasicEntity implements Serializable {
}
