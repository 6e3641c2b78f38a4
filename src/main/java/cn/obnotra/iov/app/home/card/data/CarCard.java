package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCard;

/**
 * Card of a car's chat. The car is its pair member; its display name and avatar are shown.
 */
public class CarCard extends GroupChatCard {

    public CarInfo carInfo;

    public CarCard(CardsData data, String groupId) {
        super(data, groupId, TYPE_CAR);
    }

    @Override
    public void update() {
        super.update();
        String carId = getPairMemberId();
        carInfo = carId == null ? null : mData.idToCar.get(carId);
        if (carInfo != null) {
            mName = carInfo.getDisplayName();
            mAvatarPath = carInfo.avatarPath;
        }
    }
}
