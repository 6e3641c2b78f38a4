package cn.obnotra.iov.app.home.team.util;

import cn.obnotra.iov.app.webapi.task.GroupTeamStatusTask;

import java.util.List;

/**
 * Receives the team state of each asked group (its gid and the team's end time in seconds).
 */
public interface TeamStatusCallback {
    void teamStatus(List<GroupTeamStatusTask.ResJO.Result.GroupStatusInfo> gids);
}
