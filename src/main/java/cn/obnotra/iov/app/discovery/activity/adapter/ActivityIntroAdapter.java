/*
 * Builds the activity introduction screen from one list of mixed objects: a header, an apply-state
 * bar, participant rows, ranking rows and an empty placeholder. setList copies the caller's list
 * and refreshes. getItemViewType maps each element's class to a row type, and the header entity
 * chooses its own type. onCreateViewHolder builds holders that receive the activity id, type,
 * organizer id, title, picture and listeners given to the constructor, and onBindViewHolder casts
 * each element and binds it. Any object of an unrecognised class shows the empty-data placeholder
 * at the height from setEmptyHeight.
 */
package cn.obnotra.iov.app.discovery.activity.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.discovery.activity.data.EmptyDataHolder;
import cn.obnotra.iov.app.discovery.activity.data.IntroApplyStateHolder;
import cn.obnotra.iov.app.discovery.activity.data.IntroCustomTopHolder;
import cn.obnotra.iov.app.discovery.activity.data.IntroParticipantHolder;
import cn.obnotra.iov.app.discovery.activity.data.IntroRankHolder;
import cn.obnotra.iov.app.discovery.activity.data.IntroTopHolder;
import cn.obnotra.iov.app.discovery.activity.listener.ApplyStateChangeListener;
import cn.obnotra.iov.app.discovery.activity.listener.RecyclerItemClickListener;
import cn.obnotra.iov.app.discovery.activity.model.IntroApplyStateEntity;
import cn.obnotra.iov.app.discovery.activity.model.IntroRankEntity;
import cn.obnotra.iov.app.discovery.activity.model.IntroTopEntity;
import cn.obnotra.iov.app.discovery.activity.model.ParticipantEntity;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

public class ActivityIntroAdapter extends RecyclerView.Adapter {

    /**
     * Public type codes. An IntroTopEntity's topViewType is returned as is, so it must match one
     * of the switch cases in onCreateViewHolder for a holder to be built.
     */
    public static final int INTRO_VIEW_TYPE_TOP = 0;
    public static final int INTRO_VIEW_TYPE_APPLY_STATE = 1;
    public static final int INTRO_VIEW_TYPE_PARTICIPANTS = 2;
    public static final int INTRO_VIEW_TYPE_EMPTY_DATA = 3;
    public static final int INTRO_VIEW_TYPE_CUSTOM_TOP = 4;
    public static final int INTRO_VIEW_TYPE_ACTIVITY_RANK = 5;

    /**
     * Activity details fixed at construction and passed to each new header and participant holder.
     */
    private long mActivityId;
    private int mActivityType;
    private String mOrgId;
    private String mActTitle;
    private String mActPic;

    private Activity mContext = null;
    //默认初始化一个空的List
    private List<Object> mParticipants = new ArrayList<>();

    private LayoutInflater mInflater = null;

    private ApplyStateChangeListener mStateChangeListener;
    private RecyclerItemClickListener mItemClickListener;

    private int mEmptyHeight = 0;

