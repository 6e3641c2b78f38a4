package cn.obnotra.iov.app.sys.eventbus.events;

/** The important messages of the cars changed on the server; reload them. */
public class CarImportMessageChangeEvent {
}
