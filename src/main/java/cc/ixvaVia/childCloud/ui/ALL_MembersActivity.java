/*
 * Shows the members of one channel in a pull-to-refresh list, with a header line giving the member
 * count, and opens a member's channel page on tap. initData reads the channel id, type, member
 * count and user id from the launching Intent, fills the header and title, fires the first request
 * and then installs the refresh listener. getInfo and AddPerntInfo send the channel id and the
 * rt/rtype cursor to the same endpoint. getInfo rebuilds the adapter through setView, and
 * AddPerntInfo appends to it. The pull listener sets the shared rt and rtype fields before each
 * request, so those fields decide which page is asked for.
 */
package cc.ixvaVia.childCloud.ui;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.All_MembersAdapter;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.channel.ChannelAllMemberBean;
import cc.ixvaVia.childCloud.bean.channel.ChannelAllMemberData;
import cc.ixvaVia.childCloud.bean.channel.Channel_MembersData;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshBase;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshListView;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.utils.HttpUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.TreeMap;

import org.json.JSONObject;

public class ALL_MembersActivity extends StepActivity implements View.OnClickListener {
    /**
     * All four keys are read with getStringExtra, so the caller must put them as Strings; a
     * missing MEMBER_NUMBER shows up as "null" in the header text.
     */
    public static final String CHANNELID = "channelid";
    public static final String MEMBER_NUMBER = "member_number";
    public static final String CHANNELTYPE = "channelType";
    public static final String USERID = "userid";

    private TextView back;
    private TextView title;
    private PullToRefreshListView listView;
    private All_MembersAdapter adapter;
    private String member_number;
    private TextView allmembertext;
    private ChannelAllMemberBean allMemberBean;
    private Channel_MembersData membersData;
    private String userid;
    private String channelid;
    private String channelType;
    /**
     * Paging cursor sent with every request: both empty ask for the first page, while a pull-up
     * sets rtype to "old" and rt to the created_time of the last row received.
     */
    private String rt = "";
    private String rtype = "";

