package cn.obnotra.iov.app.car.typechoose;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One model year of a series. When it comes in several displacements, each is a DpmItem with its
 * own model id (kid), fuel grade and maintenance interval; else the year's own values apply.
 */
public class CarModelBean implements Serializable {

    public String yearName;
    public String kid;
    public String fuelType;
    public String interval;
    public ArrayList<DpmItem> allDpm;

    public boolean isHasDpm() {
        return allDpm != null && !allDpm.isEmpty();
    }

    public static class DpmItem implements Serializable {
        public String kid;
        public String fuelType;
        public String interval;
        /** The displacement as shown, e.g. "1.6L". */
        public String dpm;
    }
}
