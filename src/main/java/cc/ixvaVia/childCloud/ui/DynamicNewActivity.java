package cc.ixvaVia.childCloud.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cc.ixvaVia.childCloud.Dialog.DynamicDialog;
import cc.ixvaVia.childCloud.Dialog.floating.Dialoginterface;
import cc.ixvaVia.childCloud.Dialog.floating.Floating_Dynamic;
import cc.ixvaVia.childCloud.Interface.HttpInterface;
import cc.ixvaVia.childCloud.R;
import cc.ixvaVia.childCloud.adapter.NewDynamicAdapter;
import cc.ixvaVia.childCloud.base.StepActivity;
import cc.ixvaVia.childCloud.bean.dynamic.NewDynamicBean;
import cc.ixvaVia.childCloud.bean.dynamic.NewDynamicData;
import cc.ixvaVia.childCloud.constant.Constants;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshBase;
import cc.ixvaVia.childCloud.pullrefresh.PullToRefreshListView;
import cc.ixvaVia.childCloud.util.AppManager;
import cc.ixvaVia.childCloud.util.DemiTools;
import cc.ixvaVia.childCloud.util.JPrefreUtil;
import cc.ixvaVia.childCloud.util.LogUtils;
import cc.ixvaVia.childCloud.util.NetworkRequestParameters;
import cc.ixvaVia.childCloud.util.StringUtils;
import cc.ixvaVia.childCloud.utils.AppUpDataHelper;
import cc.ixvaVia.childCloud.utils.HttpUtil;
import cc.ixvaVia.childCloud.utils.SystemUtils;
import cc.ixvaVia.childCloud.view.AlertDialog;
import cc.ixvaVia.childCloud.view.MovieRecorderView;
import cc.ixvaVia.childCloud.view.ScreeningPopwindows;

import cn.sharesdk.framework.ShareSDK;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新的宝贝动态的类
 */
public class DynamicNewActivity extends StepActivity implements View.OnClickListener {

    private PullToRefreshListView refreshListView;
    private NewDynamicBean bean = null;
    private TextView back, title;
    private ImageView action;
    private TextView NotReadBtn;
    public DynamicDialog mChosePhotoDialog;
    private String TypeStr = "";
    /**
     * rt and rtype form the paging cursor. Both are empty for the newest page, and rtype is "old"
     * when loading older items.
     */
    private String rt = "";
    private String rtype = "";
    private RelativeLayout dynamic_item_bigView;
    private ImageView dynamic_item_bigimg;
    private View dynamic_item_bigBtn;
    /**
     * "1" after a successful feed load, "0" after a failure carrying the retry message.
     */
    private String isinfodata = "1";
    /**
     * Current filter type. Empty means unfiltered.
     */
    String TtPe = "";
    int width;
    boolean isrun = true;
    /**
     * Number of one-second waits in the binding poll. It is reset in the 2015 handler.
     */
    int a = 0;
    NewDynamicAdapter adapter;

    Context mActivity;
    public static final int ADRE = 10018;
    View inflate;
    private ImageView notImage;
    private RelativeLayout notdate;

    private List<NewDynamicData> listnewDatas;
    /**
     * Ids already shown, stored as strings, used to skip repeats of the deduplicated types.
     */
    private Set<String> setnewDatas;

    @Override
    protected void createContent() {
        setContentView(R.layout.dynamic_new_layout);
        mActivity = this;
        AppManager.getAppManager().addActivity(this);
        listnewDatas = new ArrayList<NewDynamicData>();
        setnewDatas = new HashSet<String>();
    }

    @Override
    protected void findViews() {
        title = (TextView) findViewById(R.id.title);
        back = (TextView) findViewById(R.id.back);
        back.setPadding(dip2px(10), 0, 0, 0);
        action = (ImageView) findViewById(R.id.action);
        NotReadBtn = (TextView) findViewById(R.id.dynamic_newmessageBtn);

        notdate = (RelativeLayout) findViewById(R.id.nodata);
        notImage = (ImageView) findViewById(R.id.not_image);

        refreshListView = (PullToRefreshListView) findViewById(R.id.dynamic_listview);
        // Pull-up is disabled and scroll loading is enabled, so reaching the bottom fires
        // onPullUpToRefresh.
        refreshListView.getRefreshableView().setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        refreshListView.setPullLoadEnabled(false);
        refreshListView.setScrollLoadEnabled(true);
        refreshListView.getRefreshableView().setSelector(android.R.color.transparent);
        refreshListView.getRefreshableView().setDividerHeight(0);

        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // Screen width in pixels, used for the banner height and passed to the adapter.
        width = metric.widthPixels;
    }

