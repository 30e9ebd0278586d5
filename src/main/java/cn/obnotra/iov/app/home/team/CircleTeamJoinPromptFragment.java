/*
 * Shows a prompt about members of a circle team: the avatar of one member picked at random, and a
 * line of up to four member names followed by a join or wait-to-join string. The layout is
 * inflated and bound in onCreateView, so setData works only once the view exists. The bindings are
 * released in onDestroyView.
 */
package cn.obnotra.iov.app.home.team;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.cstonline.peldeno3.R;

import com.cylemex.android.imageloader.ImageLoaderHelper;
import com.makeramen.rounded.RoundedImageView;

import java.util.ArrayList;
import java.util.Random;

public class CircleTeamJoinPromptFragment extends Fragment {

    @BindView(R.id.join_team_prompt_member_avatar) RoundedImageView mMemberAvatar;
    @BindView(R.id.join_team_prompt_tv) TextView mJoinTeamPromptTv;

    private Unbinder unbinder;

    private Activity mActivity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.circle_team_join_prompt_fragment, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * A null or empty list does nothing, so the previous avatar and text stay as they were. Each
     * name is the member's remark, or the nickname when MyTextUtils reports the remark empty.
     */
    public void setData(ArrayList<GetGroupTeamMemberListTask.ResJO.Member> members) {
        StringBuilder sb = new StringBuilder();
        if (members != null && members.size() > 0) {
            int size = members.size();
            GetGroupTeamMemberListTask.ResJO.Member member = getRandomUserList(members);
            ImageLoaderHelper.displayAvatar(member.path, mMemberAvatar);
            // The loop breaks after index 3, so at most four names appear. Five members give four
            // names, each followed by "、". Three members give three names with two separators.
            for (int i = 0; i < size; i++) {
                GetGroupTeamMemberListTask.ResJO.Member temp = members.get(i);
                sb.append(MyTextUtils.isEmpty(temp.remark) ? temp.nickname : temp.remark);
                if (i < size - 1) {
                    sb.append("、");
                }
                //最多显示四个用户名
                if (i > 2) break;
            }

            // More than three members selects the wait-to-join string. Three or fewer selects the
            // join string.
            if (size > 3) {
                sb.append(getActivity().getString(R.string.chat_team_wait_join));
            } else {
                sb.append(getActivity().getString(R.string.chat_team_join));
            }
            mJoinTeamPromptTv.setText(sb.toString());
        }
    }

    /**
     * Picks a member at random from a copy of the list. The caller's non-empty check matters,
     * because nextInt needs a positive bound.
     */
    private GetGroupTeamMemberListTask.ResJO.Member getRandomUserList(ArrayList<GetGroupTeamMemberListTask.ResJO.Member> groupUserLists) {
        Random random = new Random();
        ArrayList<GetGroupTeamMemberListTask.ResJO.Member> temp = new ArrayList<>(groupUserLists);
        int index = random.nextInt(temp.size());
        return temp.get(index);
    }

    @Override
    public void onDestroyView() {
        // Nulls the bound views, so setData must not be called after this point.
        unbinder.unbind();
        super.onDestroyView();
    }
}
