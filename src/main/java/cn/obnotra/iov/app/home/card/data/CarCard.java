/*
 * Card for a car chat. It looks up the paired car in the shared snapshot by the chat's pair member
 * id, then takes the car's avatar and a display name, falling back to the controller's default car
 * name. View type 1 sets it apart from the other chat cards here, which return 2.
 */
package cn.obnotra.iov.app.home.card.data;

import cn.obnotra.iov.app.data.content.CarInfo;
import cn.obnotra.iov.app.home.card.CardsController;
import cn.obnotra.iov.app.home.card.data.base.GroupChatCardBase;
import cn.obnotra.iov.app.util.MyTextUtils;

public class CarCard extends GroupChatCardBase {

    public CarInfo carInfo;

    public CarCard(CardsData super_card_data, String groupId) {
        super(super_card_data, groupId);
    }

    @Override
    protected void onUpdateData() {
        carInfo = mChatsData.idToCar.get(mGroupChat.pairMemberId);
        if (carInfo != null) {
            mAvatarPath = carInfo.avatarPath;

            // Name priority is nickname, then plate number, then the default. For example, an
            // empty nickname with a plate of "A123" gives "A123".
            if (MyTextUtils.isNotEmpty(carInfo.nickname)) {
                mName = carInfo.nickname;
            } else if (MyTextUtils.isNotEmpty(carInfo.plateNum)) {
                mName = carInfo.plateNum;
            }
        }
        if (MyTextUtils.isEmpty(mName)) {
            mName = CardsController.getInstance().getDefaultCarName();
        }

        updateContentBase();
        updateTimeStringBase();
    }

    @Override
    protected void onResetData() {
    }

    @Override
    public int getViewType() {
        return 1;
    }
}
