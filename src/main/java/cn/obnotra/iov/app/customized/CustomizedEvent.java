package cn.obnotra.iov.app.customized;

/**
 * Posted when the server changed the stored customisation, so that pages read it again.
 */
public class CustomizedEvent {
}
