/*
 * Lists the channels a user follows in a pull-to-refresh list, with a header showing the
 * followed-channel count, and opens the chosen channel's page. initData reads the count and an
 * optional user id from the Intent, sets the title, loads the first page and installs the refresh
 * listener. getChannelList and AddPerntChannelList send the same parameters to the same endpoint;
 * the first rebuilds the adapter through setChannellistView and the second appends a page. The
 * shared rt and rtype fields, set by the pull listener before each request, choose the page. A tap
 * opens one of two channel screens, chosen by the channel's official flag, and then closes this
 * one.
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
import cc.ixvaVia.childCloud.adapter.All_Follow_Adapter;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.ChannelListing.ChannelListingBean;
import cc.ixvaVia.childCloud.bean.ChannelListing.ChannelListingData;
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

public class All_Follow_Activity extends StepActivity implements View.OnClickListener {
    /**
     * Intent keys read as Strings in initData; the channel count is used only for the header text,
     * and the user id is optional.
     */
    public static final String CHANNELNUMBER = "channelnumber";
    public static final String USERID = "userid";
    /**
     * Paging cursor: both empty ask for the first page, while rtype "old" with rt set to a row's
     * created_time asks for the page after that row.
     */
    private String rt = "";
    private String rtype = "";
    private TextView back;
    private TextView title;
    private PullToRefreshListView listView;
    private All_Follow_Adapter adapter;
    private String channelnumber;
    private TextView allmembertext;
    private ChannelListingBean listingBean;
    private String userid;

    @Override
    protected void createContent() {
        setContentView(R.layout.all_follow_layout);
        AppManager.getAppManager().addActivity(this);
    }

    @Override
    protected void findViews() {
        back = (TextView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        listView = (PullToRefreshListView) findViewById(R.id.allfollow_listview);
        listView.getRefreshableView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        listView.setPullLoadEnabled(true);
        // Loading on reaching the bottom is off, so older pages come only from an explicit
        // pull-up.
        listView.setScrollLoadEnabled(false);//禁止自动加载
        listView.getRefreshableView().setSelector(android.R.color.transparent);
        listView.getRefreshableView().setDividerHeight(0);
        // Reuses the member-list header layout; as a header it takes position 0, so data rows
        // start at position 1 in the click listener.
        View view = LayoutInflater.from(this).inflate(R.layout.all_members_headview,null);
        allmembertext = (TextView) view.findViewById(R.id.channel_members_headtext);
        listView.getRefreshableView().addHeaderView(view);
    }

    @Override
    protected void initData() {
        channelnumber = getIntent().getStringExtra(CHANNELNUMBER);
        userid = getIntent().getStringExtra(USERID);
        title.setText(getResources().getString(R.string.channel_index_pay));
        // The first request goes out before the refresh listener exists; a pull-up before any
        // reply finds listingBean null and stops at once.
        getChannelList();
        setScrollViewPullUpRefresh();
    }

    /**
     * Loads the first page, or reloads after a pull-down, and on success rebuilds the list through
     * setChannellistView.
     */
    private void getChannelList() {
        TreeMap<String, String> params = NetworkRequestParameters
                .getInstance(this).getRequestParameters();
        // The user id is sent only when it is non-null and non-empty; otherwise the request
        // carries only the shared parameters and the fixed fields below.
        if (userid != null && !userid.equals("")){
            params.put("userid",userid);
        }
        params.put("rt",rt);
        params.put("rtype",rtype);
        // statusType "user" and an empty channel_type are sent on every request, first page and
        // later pages alike.
        params.put("statusType", "user");
        params.put("channel_type","");
        HttpUtil http = new HttpUtil("parentV4/channelAttentionUser", params,this, new HttpInterface() {
            @Override
            public void showtoast(String msg) {
                // On the showtoast path the message is not shown; only the pull-down spinner is
                // stopped.
                listView.onPullDownRefreshComplete();
            }
            @Override
            public void ShowResult(String msg) {
                LogUtils.e("所有关注的频道列表==========",msg);
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    Gson g = new Gson();
                    Type listType = new TypeToken<ChannelListingBean>() {
                    }.getType();
                    // Overwritten by every reply; the pull-up listener takes its next cursor from
                    // this field.
                    listingBean = g.fromJson(jsonObject+"",listType);
                    setChannellistView(listingBean);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        http.execute();
    }

    /**
     * Requests the next page using the rt/rtype values the pull-up listener has just set, with the
     * same parameters as getChannelList.
     */
    private void AddPerntChannelList() {
        TreeMap<String, String> params = NetworkRequestParameters
                .getInstance(this).getRequestParameters();
        if (userid != null && !userid.equals("")){
            params.put("userid",userid);
        }
        params.put("rt",rt);
        params.put("rtype",rtype);
        params.put("statusType", "user");
        params.put("channel_type","");
        HttpUtil http = new HttpUtil("parentV4/channelAttentionUser", params,this, new HttpInterface() {
            @Override
            public void showtoast(String msg) {
                // Stops the pull-up spinner when the request reports through showtoast instead of
                // a result.
                listView.onPullUpRefreshComplete();
            }
            @Override
            public void ShowResult(String msg) {
                LogUtils.e("所有关注的频道列表==========",msg);
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    Gson g = new Gson();
                    Type listType = new TypeToken<ChannelListingBean>() {
                    }.getType();
                    listingBean = g.fromJson(jsonObject+"",listType);
                    // Needs the adapter built by setChannellistView; the pull-up listener asks for a
                    // page only after a first page has loaded.
                    adapter.append(listingBean.getData());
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
     * The click listener reads the first page's list; the adapter holds that same list and append
     * adds later pages to it, so every loaded row is covered.
     */
    private void setChannellistView(final ChannelListingBean listingBean) {
        // The header is filled only after a reply arrives, by formatting the allfollow_title
        // resource with channelnumber as its argument; a missing count formats as "null".
        String num = getString(R.string.allfollow_title);
        allmembertext.setText(String.format(num,channelnumber));
        adapter = new All_Follow_Adapter(this,listingBean.getData());
        listView.getRefreshableView().setAdapter(adapter);
        listView.onPullDownRefreshComplete();
        listView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int positon,long arg3) {
                // 位置0是头部视图
                if (positon < 1)
                    return;
                // Any open ChannelListTypeActivity is finished first, so the screen started below
                // does not stack above an old one.
                if (ChannelListTypeActivity.instance != null)
                    ChannelListTypeActivity.instance.finish();
                // Only an official value of exactly "1" opens ChannelListPGCActivity; any other
                // value, including null, opens ChannelListTypeActivity. Both get the same four
                // extras. Example: a tap at position 2 reads index 1, the second channel.
                if (listingBean.getData().get(positon-1).getOfficial() != null && listingBean.getData().get(positon-1).getOfficial().equals("1")) {
                    Intent intent = new Intent(All_Follow_Activity.this, ChannelListPGCActivity.class);
                    intent.putExtra("channeltype",listingBean.getData().get(positon-1).getType());
                    intent.putExtra("channelid",listingBean.getData().get(positon-1).getChannelid());
                    intent.putExtra("channeltitle",listingBean.getData().get(positon-1).getTitle());
                    intent.putExtra("channel_get_type","channel");
                    startActivity(intent);
                }else {
                    Intent intent = new Intent(All_Follow_Activity.this, ChannelListTypeActivity.class);
                    intent.putExtra("channeltype", listingBean.getData().get(positon - 1).getType());
                    intent.putExtra("channelid", listingBean.getData().get(positon - 1).getChannelid());
                    intent.putExtra("channeltitle", listingBean.getData().get(positon - 1).getTitle());
                    intent.putExtra("channel_get_type", "channel");
                    startActivity(intent);
                }
                // This list closes after the channel screen starts, so going back from that screen
                // does not return here.
                closeOpration();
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
                // Clearing both cursor fields makes getChannelList ask for the first page, and
                // setChannellistView then replaces the whole list.
                rtype = "";
                rt = "";
                getChannelList();
            }

            // 上拉加载更多
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                    // rtype becomes "old" even when the guard below returns early; only the next
                    // pull-down sets it back to empty.
                    rtype = "old";
                // Same cursor rule as the member list: the last row of the newest response, not of
                // the adapter. With no loaded or an empty page there is nothing older to ask for.
                if (listingBean == null || adapter == null || listingBean.getData() == null || listingBean.getData().isEmpty()) {
                    listView.onPullUpRefreshComplete();
                    return;
                }
                // Example: if the latest reply held 15 channels, rt takes the created_time of the
                // channel at index 14.
                rt = listingBean.getData().get(listingBean.getData().size()-1).getCreated_time();
                AddPerntChannelList();
            }
        });
    }

}
