package cn.obnotra.iov.app.kplay.events;

/**
 * 目录、收藏或下载数据变了，列表重新读取
 */
public class KplayRefershEvent {
}
