/*
 * Shows one order's details, fetched by the order id passed in the launching intent, and lets the
 * user phone any assigned worker. Initialize creates the User client and the image loader,
 * RequestData sends the request, and onComplete hands the parsed reply to updateUi on the UI
 * thread. updateUi fills the order text, adds one row per worker, and shows the review box only
 * when the reply carries one. onClick reads the phone number stored as a tag on each worker row
 * and opens the dialer with it.
 */
package com.example.liulei.housekeeping.me;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.example.liulei.housekeeping.Myapplication;
import com.example.liulei.housekeeping.R;
import com.example.liulei.housekeeping.base.BaseAty;
import com.example.liulei.housekeeping.http.User;
import com.goyourfly.multi_picture.ImageLoader;
import com.goyourfly.multi_picture.MultiPictureView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailAty extends BaseAty implements View.OnClickListener{


    @BindView(R.id.textView3)
    public TextView orderNoTextView;

    @BindView(R.id.textView4)
    public TextView orderContent;

    @BindView(R.id.title_tv)
    public TextView title_tv;

    @BindView(R.id.serverMan)
    public LinearLayout serverMan;

    @BindView(R.id.pj_box)
    public LinearLayout pj_box;

    @BindView(R.id.pj_content)
    public TextView pj_conent;

    @BindView(R.id.star_light)
    public TextView star_light;

    @BindView(R.id.star_dark)
    public TextView star_dark;

    @BindView(R.id.multi_image_view)
    public MultiPictureView multi_image_view;



    private User user;
    /**
     * Holds the whole parsed reply; updateUi assigns it before reading the review object from it,
     * so that assignment has to stay ahead of the "pj" lookup.
     */
    private JSONObject orderObject;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void Initialize() {
        title_tv.setText("订单详情");
        user = new User();
        showProgressDialog();

        // Registered through the MultiPictureView class rather than the bound view instance, and
        // it captures this activity as the Glide context; while loading it shows a placeholder and
        // on failure an error drawable.
        MultiPictureView.setImageLoader(new ImageLoader() {
            @Override
            public void loadImage(ImageView imageView, Uri uri) {
                Glide.with(OrderDetailAty.this).load(uri).centerCrop()
                        .fitCenter().placeholder(R.drawable.ic_placeholder_loading)
                        .error(R.drawable.ysf_image_placeholder_fail).into(imageView);
            }
        });

    }

    @Override
    protected int GetLayoutResId() {
        return R.layout.activity_order_detail_aty;
    }

    @Override
    protected void RequestData() {

        // Null when the caller did not put an "orderid" extra.
        String orderid = getIntent().getStringExtra("orderid");
        // Depends on user having been created in Initialize; this activity is passed as the
        // callback, so the reply arrives in onComplete or onError.
        user.orderDetail(orderid,this);
    }

    @Override
    public void onComplete(final String requestUrl, final String jsonStr) {
        super.onComplete(requestUrl,jsonStr);

        // The callback thread is not guaranteed to be the UI thread, and updateUi touches views,
        // so the work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    updateUi(new JSONObject(jsonStr));

                } catch (JSONException e) {
                    // A missing key or malformed reply stops updateUi at that point, so views set
                    // before the failing key keep their new values and the rest keep their old
                    // ones.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onError(String requestUrl, String error) {
        super.onError(requestUrl, error);
    }

    void updateUi(JSONObject object) throws JSONException {

        orderNoTextView.setText(object.getJSONObject("order").getString("id"));

        JSONObject order = object.getJSONObject("order");
        JSONObject goods = object.getJSONObject("goods");
        orderObject = object;

        // Lines are joined with CRLF; for example, servernums "2" and danwei "小时" give a service
        // line of the goods name, a tab, then "2小时".
        String content = "服务地址 : " + order.getString("area") + "\r\n" +
                "联系电话 : " + order.getString("phone") + "\r\n" +
                "服务时间 : " + order.getString("servertime") + "\r\n" +
                "创建时间 : " + order.getString("time") + "\r\n" +
                "服务内容 : " + goods.getString("name") + "\t" +
                order.getString("servernums") + goods.getString("danwei") + "\r\n" +
                "订单金额 : " + order.getString("money") + "元";

        // has() alone would let a JSON null through to getJSONArray and throw, so both checks are
        // needed before the worker list is read.
        if(object.has("serverman") && !object.isNull("serverman")) {
            JSONArray serverman = object.getJSONArray("serverman");

            for (int i = 0; i< serverman.length(); i++) {
                JSONObject one = serverman.getJSONObject(i);

                // Inflating with attachToRoot false keeps the row's own layout params, and the
                // explicit addView then appends it; each call to updateUi adds further rows and
                // does not clear earlier ones.
                View item = LayoutInflater.from(this).inflate(R.layout.order_detail_server_man,
                        serverMan, false);
                serverMan.addView(item);

                TextView serman = item.findViewById(R.id.textView6);
                serman.setText("姓名:" + one.getString("realname") + " 电话:" + one.getString("phone"));
                // The phone number travels on the call button's tag so that the shared onClick can
                // dial it without a lookup.
                item.findViewById(R.id.textView7).setTag(one.getString("phone"));
                item.findViewById(R.id.textView7).setOnClickListener(this);
            }
            // An empty array adds no rows and leaves the container's visibility as the layout set
            // it.
            if(serverman.length() > 0)
                serverMan.setVisibility(View.VISIBLE);


        } else {
            serverMan.setVisibility(View.GONE);
        }

        orderContent.setText(content);


        // isNull is true both for a missing key and for a JSON null, so either case hides the
        // review box.
        if (!object.isNull("pj")) {
            JSONObject pj = orderObject.getJSONObject("pj");

            if(!pj.isNull("imgs") && !pj.getString("imgs").isEmpty()) {
                // A value such as "a.jpg,b.jpg" gives two items, each prefixed with the image_url
                // string resource; the isEmpty check skips an empty string, which would otherwise
                // yield one bare-prefix item.
                String image[] = pj.getString("imgs").split(",");
                for (int i = 0; i < image.length; i++) {
                    multi_image_view.addItem(Uri.parse(Myapplication.application.getString(R.string.image_url) + image[i]));
                }
            }

            pj_conent.setText(pj.getString("content"));

            // Level 3 gives three lit stars and two dark ones; a level above 5 gives a negative
            // count and therefore no dark stars.
            int level = pj.getInt("level");
            star_light.setText(repeatString("★",level));
            star_dark.setText(repeatString("★",5 - level));
            pj_box.setVisibility(View.VISIBLE);
        } else {
            pj_box.setVisibility(View.GONE);
        }
    }

    /**
     * Returns value repeated count times, or an empty string when count is zero or negative, so
     * out-of-range star counts never throw.
     */
    String repeatString(String value, int count) {

        if (count <= 0)
            return "";

        StringBuilder b = new StringBuilder();
        for (int i = 0; i < count; i++) {
            b.append(value);
        }

        return b.toString();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.textView7) {

            // Only worker rows set this tag, so a tagless view has no number to dial.
            if (v.getTag() == null)
                return;

            // ACTION_DIAL only opens the dialer with the number filled in; the user still has to
            // place the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + v.getTag()));
            startActivity(intent);
        }
    }
}