    @Override
    protected void initData() {

        title.setText(getResources().getString(R.string.dynamic_title));
        back.setVisibility(View.VISIBLE);
        back.setBackgroundDrawable(null);
        back.setText("筛选");

        action.setVisibility(View.VISIBLE);
        action.setImageDrawable(getResources().getDrawable(R.drawable.dynamic_action));

        ShareSDK.initSDK(this);
        getmessagenum();

        mChosePhotoDialog = new DynamicDialog(this, true, new DynamicDialog.Myclick() {

            @Override
            public void fristclick() {

                MovieRecorderView mRecorderView = (MovieRecorderView) findViewById(R.id.movieRecorderViewtest);

                try {
                    mRecorderView.record(new MovieRecorderView.OnRecordFinishListener() {
                        @Override
                        public void onRecordFinish(String path) {
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

                File file_record = new File("/sdcard/childcloud/record/");
                if (!file_record.exists()) {
                    file_record.mkdirs();
                }
                // The file name carries the current time in milliseconds, so each recording gets
                // its own file in the directory created just above.
                String voiceName = "/sdcard/childcloud/record/childvoice" + System.currentTimeMillis() + ".amr";
                File file = new File(voiceName);
                MediaRecorder mediaRecorder = new MediaRecorder();
                mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
                mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
                mediaRecorder.setOutputFile(file.getAbsolutePath());

                try {
                    file.createNewFile();
                    mediaRecorder.prepare();
                    mediaRecorder.start();// 开始录音
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                } // 准备开始录音

                Intent intent = new Intent(DynamicNewActivity.this, VideoActivity.class);
                intent.putExtra("intent_from", "dynamic");
                // VideoActivity is launched first, then the dialog, the view recorder and the
                // audio recorder are stopped. stop() can throw a RuntimeException when nothing was
                // captured, so it is caught and release() always runs.
                startActivityForResult(intent, 888);
                mChosePhotoDialog.dismissDia();
                mRecorderView.stop();
                if (mediaRecorder != null) {
                    try {
                        mediaRecorder.stop();
                    } catch (RuntimeException e) {
                        e.printStackTrace();
                    }
                    mediaRecorder.release();
                }
            }
        }, new DynamicDialog.Clickprice() {

            @Override
            public void frstpriceclick() {
                Intent intent = new Intent(DynamicNewActivity.this, SendnowPrice.class);
                startActivityForResult(intent, 888);
                mChosePhotoDialog.dismissDia();
            }
        });
        // The first load is unfiltered.
        getinfo("");
        setScrollViewPullUpRefresh();

        chekcVerson();
    }

    private void getisSchool() {
        TreeMap<String, String> map1 = NetworkRequestParameters.getInstance(this).getRequestParameters();
        HttpUtil http = new HttpUtil("parentV4/getPetition", map1, this, new HttpInterface() {

            @Override
            public void showtoast(String st) {
                if (isinfodata.equals("0")) {

                }

            }

            @Override
            public void ShowResult(String st) {
                LogUtils.e("获取点亮校园引导==========", st);
                try {
                    JSONObject jsonObject = new JSONObject(st);
                    JSONObject jsondata = jsonObject.optJSONObject("data");

                    Gson g = new Gson();
                    Type listType = new TypeToken<NewDynamicData>() {
                    }.getType();
                    final NewDynamicData dynamicData = g.fromJson("" + jsondata, listType);
                    // Any old banner header is removed before the response is checked further. If
                    // parsing below then fails, the list is left with no banner.
                    if (dynamicData != null) {
                        if (inflate != null) {
                            refreshListView.getRefreshableView().removeHeaderView(inflate);
                        }
                    }
                    if (dynamicData != null) {
                        if (dynamicData.toString().length() > 5) {
                            // isinfodata "0" means the feed load failed with the retry message.
                            // Showing the list and hiding the no-data view lets the banner appear
                            // on its own.
                            if (isinfodata.equals("0")) {
                                refreshListView.setVisibility(View.VISIBLE);
                                notdate.setVisibility(View.GONE);
                                Log.e("11", "ffffffffffffffffffffff");
                                refreshListView.onPullDownRefreshComplete();
                            }
                            inflate = LayoutInflater.from(DynamicNewActivity.this).inflate(R.layout.dynamic_item_type5, null);

                            dynamic_item_bigimg = (ImageView) inflate.findViewById(R.id.dynamic_item_bigimg);
                            dynamic_item_bigBtn = inflate.findViewById(R.id.dynamic_item_bigBtn);
                            dynamic_item_bigView = (RelativeLayout) inflate.findViewById(R.id.dynamic_item_bigView);
                            String Bigimageurl = dynamicData.getImageUrl();

                            // Size values are parsed with Long.parseLong. A non-numeric value
                            // throws, the catch below drops the banner, and the old header is
                            // already gone.
                            float BigimageW = Long.parseLong(dynamicData.getImageW());
                            float BigimageH = Long.parseLong(dynamicData.getImageH());
                            android.widget.LinearLayout.LayoutParams layoutParams = new android.widget.LinearLayout.LayoutParams(
                                    android.widget.LinearLayout.LayoutParams.FILL_PARENT, (int) (width * (BigimageH / BigimageW)));
                            dynamic_item_bigView.setLayoutParams(layoutParams);

                            dynamic_item_bigimg.setAdjustViewBounds(true);

                            // The tappable area is capped at 100 dp and pinned to the bottom of a
                            // tall banner. A short banner is covered in full.
                            if (width * (BigimageH / BigimageW) > DemiTools.dip2px(mActivity, 100)) {
                                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT, DemiTools.dip2px(mActivity, 100));
                                layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                                dynamic_item_bigBtn.setLayoutParams(layoutParams2);
                            } else {
                                RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
                                        RelativeLayout.LayoutParams.MATCH_PARENT, (int) (width * (BigimageH / BigimageW)));
                                dynamic_item_bigBtn.setLayoutParams(layoutParams2);
                            }

                            ImageLoader.getInstance().displayImage(StringUtils.make(Bigimageurl, ""), dynamic_item_bigimg);

                            dynamic_item_bigBtn.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent(mActivity, WebActivity.class);
                                    intent.putExtra("weburl", dynamicData.getUrl());
                                    intent.putExtra("webtitle", "详情");
                                    intent.putExtra("shareURL", dynamicData.getUrl());
                                    intent.putExtra("share_id", dynamicData.getId() + "");
                                    intent.putExtra("sharetype", dynamicData.getType());
                                    intent.putExtra("sharetitle", "我要点亮幼儿园");
                                    intent.putExtra("sharecontent", "百万万家长的共同选择，幼儿云带来怎样的体验");
                                    mActivity.startActivity(intent);
                                }
                            });
                            refreshListView.getRefreshableView().addHeaderView(inflate);
                            // With no feed adapter yet, an adapter is still set so the list lays
                            // out the header by itself.
                            if (adapter == null) {
                                refreshListView.getRefreshableView().setAdapter(null);
                                Log.e("222", "ffffffffffffff");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        http.execute();
    }

    private void getmessagenum() {
        TreeMap<String, String> map1 = NetworkRequestParameters.getInstance(this).getRequestParameters();
        map1.put("get_type", "num");
        HttpUtil http = new HttpUtil("parentV4/getAdvicesConent", map1, this, new HttpInterface() {

            @Override
            public void showtoast(String st) {
                NotReadBtn.setVisibility(View.GONE);
            }

            @Override
            public void ShowResult(String st) {
                LogUtils.e("获取未读消息条数==========", st);
                try {
                    JSONObject jsonObject = new JSONObject(st);
                    // Any failure or a missing or zero count hides the unread badge.
                    int num = jsonObject.optJSONObject("data").optInt("num");
                    if (num > 0) {
                        NotReadBtn.setVisibility(View.VISIBLE);
                        NotReadBtn.setText(num + " 条新消息");
                    } else {
                        NotReadBtn.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        http.execute();
    }

    private void getinfo(String type) {
        // A fresh load replaces the feed, so the merged list and the seen-id set are cleared
        // before the request. Only AddPerntinfo appends.
        listnewDatas.clear();
        setnewDatas.clear();
        TreeMap<String, String> map1 = NetworkRequestParameters.getInstance(this).getRequestParameters();
        map1.put("filtrateType", type);
        map1.put("rt", rt);
        map1.put("rtype", rtype);
        HttpUtil http = new HttpUtil("parentV4/dynamicList", map1, this, new HttpInterface() {

            @Override
            public void showtoast(String st) {
                refreshListView.onPullDownRefreshComplete();
                // Clears the last page and redraws, so a failed reload does not leave stale rows
                // on screen.
                if (bean != null) {
                    bean.getData().clear();
                }
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }

                // Only this exact message is treated as an empty feed. It marks isinfodata "0" and
                // still starts the binding poll. Any other failure shows the network error image
                // instead.
                if (st.equals("数据未能成功加载，请重试")) {
                    isinfodata = "0";
                    new Thread(run).start();
                } else {
                    notdate.setVisibility(View.VISIBLE);
                    notImage.setImageDrawable(getResources().getDrawable(R.drawable.networkerrorimage));
                }
            }

            @Override
            public void ShowResult(String st) {

                LogUtils.e("宝贝动态==========", st);
                // The binding poll is started before parsing, so it runs even if the response
                // cannot be parsed.
                isinfodata = "1";
                new Thread(run).start();
                try {
                    JSONObject jsonObject = new JSONObject(st);
                    Gson g = new Gson();
                    Type listType = new TypeToken<NewDynamicBean>() {
                    }.getType();
                    bean = g.fromJson("" + jsonObject, listType);
                    for (int i = 0; i < bean.getData().size(); i++) {

                        if (bean.getData().get(i).getType().equals("sport")) {

                            listnewDatas.add(bean.getData().get(i));

                        } else if (bean.getData().get(i).getType().equals("message")) {

                            listnewDatas.add(bean.getData().get(i));

                        } else if (bean.getData().get(i).getType().equals("review")) {

                            listnewDatas.add(bean.getData().get(i));

                        } else if (bean.getData().get(i).getType().equals("sign")) {

                            listnewDatas.add(bean.getData().get(i));

                        } else if (setnewDatas.add(bean.getData().get(i).getId() + "")) {

                            listnewDatas.add(bean.getData().get(i));

                        }
                    }
                    refreshListView.setVisibility(View.VISIBLE);
                    notdate.setVisibility(View.GONE);
                    // A new adapter is built on each full load. AddPerntinfo depends on it already
                    // existing, because it only calls notifyDataSetChanged.
                    adapter = new NewDynamicAdapter(DynamicNewActivity.this, listnewDatas, width);
                    refreshListView.getRefreshableView().setAdapter(adapter);
                    refreshListView.onPullDownRefreshComplete();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        http.execute();

    }

    // 滑动到底部增加数据
    private void AddPerntinfo(String type) {
        TreeMap<String, String> map1 = NetworkRequestParameters.getInstance(this).getRequestParameters();
        map1.put("rt", rt);
        map1.put("rtype", rtype);
        map1.put("filtrateType", type);

        HttpUtil http = new HttpUtil("parentV4/dynamicList", map1, this, new HttpInterface() {

            @Override
            public void showtoast(String st) {
                refreshListView.onPullUpRefreshComplete();
            }

            @Override
            public void ShowResult(String st) {
                LogUtils.e("宝贝动态==========", st);
                try {
                    JSONObject jsonObject = new JSONObject(st);
                    Gson g = new Gson();
                    Type listType = new TypeToken<NewDynamicBean>() {
                    }.getType();
                    bean = g.fromJson("" + jsonObject, listType);

                    for (int i = 0; i < bean.getData().size(); i++) {

                        if (bean.getData().get(i).getType().equals("sport")) {

                            listnewDatas.add(bean.getData().get(i));

                        } else if (bean.getData().get(i).getType().equals("message")) {

                            listnewDatas.add(bean.getData().get(i));

                        } else if (bean.getData().get(i).getType().equals("review")) {

                            listnewDatas.add(bean.getData().get(i));

                        } else if (bean.getData().get(i).getType().equals("sign")) {

                            listnewDatas.add(bean.getData().get(i));

                        } else if (setnewDatas.add(bean.getData().get(i).getId() + "")) {

                            listnewDatas.add(bean.getData().get(i));

                        }
                    }
                    adapter.notifyDataSetChanged();

                    refreshListView.onPullUpRefreshComplete();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        http.execute();
    }

    @Override
    protected void setListener() {
        back.setOnClickListener(this);
        action.setOnClickListener(this);
        NotReadBtn.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.back:

                gettypeinfo(v);
                break;
            case R.id.action:

                mChosePhotoDialog.showDialog();

                break;
            case R.id.dynamic_newmessageBtn:
                // 点击查看未读消息
                Intent intent = new Intent(DynamicNewActivity.this, NotReadListActivity.class);
                startActivity(intent);
                NotReadBtn.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }


    private void gettypeinfo(final View v) {
        TreeMap<String, String> map1 = NetworkRequestParameters.getInstance(this).getRequestParameters();
        map1.put("school_id", "");
        HttpUtil http = new HttpUtil("parentV4/baby_dynamic_type", map1, this, new HttpInterface() {

            @Override
            public void showtoast(String st) {
            }

            @Override
            public void ShowResult(String st) {
                LogUtils.e("动态筛选==========", st);

                try {
                    JSONObject jsonObject = new JSONObject(st);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    showPopwindows(v, jsonArray + "");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        http.execute();
    }

    //释放
    @Override
    public void free() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("wwwwwwwwwwwwwwwww", resultCode + "  w");
        // requestCode is not checked. Both screens launched from the dialog use 888, and either
        // result code reloads from the top with the current filter.
        if (resultCode == 888 || resultCode == RESULT_CANCELED) {
            rtype = "";
            rt = "";
            getinfo(TtPe);
        }

    }

    // 下拉刷新、上拉加载更多
    private void setScrollViewPullUpRefresh() {
        refreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

                // Pull-down drops the paging cursor and re-arms the binding poll before reloading.
                // It also refreshes the unread count.
                rtype = "";
                rt = "";
                isrun = true;
                getinfo(TtPe);
                getmessagenum();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // bean is null before the first successful load, and its data can be null or
                // empty. In those cases the pull-up spinner is just closed.
                if (bean != null && bean.getData() != null && bean.getData().size() != 0) {
                    rtype = "old";
                    // Paging cursor: rt is the inputtime of the last item in the most recent page.
                    // bean is replaced by every response, so the cursor follows the latest page,
                    // not the merged list. An empty last page ends loading without a request.
                    rt = bean.getData().get(bean.getData().size() - 1).getInputtime() + "";
                    AddPerntinfo(TtPe);
                } else {
                    refreshListView.onPullUpRefreshComplete();
                }

            }
        });
    }

    private void showPopwindows(View view, String jsonarray) {
        final ScreeningPopwindows popWindow = new ScreeningPopwindows(this, jsonarray);

        popWindow.showPopupWindow(view);
        popWindow.setonClick(new ScreeningPopwindows.Newsclick() {

            @Override
            public void News_click(String str, String type1) {
                // TypeStr is only sent to analytics. TtPe is the filter passed to every later
                // reload. rtype is reset so the new filter starts from the newest page.
                TypeStr = str;
                TtPe = type1;
                rtype = "";
                MobclickAgent.onEvent(DynamicNewActivity.this, "P3_Filter_Dynamic", TypeStr);
                getinfo(TtPe);
                popWindow.dismiss();
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("3-宝贝动态栏目");
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("3-宝贝动态栏目");
        MobclickAgent.onResume(this);
        // When the tab badge is visible, the list scrolls to top and starts a pull refresh after
        // 500 ms. The badge is then hidden so the next resume does not refresh again.
        if (IndexTabHostActivity.getdynamic_noread().getVisibility() == View.VISIBLE) {
            refreshListView.getRefreshableView().scrollTo(0, 0);
            refreshListView.doPullRefreshing(true, 500);

            IndexTabHostActivity.getdynamic_noread().setVisibility(View.INVISIBLE);

        }

        // The tab button listener is set on every resume. Tapping it on tab 2 refreshes this list.
        // From any other tab it switches to tab 2 and updates every tab icon and text colour by
        // hand.
        IndexTabHostActivity.getdongtaiBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IndexTabHostActivity.getdynamic_noread().setVisibility(View.INVISIBLE);
                long currentTime = System.currentTimeMillis();
                int currentTab = IndexTabHostActivity.mTabHost.getCurrentTab();
                // Tab index 2 is this screen's tab.
                if (currentTab == 2) {
                    refreshListView.getRefreshableView().scrollTo(0, 0);
                    refreshListView.doPullRefreshing(true, 500);

                } else {
                    IndexTabHostActivity.mTabHost.setCurrentTab(2);
                    IndexTabHostActivity.dontaiimg.setImageDrawable(getResources()
                            .getDrawable(R.drawable.childyun_dongtai_pressed));
                    IndexTabHostActivity.mydongtai.setTextColor(getResources().getColor(R.color.blue_text));
                    IndexTabHostActivity.wuseimg
                            .setImageDrawable(getResources().getDrawable(R.drawable.childyun_pindao));
                    IndexTabHostActivity.mywuse.setTextColor(getResources().getColor(R.color.tabhost_textcolor));

                    IndexTabHostActivity.shopimg
                            .setImageDrawable(getResources().getDrawable(R.drawable.childyun_faxian));
                    IndexTabHostActivity.myshop.setTextColor(getResources().getColor(R.color.tabhost_textcolor));

                    IndexTabHostActivity.incomeimg
                            .setImageDrawable(getResources().getDrawable(R.drawable.childyun_xiaoxi));
                    IndexTabHostActivity.myincome.setTextColor(getResources().getColor(R.color.tabhost_textcolor));

                    IndexTabHostActivity.lvimg
                            .setImageDrawable(getResources().getDrawable(R.drawable.childyun_wode));
                    IndexTabHostActivity.mylv.setTextColor(getResources().getColor(R.color.tabhost_textcolor));

                }
                clickTime = currentTime;

            }
        });

        // The flag is written before the dialog is shown. The floating guide therefore appears
        // only on the first resume ever, even if it is never dismissed.
        Shpref = getActivity().getSharedPreferences("FLOATING_DYNAMIC", MODE_PRIVATE);
        if (Shpref.getString("FLOATING_DYNAMIC", "").length() == 0) {
            editor = Shpref.edit();
            editor.putString("FLOATING_DYNAMIC", "1");
            editor.commit();

            mydialog = new Floating_Dynamic(this, R.style.Floating_Dynamic);

            final WeakReference wr = new WeakReference(mydialog);
            mydialog = null;
            // f keeps a local strong reference for the click listener. mydialog itself is cleared.
            final Floating_Dynamic f = (Floating_Dynamic) wr.get();

            f.setDialogclick(new Dialoginterface() {

                @Override
                public void dialogclick() {
                    if (f != null && f.isShowing()) {
                        f.dismiss();
                        wr.clear();
                    }
                }
            });
            ((Floating_Dynamic) (wr.get())).show();
        }
    }

    Dialog mydialog;
    private SharedPreferences Shpref;
    private SharedPreferences.Editor editor;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exitBy2Click(); // 调用双击退出函数
        }
        // Returns false for every key, including back.
        return false;
    }

    private static Boolean isExit = false;

    /**
     * isExit is static, so the two-press window is shared by all instances. A second back press
     * within 2000 ms finishes every activity in AppManager.
     */
    private void exitBy2Click() {
        Timer tExit = null;
        if (isExit == false) {
            isExit = true; // 准备退出
            Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
            tExit = new Timer();
            tExit.schedule(new TimerTask() {
                @Override
                public void run() {
                    isExit = false; // 取消退出
                }
            }, 2000); // 如果2秒钟内没有按下返回键，则启动定时器取消掉刚才执行的任务

        } else {

            AppManager.getAppManager().finishAllActivity();

        }
    }

    Runnable run = new Runnable() {

        @Override
        public void run() {
            // Polls the stored school-binding value once a second. The loop stops when the value
            // is non-empty, or after ten sleeps (about 10 s). Either way it posts 2015 once. isrun
            // and a are fields, so pull-down sets isrun back to true and the 2015 handler resets a
            // to 0.
            while (isrun) {
                if (!JPrefreUtil.getInstance(DynamicNewActivity.this).getISBINDSCHOOL().equals("")) {
                    isrun = false;
                    getDefaultHandler().sendEmptyMessage(2015);
                } else {
                    isrun = true;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    a++;
                    if (a == 10) {
                        isrun = false;
                        getDefaultHandler().sendEmptyMessage(2015);
                    }
                }

            }
        }
    };

    private long clickTime = 0;

    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);
        switch (msg.what) {
            case 2015:
                String isbindschool = JPrefreUtil.getInstance(DynamicNewActivity.this).getISBINDSCHOOL();
                // Both "no_have" and an empty value count as not bound. Only then is the petition
                // banner requested.
                if (!isbindschool.equals("no_have") && !isbindschool.equals("") && isbindschool != null) {
                    if (isinfodata.equals("0")) {
                    }
                } else {
                    getisSchool();
                }
                a = 0;
                getDefaultHandler().removeCallbacks(run);
                break;
            // 10010 reloads the unfiltered feed.
            case 10010:
                getinfo("");
                break;
            // ADRE only redraws the current adapter, so it needs a feed to have been loaded.
            case ADRE:
                adapter.notifyDataSetChanged();

                break;

            default:
                break;
        }
    }

    class MyAsyncTask extends AsyncTask<Void, Integer, Object> {
        String st;

        public MyAsyncTask(String st) {
            this.st = st;
        }

        @Override
        protected Object doInBackground(Void... arg0) {
            try {
                JSONObject jsonObject = new JSONObject(st);
                Gson g = new Gson();
                Type listType = new TypeToken<NewDynamicBean>() {
                }.getType();
                bean = g.fromJson("" + jsonObject, listType);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bean;

        }

        @Override
        protected void onPostExecute(Object result) {
            NewDynamicAdapter adapter = new NewDynamicAdapter(DynamicNewActivity.this, bean.getData(), width);
            refreshListView.getRefreshableView().setAdapter(adapter);
        }
    }

    private void chekcVerson() {
        TreeMap<String, String> map = NetworkRequestParameters.getInstance(this).getRequestParameters();
        map.put("type", "parent");
        map.put("version", SystemUtils.getPackageInfo(this, "cc.ixvaVia.childCloud").versionCode + "");
        HttpUtil httpUtil = new HttpUtil("parentV4/check_app_version", map, this,
                new HttpInterface() {
                    @Override
                    public void showtoast(String st) {

                    }

                    @Override
                    public void ShowResult(String st) {

                        String newcode = "";
                        String updatainfo = getResources().getString(R.string.set_updata_dialogtitle);
                        try {
                            JSONObject jsonObject = new JSONObject(st);
                            newcode = jsonObject.optJSONObject("data").optString("version");
                            updatainfo = jsonObject.optJSONObject("data").optString("versions_log_parent");

                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse failure returns without prompting and without changing the
                            // stored version.
                            return;
                        }

                        String vercode = JPrefreUtil.getInstance(DynamicNewActivity.this).getIsCheckApp();

                        // The last version the user was prompted for is stored. Storing the new
                        // one before showing the dialog prompts once per server version, whether
                        // or not the user updates.
                        if (!vercode.equals(newcode)) {
                            JPrefreUtil.getInstance(DynamicNewActivity.this).setIsCheckApp(newcode);
                            ShowIOSDialog("立即更新", getResources().getString(R.string.set_updata_dialogtitle), updatainfo, st);
                        }
                    }
                });
        httpUtil.execute();
    }

    private void ShowIOSDialog(String type, String title, String content, final String st) {

        new AlertDialog(this).builder().setTitle(title).setMsg(content)
                .setPositiveButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Constants.ISCHECKAPP = "yes";
                    }
                }).setNegativeButton(type, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The download path is read from the same response before starting the update.
                // With an empty response nothing happens.
                if (!st.equals("")) {
                    try {
                        Constants.ISCHECKAPP = "yes";
                        JSONObject jsonObject = new JSONObject(st);
                        Constants.APPURL = jsonObject.optJSONObject("data").optString("path");

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    AppUpDataHelper mAppUpDataHelper = new AppUpDataHelper();
                    mAppUpDataHelper.goUpdate(DynamicNewActivity.this);
                }
            }
        }).show();
    }

}
