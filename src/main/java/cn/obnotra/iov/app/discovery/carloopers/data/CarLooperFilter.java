package cn.obnotra.iov.app.discovery.carloopers.data;

/**
 * The car-friends filter the user chose, kept in preferences: a quick choice (all, men, women,
 * groups) or the detailed one (MORE) with its values and the chosen brand or type name.
 */
public class CarLooperFilter {

    public enum CarlooperSearchType {
        ALL, MAN, WOMAN, GROUP, MORE
    }

    public CarlooperSearchType mType = CarlooperSearchType.ALL;
    public String mBrandOrTypeName;
    public FilterValue mValue = new FilterValue();

    /**
     * sex 0 any, 1 man, 2 woman; age band 0 any, 1..4; order 1 distance, 2 last online;
     * typeorbrand 0 any, 1 same brand, 2 same type, 3 another brand, 4 another type (with its id).
     */
    public static class FilterValue {
        public int sex;
        public int age;
        public int order = 1;
        public int typeorbrand;
        public String typeorbrandid = "";
    }
}