    public ActivityIntroAdapter(Activity context, long activityId, int activityType, String orgId, String actTitle, String actPic,
                                ApplyStateChangeListener stateChangeListener,
                                RecyclerItemClickListener itemClickListener) {
        mContext = context;

        mActivityId = activityId;
        mActivityType = activityType;
        mOrgId = orgId;
        mActTitle = actTitle;
        mActPic = actPic;

        mStateChangeListener = stateChangeListener;
        mItemClickListener = itemClickListener;

        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Copies the list so the caller's later changes do not alter the rows until setList runs
     * again. A null argument is ignored: the old rows stay and no refresh happens.
     */
    public void setList(List<Object> participants) {
        if (participants != null) {
            mParticipants = new ArrayList<>(participants);
            notifyDataSetChanged();
        }
    }

    /**
     * Read on each empty-row bind, so call this before setList for it to apply to the next
     * refresh.
     */
    public void setEmptyHeight(int emptyHeight) {
        mEmptyHeight = emptyHeight;
    }

    @Override
    public int getItemCount() {
        return (mParticipants != null) ? mParticipants.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        Object deliverData = mParticipants.get(position);
        int viewType = INTRO_VIEW_TYPE_TOP;
        // The header entity decides, through its topViewType field, whether it shows as the
        // standard or the custom header.
        if (deliverData instanceof IntroTopEntity) {
            IntroTopEntity introTopEntity = (IntroTopEntity) deliverData;
            viewType = introTopEntity.topViewType;
        } else if (deliverData instanceof IntroApplyStateEntity) {
            viewType = INTRO_VIEW_TYPE_APPLY_STATE;
        } else if (deliverData instanceof ParticipantEntity) {
            viewType = INTRO_VIEW_TYPE_PARTICIPANTS;
        } else if (deliverData instanceof IntroRankEntity) {
            viewType = INTRO_VIEW_TYPE_ACTIVITY_RANK;
        } else {
            viewType = INTRO_VIEW_TYPE_EMPTY_DATA;
        }
        return viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case INTRO_VIEW_TYPE_TOP: {
                // Inflated with no parent, so the XML root's layout attributes are dropped; the
                // ranking row is the only one inflated against the parent.
                View layout = mInflater.inflate(R.layout.activity_intro_top_layout, null, false);
                viewHolder = new IntroTopHolder(layout, mContext, mActivityId, mActivityType);
                break;
            }
            case INTRO_VIEW_TYPE_CUSTOM_TOP: {
                View layout = mInflater.inflate(R.layout.activity_intro_custom_top_layout, null, false);
                viewHolder = new IntroCustomTopHolder(layout, mContext, mActivityId, mActivityType);
                break;
            }

            case INTRO_VIEW_TYPE_APPLY_STATE: {
                View layout = mInflater.inflate(R.layout.list_item_activity_participants_header, null, false);
                // Only this holder gets the state-change listener, and only the participant holder
                // gets the item-click listener.
                viewHolder = new IntroApplyStateHolder(layout, mStateChangeListener);
                break;
            }

            case INTRO_VIEW_TYPE_PARTICIPANTS: {
                View layout = mInflater.inflate(R.layout.list_item_activity_participants, null, false);
                // Receives every activity detail from the constructor along with the click
                // listener.
                viewHolder = new IntroParticipantHolder(layout, mContext, mActivityId, mActivityType, mOrgId, mActTitle, mActPic, mItemClickListener);
                break;
            }

            case INTRO_VIEW_TYPE_EMPTY_DATA: {
                View layout = mInflater.inflate(R.layout.empty_data_layout, null, false);
                viewHolder = new EmptyDataHolder(layout, mContext);
                break;
            }
            case INTRO_VIEW_TYPE_ACTIVITY_RANK:{
                View layout = mInflater.inflate(R.layout.activity_details_web_layout, parent, false);
                viewHolder = new IntroRankHolder(layout, mContext);
                break;
            }
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = getItemViewType(position);
        switch (viewType) {
            case INTRO_VIEW_TYPE_TOP: {
                // Both header types carry an IntroTopEntity; the type only chooses which holder
                // and layout show it.
                IntroTopEntity introTopEntity = (IntroTopEntity) mParticipants.get(position);
                ((IntroTopHolder) holder).bindData(introTopEntity);
                break;
            }

            case INTRO_VIEW_TYPE_CUSTOM_TOP:
                IntroTopEntity introTopEntity = (IntroTopEntity) mParticipants.get(position);
                ((IntroCustomTopHolder) holder).bindData(introTopEntity);
                break;

            case INTRO_VIEW_TYPE_APPLY_STATE:
                IntroApplyStateEntity applyStateEntity = (IntroApplyStateEntity) mParticipants.get(position);
                ((IntroApplyStateHolder) holder).bindData(applyStateEntity);
                break;

            case INTRO_VIEW_TYPE_PARTICIPANTS: {
                ParticipantEntity participantEntity = (ParticipantEntity) mParticipants.get(position);
                ((IntroParticipantHolder) holder).bindData(participantEntity);
                break;
            }
            case INTRO_VIEW_TYPE_ACTIVITY_RANK: {
                IntroRankEntity rankEntity = (IntroRankEntity) mParticipants.get(position);
                ((IntroRankHolder) holder).bindData(rankEntity);
                break;
            }
            case INTRO_VIEW_TYPE_EMPTY_DATA: {
                ((EmptyDataHolder)holder).bindData(R.drawable.tip_no_data_sweat,
                        R.string.empty_data_suggest7, mEmptyHeight);
                break;
            }

        }
    }
}
