/*
 * Shows a full-screen popup where the user picks whether to share themselves, their car, or both.
 * The popup reports the choice as the type code "1", "2" or "3". showSelectPop sets both toggles
 * from initType, renders them, and rebinds every click handler. The OK handler turns the toggles
 * back into a code and then decides what happens. If nothing is selected it shows a toast, and if
 * the code is unchanged it just closes. Otherwise it calls the listener, but when the data
 * controller reports relations it first shows a confirmation dialog. The PopupWindow and its child
 * views are built on the first call and reused afterwards.
 */
package cn.obnotra.iov.app.chat;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.obnotra.iov.app.home.team.CircleTeamDataController;
import cn.obnotra.iov.app.util.DialogUtils;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.util.ToastUtils;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.cstonline.peldeno3.R;

public class SelectManCarPopupWindow {

    /**
     * Created lazily by the first showSelectPop call; the view fields below are looked up only
     * then, from that first inflated layout.
     */
    private PopupWindow showSelectPopup;
    private Button mOkTv;
    private LinearLayout mCarView, mMyselfView;
    private ImageView mMyCarCheckIv, mMyselfCheckIv;
    private View goneView;
    /**
     * Current toggle state, reset from initType on every showSelectPop call and flipped by taps.
     */
    private boolean mMyselfSelected, mMyCarSelected;
    private TextView mPromptTv;
    /**
     * The starting code, compared with the result on OK to detect "no change".
     */
    private String mInitType;
    private CircleTeamDataController mDataController;

    public void showSelectPop(final Context context, RelativeLayout showPopView, String initType, CircleTeamDataController dataController, final OnClickListener listener) {
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        // A layout is inflated on every call, but only the first one ever becomes the popup's
        // content.
        View view = layoutInflater.inflate(R.layout.select_man_car_view, null);
        mInitType = initType;
        mDataController = dataController;
        mMyselfSelected = false;
        mMyCarSelected = false;
        // "1": myself, "2": my car, "3": both
        if (MyTextUtils.isNotBlank(initType)) {
            // A blank or unknown initType leaves both toggles off. For example, "3" turns both on
            // and shows the prompt text.
            switch (initType) {
                case "2":
                    mMyCarSelected = true;
                    break;
                case "1":
                    mMyselfSelected = true;
                    break;
                case "3":
                    mMyCarSelected = true;
                    mMyselfSelected = true;
                    break;
                default:
                    break;
            }
        }

        // The first call creates and shows the popup. A later call while it is showing dismisses
        // it, so the call acts as a toggle; otherwise it is shown again. In every case the state
        // below is reset and the listeners are rebound.
        if (showSelectPopup == null) {
            showSelectPopup = new PopupWindow(view,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            showSelectPopup.setOutsideTouchable(true);

            mOkTv = (Button) view.findViewById(R.id.determine_btn);
            mCarView = (LinearLayout) view.findViewById(R.id.my_car_view);
            mMyselfView = (LinearLayout) view.findViewById(R.id.myself_view);
            mMyCarCheckIv = (ImageView) view.findViewById(R.id.my_car_check_iv);
            mMyselfCheckIv = (ImageView) view.findViewById(R.id.myself_check_iv);
            mPromptTv = (TextView) view.findViewById(R.id.prompt_text);
            goneView = view.findViewById(R.id.onclick_gone);
            showSelectPopup.showAsDropDown(showPopView);
        } else if (showSelectPopup.isShowing()) {
            showSelectPopup.dismiss();
        } else {
            showSelectPopup.showAsDropDown(showPopView);
        }
        showSelectPopup.setOutsideTouchable(true);
        updateSelectView(mCarView, mMyCarCheckIv, mMyCarSelected);
        updateSelectView(mMyselfView, mMyselfCheckIv, mMyselfSelected);
        // The prompt text is visible only while "myself" is selected.
        if (mMyselfSelected) {
            ViewUtils.visible(mPromptTv);
        } else {
            ViewUtils.invisible(mPromptTv);
        }
        if (mMyselfSelected) {
            ViewUtils.visible(mPromptTv);
        } else {
            ViewUtils.invisible(mPromptTv);
        }
        // Listeners are replaced on each call, so they capture the latest context and listener.
        mCarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyCarSelected = !mMyCarSelected;
                updateSelectView(mCarView, mMyCarCheckIv, mMyCarSelected);
            }
        });
        mMyselfView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mMyselfSelected = !mMyselfSelected;
                updateSelectView(mMyselfView, mMyselfCheckIv, mMyselfSelected);

                if (mMyselfSelected) {
                    ViewUtils.visible(mPromptTv);
                } else {
                    ViewUtils.invisible(mPromptTv);
                }
            }
        });
        mOkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Maps the toggles to a code. Car only gives "2", myself only gives "1", and both
                // give "3". With neither selected the code stays null and a toast asks the user to
                // pick one.
                String newType = null;
                if (mMyCarSelected && !mMyselfSelected) {
                    newType = "2";
                } else if (!mMyCarSelected && mMyselfSelected) {
                    newType = "1";
                } else if (mMyCarSelected && mMyselfSelected) {
                    newType = "3";
                } else {
                    newType = null;
                }
                // A final copy is needed because the dialog callback below cannot capture the
                // reassigned newType.
                final String modType = newType;
                if (newType == null) {
                    ToastUtils.show(context, context.getString(R.string.select_one));
                } else {
                    // An unchanged selection closes the popup without notifying the listener.
                    if (newType.equals(mInitType)) {
                        showSelectPopup.dismiss();
                        return;
                    }
                    showSelectPopup.dismiss();
                    // When the controller reports relations, the change needs confirmation before
                    // it is applied; otherwise the listener receives the new code at once.
                    if (mDataController.isHasRelations()) {
                        DialogUtils.showAlertDialogChoose(context, context.getString(R.string.text_prompt),
                                context.getString(R.string.share_position_change), context.getString(R.string.text_cancel),
                                context.getString(R.string.know_continue), true,
                                false, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Only the negative button forwards modType to the
                                        // listener; any other button just closes the dialog.
                                        switch (which) {
                                            case DialogInterface.BUTTON_NEGATIVE:
                                                listener.onOk(modType);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                });
                    } else {
                        listener.onOk(newType);
                    }
                }
            }
        });
        // Tapping this area closes the popup without reporting a choice.
        goneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectPopup.dismiss();
            }
        });
    }

    public interface OnClickListener {
        void onOk(String newType);
    }

    /**
     * Closes the popup if it was ever created; it does not call the listener.
     */
    public void onOk() {
        if (showSelectPopup != null) {
            showSelectPopup.dismiss();
        }
    }

    /**
     * Switches the row background and check icon between the checked and unchecked drawables.
     */
    private void updateSelectView(View view, ImageView imageView, boolean isSelect) {
        if (isSelect) {
            view.setBackgroundResource(R.drawable.select_man_car_background_checked);
            imageView.setImageResource(R.drawable.multiple_checked_normal);
        } else {
            view.setBackgroundResource(R.drawable.select_man_car_background_normal);
            imageView.setImageResource(R.drawable.multiple_no_check_normal);
        }
    }

}
