package cn.obnotra.iov.app.discovery.life.entity;

/**
 * Search row at the top of the life list.
 */
public class SearchEntity {
}
