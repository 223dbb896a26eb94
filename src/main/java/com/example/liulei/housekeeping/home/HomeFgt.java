/*
 * Drives the home screen: it resolves a city, loads the home page data for it and routes taps to
 * detail, web or city-selection screens. setCity shows a name and asks Index for the city id. The
 * cityid reply stores that id in the application's user-info map and calls getHomeData, which
 * requests the index list and the first notice. Both replies come back through onComplete,
 * dispatched on the protocol string. The index reply fills the banner, icon grid, two adverts and
 * three horizontal sections. The notice reply shows a notice bar and, once per process, an alert.
 * Choosing a city in SelectCityAty (request code 1), or pulling to refresh, re-runs getHomeData.
 * homeList and cityid hold the last loaded data for the click handlers.
 */
package com.example.liulei.housekeeping.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.example.liulei.housekeeping.DiscoverAty;
import com.example.liulei.housekeeping.Entity.Adv;
import com.example.liulei.housekeeping.Entity.Banner;
import com.example.liulei.housekeeping.Entity.BottomList;
import com.example.liulei.housekeeping.Entity.HomeList;
import com.example.liulei.housekeeping.MainAty;
import com.example.liulei.housekeeping.R;
import com.example.liulei.housekeeping.Tools.CustomSwipeToRefresh;
import com.example.liulei.housekeeping.Tools.LocalImageHolderView;
import com.example.liulei.housekeeping.Tools.ProtocolConst;
import com.example.liulei.housekeeping.Tools.ScreenUtils;
import com.example.liulei.housekeeping.WebActivity;
import com.example.liulei.housekeeping.adapter.HomeAtAdapter;
import com.example.liulei.housekeeping.adapter.HomeIconAdapter;
import com.example.liulei.housekeeping.base.BaseFragment;
import com.example.liulei.housekeeping.http.Index;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HomeFgt extends BaseFragment implements OnItemClickListener{

    @BindView(R.id.home_banner)
    public ConvenientBanner home_banner;

    @BindView(R.id.home_ads01_img)
    public ImageView home_ads01_img;
    @BindView(R.id.home_ads02_img)
    public ImageView home_ads02_img;

    @BindView(R.id.home_icon_recy)
    public RecyclerView home_icon_recy;

    @BindView(R.id.home_at_recy)
    public RecyclerView home_at_recy;
    @BindView(R.id.home_at_title_tv)
    public TextView home_at_title_tv;
    @BindView(R.id.home_at_title_img)
    public ImageView home_at_title_img;


    @BindView(R.id.home_hot_recy)
    public RecyclerView home_hot_recy;
    @BindView(R.id.home_hot_title_tv)
    public TextView home_hot_title_tv;
    @BindView(R.id.home_hot_title_img)
    public ImageView home_hot_title_img;


    @BindView(R.id.home_gift_recy)
    public RecyclerView home_gift_recy;
    @BindView(R.id.home_gift_title_tv)
    public TextView home_gift_title_tv;
    @BindView(R.id.home_gift_title_img)
    public ImageView home_gift_title_img;
    @BindView(R.id.notice_box)
    public View notice_box;
    @BindView(R.id.notice_title)
    public TextView notice_title;


    @BindView(R.id.home_address_tv)
    public TextView home_address_tv;

    @BindView(R.id.home_refresh)
    public CustomSwipeToRefresh home_refresh;

    /**
     * Screen width in pixels, used to size the banner at a 2:1 ratio; a 1080-pixel-wide screen
     * gives a 1080 x 540 banner.
     */
    private int mWidth;

    /**
     * Request helper whose results return asynchronously through onComplete and onError, tagged by
     * protocol.
     */
    private Index index;
    /**
     * Stays null until the first index reply is parsed; startDetails and onItemClick return early
     * while it is null.
     */
    private HomeList homeList = null;

    /**
     * City id passed to the adapters and detail intents. It is set by the cityid reply or by the
     * SelectCityAty result.
     */
    private String cityid = "";


    private RequestManager requestManager;

    /**
     * Static, so the notice alert is shown at most once per process even if this fragment is
     * recreated. The notice bar is still refreshed on every reply.
     */
    public static boolean have_show_notice=false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        init();//初始化
    }

    @Override
    protected void Initialize() {
        index = new Index();
        // Glide.with(activity) ties image loads to the host activity's lifecycle; every image in
        // this screen goes through this one manager.
        requestManager = Glide.with(getActivity());
    }

    @Override
    protected int GetLayoutResId() {
        return R.layout.fgt_home;
    }

    /**
     * Left empty: loading starts from setCity, from a pull-to-refresh, or from a city chosen in
     * SelectCityAty.
     */
    @Override
    protected void RequestData() {
    }


    public void init() {

        //初始化数据
        mWidth = ScreenUtils.getScreenWidth(getActivity());
        home_banner.setLayoutParams(new LinearLayout.LayoutParams(mWidth, mWidth / 2));


        home_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh reads city_id from the stored user info, not from the cityid field.
                // The spinner stops in onComplete or onError.
                getHomeData();
            }
        });

    }

    /**
     * Runs on every index reply, so each list gets a fresh layout manager before its adapter is
     * set.
     */
    public void setRecy() {
        //初始化recyc home_icon_recy
        home_icon_recy.setHasFixedSize(true);
        home_icon_recy.setItemAnimator(new DefaultItemAnimator());
        // Two spans with a horizontal orientation give two rows of icons that scroll sideways.
        GridLayoutManager manager = new GridLayoutManager(getActivity(),2);

        manager.setOrientation(LinearLayout.HORIZONTAL);
        //设置布局管理器
        home_icon_recy.setLayoutManager(manager);

        //初始化recyc home_at_recy
        home_at_recy.setHasFixedSize(true);
        home_at_recy.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager atManager = new LinearLayoutManager(getActivity());
        atManager.setOrientation(LinearLayout.HORIZONTAL);
        //设置布局管理器
        home_at_recy.setLayoutManager(atManager);

        //初始化recyc home_hot_recy
        home_hot_recy.setHasFixedSize(true);
        home_hot_recy.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager hotManager = new LinearLayoutManager(getActivity());
        hotManager.setOrientation(LinearLayout.HORIZONTAL);
        //设置布局管理器
        home_hot_recy.setLayoutManager(hotManager);

        //初始化recyc home_gift_recy
        home_gift_recy.setHasFixedSize(true);
        home_gift_recy.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager giftManager = new LinearLayoutManager(getActivity());
        giftManager.setOrientation(LinearLayout.HORIZONTAL);
        //设置布局管理器
        home_gift_recy.setLayoutManager(giftManager);
    }

    @Override
    public void onComplete(String protocol, String data) {
        super.onComplete(protocol, data);

        // Stops the spinner for every protocol, including the cityid reply, which then starts new
        // requests itself.
        home_refresh.setRefreshing(false);      //隐藏下拉刷新

        if (protocol.contains(ProtocolConst.cityid)) {

            // An empty or "null" reply falls back to a fixed city name and id "1". Otherwise the
            // label keeps the name that setCity already showed.
            if (data.equals("null") || data.isEmpty()) {
                home_address_tv.setText("南京市");
                data = "1";
            }
            // The id must be written to user info before getHomeData runs, because that method
            // reads city_id from the map rather than from the cityid field.
            Map<String, String> userInfo = application.getUserInfo();
            userInfo.put("city_id", data);
            application.setUserInfo(userInfo);

            cityid = data;
            getHomeData();

        } else if (protocol.contains(ProtocolConst.indexlist)) {

            try {
                JSONObject obj = new JSONObject(data);

                // activity is the MainAty captured in onAttach.
                activity.goneImg();     //请求成功后影藏图片

                // Parsing goes through the Kotlin companion of HomeList; a JSONException from the
                // JSONObject constructor skips all the view updates below.
                homeList = HomeList.Companion.fromJson(obj);

                //banner
                home_banner.setPages(new CBViewHolderCreator() {
                    @Override
                    public LocalImageHolderView createHolder(View itemView) {
                        return new LocalImageHolderView(itemView, getActivity());
                    }

                    @Override
                    public int getLayoutId() {
                        return R.layout.item_banner;
                    }
                }, homeList.getBanner_list())
                        .setPageIndicator(new int[]{R.drawable.ic_page_indicator, R.drawable.ic_page_indicator_focused})
                        .setOnItemClickListener(this);

                // Turning stops in onPause and restarts only when another index reply arrives.
                home_banner.startTurning();
                // Layout managers must be in place before the adapters are attached below.
                setRecy();  //初始化recyc


                // icon
                home_icon_recy.setAdapter(new HomeIconAdapter(getActivity(), homeList.getCategory_list(), cityid, requestManager));

                //ads 广告

                // Each advert is shown only when the reply has it, as startDetails checks.
                if (homeList.getAdv_list().size() >= 1) {
                    requestManager.load(homeList.getAdv_list().get(0).getIcon()).into(home_ads01_img);
                }
                if (homeList.getAdv_list().size() >= 2) {
                    requestManager.load(homeList.getAdv_list().get(1).getIcon()).into(home_ads02_img);
                    Log.e("img", homeList.getAdv_list().get(0).getImgurl() + "------" + homeList.getAdv_list().get(1).getImgurl());
                }

                // bottom_list entries 0, 1 and 2 fill the at, hot and gift sections in that order,
                // and entries past the third are ignored. A section whose entry is missing keeps
                // whatever it showed before.
                if (homeList.getBottom_list().size() >= 1) {
                    requestManager.load(homeList.getBottom_list().get(0).getCaImg()).centerCrop().into(home_at_title_img);
                    home_at_title_tv.setText(homeList.getBottom_list().get(0).getCaName());
                    home_at_recy.setAdapter(new HomeAtAdapter(getActivity(), homeList.getBottom_list().get(0).getList(),cityid,requestManager));
                }

                if (homeList.getBottom_list().size() >= 2) {
                    requestManager.load(homeList.getBottom_list().get(1).getCaImg()).centerCrop().into(home_hot_title_img);
                    home_hot_title_tv.setText(homeList.getBottom_list().get(1).getCaName());
                    home_hot_recy.setAdapter(new HomeAtAdapter(getActivity(), homeList.getBottom_list().get(1).getList(),cityid,requestManager));
                }
                if (homeList.getBottom_list().size() >= 3) {
                    requestManager.load(homeList.getBottom_list().get(2).getCaImg()).centerCrop().into(home_gift_title_img);
                    home_gift_title_tv.setText(homeList.getBottom_list().get(2).getCaName());
                    home_gift_recy.setAdapter(new HomeAtAdapter(getActivity(), homeList.getBottom_list().get(2).getList(),cityid,requestManager));
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else if (protocol.contains(ProtocolConst.noticeFirst)) {
            try {
                // The bar is shown before parsing; the catch block hides it again if the id or
                // title is missing.
                notice_box.setVisibility(View.VISIBLE);
                JSONObject obj = new JSONObject(data);
                final String id = obj.getString("id");
                final String title =  obj.getString("title");
                notice_title.setText(title);
                // The whole notice object is kept as the tag so a later tap on the title can read
                // its id and title.
                notice_title.setTag(obj);

                // This return comes after the bar is updated, so only the alert is suppressed on
                // repeat replies.
                if(have_show_notice) return;
                have_show_notice = true;
                new AlertDialog.Builder(getContext()).setTitle("通知")
                        .setMessage(obj.getString("title"))
                        .setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).setNegativeButton("查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {//打开通知详情
                        Intent intent2 = new Intent(getActivity(), WebActivity.class);
                        // The detail page URL ends with the notice id, and the title becomes the
                        // web screen's title.
                        intent2.putExtra("url", "http://appserver.example/web/web/notice_detail/id/" + id);
                        intent2.putExtra("title", title);

                        startActivity(intent2);
                    }
                }).show();
            } catch (JSONException e) {
                e.printStackTrace();
                // A notice without an id or title is not shown, as when the request fails.
                notice_box.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(String protocol, String error) {
        super.onError(protocol, error);
        // Failures stop the spinner too; only a notice failure changes the view, by hiding the
        // bar.
        home_refresh.setRefreshing(false);      //隐藏下拉刷新

        if (protocol.contains(ProtocolConst.noticeFirst)) {
            notice_box.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.home_address_tv, R.id.home_search_img, R.id.home_ads01_img, R.id.home_ads02_img,
            R.id.notice_title,R.id.home_more_server_tv})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.home_address_tv:

                Intent intent = new Intent(getActivity(), SelectCityAty.class);
                intent.putExtra("city_name", getCityName());
                // Request code 1 is the one onActivityResult handles.
                startActivityForResult(intent, 1);
                break;

            case R.id.home_search_img:

                // Search and "more services" both require a stored city_id; a missing or empty
                // value shows a prompt instead.
                if (TextUtils.isEmpty(application.getUserInfo().get("city_id"))) {
                    showToast("请先选择所在城市");
                } else {
                    startActivity(new Intent(getActivity(), SearchAty.class));
                }
                break;

            case R.id.home_ads01_img:
                startDetails(0);
                break;

            case R.id.home_ads02_img:
                startDetails(1);
                break;
            case R.id.home_more_server_tv:
                if (TextUtils.isEmpty(application.getUserInfo().get("city_id"))) {
                    showToast("请先选择所在城市");
                } else {
                    startActivity(new Intent(getActivity(), MoreServerAty.class));
                }
                break;
            case R.id.notice_title:
                try {
                    Intent intent2 = new Intent(getActivity(), WebActivity.class);
                    // The tag holds the JSON object stored by the last notice reply.
                    JSONObject obj = (JSONObject) view.getTag();
                    intent2.putExtra("url", "http://appserver.example/web/web/notice_detail/id/" + obj.getString("id"));
                    intent2.putExtra("title", obj.getString("title"));

                    startActivity(intent2);
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        home_banner.stopTurning();
    }

    /**
     * Shows the name at once and resolves its id asynchronously; the reply is handled in the
     * cityid branch of onComplete.
     */
    public void setCity(String cityName) {
        home_address_tv.setText(cityName);
        index.cityid(cityName, this);
    }

    public String getCityName() {
        return home_address_tv.getText().toString();
    }

   /**
    * Opens the advert at pos, which is 0 or 1 for the two advert images. If only one advert
    * loaded, pos 1 fails the size check and nothing happens. Type "-1" with id "0" opens
    * DiscoverAty. Otherwise is_pj "1" chooses TypeDetailsAty and any other value chooses
    * DetailsNopjAty, both given the id, type and current cityid.
    */
   public void startDetails(int pos) {
       if(homeList==null) return;

       if (homeList.getAdv_list().size() <= pos) return;
       Adv adv = homeList.getAdv_list().get(pos);

       if(adv.getType().equals("-1")&&adv.getId().equals("0")){
           startActivity(new Intent(getActivity(), DiscoverAty.class));
           return;
       }

       if (adv.is_pj().equals("1")) {
           //跳转到详情
           Intent intent = new Intent(getActivity(), TypeDetailsAty.class);
           intent.putExtra("details_id", adv.getId());
           intent.putExtra("details_type", adv.getType());
           intent.putExtra("city_id", cityid);
           startActivity(intent);
       } else {
           //跳转到详情
           Intent intent = new Intent(getActivity(), DetailsNopjAty.class);
           intent.putExtra("details_id", adv.getId());
           intent.putExtra("details_type", adv.getType());
           intent.putExtra("city_id", cityid);
           startActivity(intent);
       }
   }

    /**
     * Handles a banner tap at position. An href containing "http" is checked first, so a linked
     * banner always opens in WebActivity whatever its type or id. The remaining branches follow
     * the same rules as startDetails.
     */
    @Override
    public void onItemClick(int position) {

        //跳转到详情
        if(homeList==null) return;
        if (homeList.getBanner_list().size() <= position) return;

        Banner banner = homeList.getBanner_list().get(position);

        if(banner.getHref().contains("http")){
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", banner.getHref());
            intent.putExtra("title", "详情");
            startActivity(intent);
        }else if(banner.getType().equals("-1")&&banner.getId().equals("0")){
            startActivity(new Intent(getActivity(), DiscoverAty.class));

        }else if (banner.is_pj().equals("1")) {
            Intent intent = new Intent(getActivity(), TypeDetailsAty.class);
            intent.putExtra("details_id", banner.getId());
            intent.putExtra("details_type", banner.getType());
            intent.putExtra("city_id", cityid);
            startActivity(intent);
        } else {
            //跳转到详情
            Intent intent = new Intent(getActivity(), DetailsNopjAty.class);
            intent.putExtra("details_id", banner.getId());
            intent.putExtra("details_type", banner.getType());
            intent.putExtra("city_id", cityid);
            startActivity(intent);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only after RESULT_OK; a cancelled city selection leaves the current city
        // and content unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1) {
            home_address_tv.setText(data.getStringExtra("city_name"));

            // Stores the chosen id the same way as the cityid reply, then reloads with it.
            Map<String, String> userInfo = application.getUserInfo();
            userInfo.put("city_id", data.getStringExtra("city_id"));
            application.setUserInfo(userInfo);
            cityid = data.getStringExtra("city_id");
            getHomeData();

        }
    }

    /**
     * Set in onAttach; the cast throws ClassCastException if the host is not a MainAty.
     */
    private MainAty activity;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (MainAty) context;
    }

    /**
     * Sends two independent requests whose replies may arrive in either order, since onComplete
     * handles each one separately.
     */
    void getHomeData(){
        index.indexlist(application.getUserInfo().get("city_id"), HomeFgt.this);

        index.first_notice(HomeFgt.this);     // 弹窗通知
    }

}
