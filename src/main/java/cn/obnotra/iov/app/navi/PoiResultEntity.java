/*
 * A mutable bean that travels in Intents and Bundles through Parcelable. writeToParcel writes the
 * nine fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order. Everything else is plain getters and setters with no checks.
 */
package cn.obnotra.iov.app.navi;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A place shown or chosen in the navigation screens (Baidu coordinates). type: 1 my position,
 * 3 a favourite, 4 a place nearby, 5 a place without distance; distance in metres.
 */
public class PoiResultEntity implements Parcelable {
    /**
     * ShareSetLocationActivity also sets type 2 for its search results.
     */
    private int type;
    private String name;
    private String address;
    private String city;
    private double latitude;
    private double longitude;
    private double distance;
    private String addressStreetNumber;
    private String addressDistrict;

    /**
     * Creates an empty entity to be filled field by field through the setters, as
     * ShareSetLocationActivity.showResult does.
     */
    public PoiResultEntity() {
    }

    /**
     * Must read the fields in exactly the order writeToParcel writes them; changing one side alone
     * shifts every later value.
     */
    protected PoiResultEntity(Parcel in) {
        type = in.readInt();
        name = in.readString();
        address = in.readString();
        city = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        distance = in.readDouble();
        addressStreetNumber = in.readString();
        addressDistrict = in.readString();
    }

    /**
     * Android needs this public static CREATOR to rebuild entities, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<PoiResultEntity> CREATOR = new Creator<PoiResultEntity>() {
        @Override
        public PoiResultEntity createFromParcel(Parcel in) {
            return new PoiResultEntity(in);
        }

        @Override
        public PoiResultEntity[] newArray(int size) {
            return new PoiResultEntity[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so there are no content flags.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings may be null; Parcel's writeString and readString carry null through.
        dest.writeInt(type);
        dest.writeString(name);
        dest.writeString(address);
        dest.writeString(city);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeDouble(distance);
        dest.writeString(addressStreetNumber);
        dest.writeString(addressDistrict);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * ShareSetLocationActivity stores 0 here when the current location is unknown.
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getAddressStreetNumber() {
        return addressStreetNumber;
    }

    public void setAddressStreetNumber(String addressStreetNumber) {
        this.addressStreetNumber = addressStreetNumber;
    }

    public String getAddressDistrict() {
        return addressDistrict;
    }

    public void setAddressDistrict(String addressDistrict) {
        this.addressDistrict = addressDistrict;
    }
}
