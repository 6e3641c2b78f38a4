package cn.obnotra.iov.app.publics;

/**
 * One row of an authorisation list: dataType 1 the personal header, 2 the car header, 3 a personal
 * data item, 4 a car data item (data set for 3 and 4); isChoose: the user shares it.
 */
public class AuthItem {
    public int dataType;
    public boolean isChoose;
    public AuthorizationParseHelper.ComplexVal data;

    public AuthItem(int dataType, AuthorizationParseHelper.ComplexVal data, boolean isChoose) {
        this.dataType = dataType;
        this.data = data;
        this.isChoose = isChoose;
    }
}
