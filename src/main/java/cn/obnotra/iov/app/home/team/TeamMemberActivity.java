/*
 * Reads the group id, the captain id and the member list from the intent and shows each member's
 * display name as a plain text row, marking the captain's row with the team_captain_name format.
 * The transfer button shows only when the current user is the captain, and it forwards the same
 * extras plus page info to TeamTransferActivity. Leaving goes through TeamUtils.getQuoteTeam with
 * a blocking dialog; when its callback fires, the activity returns RESULT_OK and finishes.
 */
package cn.obnotra.iov.app.home.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.discovery.group.bean.Member;
import cn.obnotra.iov.app.home.team.util.QuitTeamCallback;
import cn.obnotra.iov.app.home.team.util.TeamUtils;
import cn.obnotra.iov.app.sys.IntentExtra;
import cn.obnotra.iov.app.ui.BlockDialog;
import cn.obnotra.iov.app.util.ViewUtils;
import cn.obnotra.iov.app.webapi.task.GetGroupTeamMemberListTask;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * The members of a team trip (extras groupId, userId = the captain, teamMemberList). The captain
 * can hand the team to another member (TeamTransferActivity); anyone can leave it.
 */
public class TeamMemberActivity extends BaseActivity {

    /** Members by the pinyin of the name they show. */
    public static final Comparator<Member> sPinyinComparator = new Member.GroupNamePinyinComparator();

    private String mGroupId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_member);
        bindHeaderView();
        setLeftTitle();
        setHeaderTitle(R.string.team_members);
        mGroupId = IntentExtra.getGroupId(getIntent());
        // Declared final because both click listeners capture it.
        final String headId = IntentExtra.getUserId(getIntent());
        final List<GetGroupTeamMemberListTask.ResJO.Member> team = IntentExtra.getTeamMemberList(getIntent());
        List<String> names = new ArrayList<>();
        // A missing list leaves the screen empty instead of failing.
        if (team != null) {
            for (GetGroupTeamMemberListTask.ResJO.Member member : team) {
                String name = member.getDisplay();
                // Matches by mid, and a null mid never matches; only the member whose mid equals
                // headId gets the captain label.
                names.add(member.mid != null && member.mid.equals(headId) ? getString(R.string.team_captain_name, name) : name);
            }
        }
        ((ListView) findViewById(R.id.team_member_lv)).setAdapter(
                new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));

        View transfer = findViewById(R.id.team_transfer_btn);
        // equals is called on getUserId_2(), so a null headId simply hides the button.
        ViewUtils.setVisible(transfer, getUserId_2().equals(headId));
        transfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, TeamTransferActivity.class);
                IntentExtra.setGroupId(intent, mGroupId);
                IntentExtra.setUserId(intent, headId);
                // The list object received from the intent is passed on unchanged.
                IntentExtra.setTeamMemberList(intent, team);
                IntentExtra.setPageInfo(intent, getPageInfo());
                startActivity(intent);
            }
        });
        findViewById(R.id.team_quit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TeamUtils.getQuoteTeam(mActivity, new BlockDialog(mActivity), mGroupId, new QuitTeamCallback() {
                    @Override
                    public void callback() {
                        // RESULT_OK tells the caller that the user left the team.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }
}