    @Override
    protected void createContent() {
        setContentView(R.layout.allmembers_layout);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void findViews() {
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        listView = (PullToRefreshListView) findViewById(R.id.allmembers_listview);
        listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Pull-up loading is on but loading on reaching the bottom is off, so older pages arrive
        // only through an explicit pull-up gesture.
        listView.setPullLoadEnabled(true);
        listView.setScrollLoadEnabled(false);//禁止自动加载
        listView.getRefreshableView().setSelector(android.R.color.transparent);
        listView.getRefreshableView().setDividerHeight(0);
        // As a list header this view takes adapter position 0, which is why the click listener
        // skips position 0 and subtracts one from the others.
        View view = LayoutInflater.from(this).inflate(R.layout.all_members_headview,null);
        allmembertext = (TextView) view.findViewById(R.id.channel_members_headtext);
        listView.getRefreshableView().addHeaderView(view);
    }

    @Override
    protected void initData() {
        member_number = getIntent().getStringExtra(MEMBER_NUMBER);
        channelid = getIntent().getStringExtra(CHANNELID);
        channelType = getIntent().getStringExtra(CHANNELTYPE);
        userid = getIntent().getStringExtra(USERID);
        // The count comes straight from the Intent and is set once here; later replies do not
        // update it.
        allmembertext.setText(member_number+getResources().getString(R.string.channnel_numberstr));
        title.setText(getResources().getString(R.string.allmembers_title));
        // The first request goes out before the listener is installed; a pull-up that comes before
        // any reply finds allMemberBean null and ends at once.
        getInfo();
        setScrollViewPullUpRefresh();
    }

    /**
     * Loads the first page (or reloads after a pull-down) with the current cursor, and on success
     * replaces allMemberBean and rebuilds the list through setView.
     */
    private void getInfo() {
        TreeMap<String, String> params = NetworkRequestParameters
                .getInstance(this).getRequestParameters();
        params.put("channelid", channelid);
        params.put("rt", rt);
        params.put("rtype", rtype);
        // Same endpoint and parameters as AddPerntInfo; the two differ only in which spinner they
        // stop and whether the reply replaces or extends the list.
        HttpUtil http = new HttpUtil("parentV4/channelMember", params,this, new HttpInterface() {
            @Override
            public void showtoast(String msg) {
                // On the showtoast path the message is not shown; the pull-down spinner is only
                // stopped.
                listView.onPullDownRefreshComplete();
            }

            @Override
            public void ShowResult(String msg) {
                LogUtils.e("关注频道的成员==========",msg);
                try {
                    // The reply is parsed as a JSONObject and then turned back into text for Gson,
                    // so a reply that is not a JSON object throws here and is only printed,
                    // leaving the list as it was.
                    JSONObject jsonObject = new JSONObject(msg);
                    Gson g = new Gson();
                    Type listType = new TypeToken<ChannelAllMemberBean>() {
                    }.getType();
                    // This field is overwritten by every reply and is what the pull-up listener
                    // reads for the next cursor.
                    allMemberBean = g.fromJson(jsonObject+"",listType);
                    setView(allMemberBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        http.execute();
    }

    /**
     * Requests the next older page using the rt/rtype values the pull-up listener has just set.
     */
    private void AddPerntInfo() {
        TreeMap<String, String> params = NetworkRequestParameters.getInstance(this).getRequestParameters();
        params.put("channelid", channelid);
        params.put("rt", rt);
        params.put("rtype", rtype);
        HttpUtil http = new HttpUtil("parentV4/channelMember", params,this, new HttpInterface() {
            @Override
            public void showtoast(String msg) {
                // Stops the pull-up spinner when the request reports through showtoast instead of
                // a result.
                listView.onPullUpRefreshComplete();
            }
            @Override
            public void ShowResult(String msg) {
                LogUtils.e("关注频道的成员==========",msg);
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    Gson g = new Gson();
                    Type listType = new TypeToken<ChannelAllMemberBean>() {
                    }.getType();
                    allMemberBean = g.fromJson(jsonObject+"",listType);
                    // Pages are appended to the adapter built by setView; the pull-up listener asks
                    // for a page only after a first page has loaded.
                    adapter.append(allMemberBean.getData());
                    adapter.notifyDataSetChanged();
                    listView.onPullUpRefreshComplete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        http.execute();
    }

    /**
     * Builds a fresh adapter over this reply's rows, so a pull-down drops any pages appended
     * earlier; the click listener is also set again on each call, replacing the previous one.
     */
    private void setView(ChannelAllMemberBean allMemberBean) {
        adapter = new All_MembersAdapter(this,allMemberBean.getData());
        listView.getRefreshableView().setAdapter(adapter);
        listView.onPullDownRefreshComplete();
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int positon,long arg3) {
                // 位置0是头部视图
                if (positon < 1) {
                    return;
                }
                // Any open ChannelIndexActivity or ChannelActivity is finished first, so the new
                // ChannelIndexActivity does not stack above an old one.
                if (ChannelIndexActivity.instance != null) {
                    ChannelIndexActivity.instance.finish();
                }
                if (ChannelActivity.instance != null) {
                    ChannelActivity.instance.finish();
                }
                // Example: with the header at position 0, a tap at position 3 reads index 2, the
                // third member in the adapter's list.
                Intent intent = new Intent(ALL_MembersActivity.this, ChannelIndexActivity.class);
                // Reads from the adapter, which holds every page loaded (allMemberBean holds only the latest).
                intent.putExtra("userid", adapter.getDaList().get(positon-1).getUserid());
                intent.putExtra("channelID", channelid);
                intent.putExtra("channelType", channelType);
                startActivity(intent);
            }
        });
    }

    @Override
    public void free() {
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back:
            closeOpration();
            break;
        default:
            break;
        }
    }

    /** 刷新加载更多 */
    private void setScrollViewPullUpRefresh() {
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            // 下拉刷新
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clearing both cursor fields makes getInfo ask for the first page again, and
                // setView then replaces the whole list.
                rtype = "";
                rt = "";
                getInfo();
            }

            // 上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // rtype becomes "old" even when the guard below returns early; only the next
                    // pull-down sets it back to empty.
                    rtype = "old";
                // The cursor is the created_time of the last row of the most recent response, not
                // of the whole adapter, so the next page continues from the last page. If that
                // response had an empty list, or none has arrived yet, the pull-up just ends.
                if (allMemberBean == null || allMemberBean.getData() == null || allMemberBean.getData().isEmpty()) {
                    listView.onPullUpRefreshComplete();
                    return;
                }
                // Example: if the latest reply held 20 rows, rt takes the created_time of the row
                // at index 19.
                rt = allMemberBean.getData().get(allMemberBean.getData().size() - 1).getCreated_time();
                AddPerntInfo();
            }
        });
    }

}
