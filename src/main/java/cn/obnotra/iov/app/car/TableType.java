package cn.obnotra.iov.app.car;

/**
 * Which provinces a plate picker table holds: all, or those of one letter range.
 */
public enum TableType {
    ALL, AToH, IToP, QToZ
}
