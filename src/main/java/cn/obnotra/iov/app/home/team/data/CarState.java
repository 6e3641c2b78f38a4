package cn.obnotra.iov.app.home.team.data;

/**
 * What the map shows about a car's live state: normal, engine off, no mobile data, no GPS fix, or
 * no signal at all.
 */
public enum CarState {
    NORMAL, NO_FIRE, NO_GPRS, NO_GPS, NO_SIGNAL
}
