package cn.obnotra.iov.app.discovery.life.entity;

/**
 * Placeholder row shown when a refresh brings no items.
 */
public class EmptyEntity {
}
