package cn.obnotra.iov.app.webapi.bean;

/**
 * A member of a team (location sharing) being created: its id, its type (1 user, 2 car) and 1 in
 * ishead for the car that leads the team.
 */
public class TeamCreateRequest {
    public String mid;
    public int mtype;
    public int ishead;
}
