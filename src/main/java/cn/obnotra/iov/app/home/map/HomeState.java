package cn.obnotra.iov.app.home.map;

/**
 * HomeMenuControl reports these in the order normal → dropDowning → allScreen → dropUpping →
 * normal.
 */
public enum HomeState {
    normal,//正常状态
    dropDowning,//下拉中
    allScreen,//全屏状态
    dropUpping,//上拉回去中
    ;
}
