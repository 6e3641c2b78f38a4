/*
 * One row of car_info, mapped column by column through @Column on public fields. As a group
 * member, the car is identified by its car id, and a missing or empty car id marks the row as
 * empty. The device and verify helpers turn raw status codes into booleans. The nested comparator
 * and segmentor let lists of cars be ordered by add time or split by device binding.
 */
package cn.obnotra.iov.app.data.content;

import cn.obnotra.iov.app.util.ListSortUtils;

import java.util.Comparator;

/**
 * A car (table car_info): my cars (owner_id = me) and cars met in groups. Device bind status "1"
 * bound; device type "2" enterprise device; verify status 2 verified.
 */
public class CarInfo extends TableContent implements GroupMemberContent {

    @Column("car_id") public String carId;
    @Column("owner_id") public String ownerId;
    @Column("plate_num") public String plateNum;
    @Column("engine_num") public String engineNum;
    @Column("vin") public String vin;
    @Column("vfn") public String vfn;
    @Column("nickname") public String nickname;
    @Column("avatar_path") public String avatarPath;
    @Column("car_device_code") public String carDeviceCode;
    @Column("service_org_id") public String serviceOrgId;
    @Column("sos_tel_num") public String sosTelNum;
    /**
     * The car's group id is stored in the car_group_id column.
     */
    @Column("car_group_id") public String groupId;
    @Column("car_device_type") public String carDeviceType;
    @Column("car_device_online_status") public String carDeviceOnlineStatus;
    @Column("appearance_image_url") public String appearanceImageUrl;
    @Column("car_device_bind_status") public String carDeviceBindStatus;
    @Column("displacement") public String displacement;
    @Column("typename") public String typename;
    @Column("modelname") public String modelname;
    @Column("addtime") public long addtime;
    @Column("car_brand_path") public String carBrandPath;
    @Column("car_verify_status") public int carVerifyStatus;
    @Column("by_fill") public int byFill;
    @Column("bx_fill") public int bxFill;
    @Column("model_id") public String modelId;
    @Column("type_id") public String typeId;

    @Override
    public String getTableName() {
        return "car_info";
    }

    @Override
    public String getMemberId() {
        // The car id serves as the member id wherever cars are handled as group members.
        return carId;
    }

    @Override
    public boolean isEmptyContent() {
        return carId == null || carId.isEmpty();
    }

    /** Nickname, or the plate when the car has none. */
    public String getDisplayName() {
        // An empty nickname counts as none; the plate is returned as it is, even if null.
        return nickname == null || nickname.isEmpty() ? plateNum : nickname;
    }

    /**
     * Raw code; 2 means verified.
     */
    public int getCarVerifyStatus() {
        return carVerifyStatus;
    }

    public boolean isCarDeviceBound() {
        // Constant first, so a null status gives false instead of throwing.
        return "1".equals(carDeviceBindStatus);
    }

    public boolean isCarDeviceTypeEnterprise() {
        return isCarDeviceTypeEnterprise(carDeviceType);
    }

    /**
     * Static form so raw device type strings can be checked without a CarInfo object.
     */
    public static boolean isCarDeviceTypeEnterprise(String deviceType) {
        return "2".equals(deviceType);
    }

    /** Oldest added car first. */
    public static class CarAddTimeComparator implements Comparator<CarInfo> {
        @Override
        public int compare(CarInfo a, CarInfo b) {
            // Long.compare avoids the overflow that subtracting two long times and casting to int
            // could cause. An addtime of 100 sorts before 200.
            return Long.compare(a.addtime, b.addtime);
        }
    }

    /** Cars in the order they were registered (added) by the user. */
    public static class CarRegisterTimeComparator extends CarAddTimeComparator {
    }

    /** Cars with a bound device before the others. */
    public static class CarBandSegmentor implements ListSortUtils.Segmentor<CarInfo> {
        @Override
        public int getSegment(CarInfo car) {
            // Segment 0 holds cars with a bound device and segment 1 the rest, including cars with
            // a null status.
            return car.isCarDeviceBound() ? 0 : 1;
        }
    }
}
