package cn.obnotra.iov.app.discovery.life.entity;

/**
 * Marker row after the items that are new since the last refresh.
 */
public class RefreshEntity {
}
