package cn.obnotra.iov.app.chat.util;

/**
 * Where chat photos come from: a chat group's messages or the public-account helper's.
 */
public enum ChatType {
    GROUP,
    PUBLIC_HELPER
}
