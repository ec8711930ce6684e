/*
 * Shows the news section: a tab strip of news categories loaded from the server, each paging to
 * its own MyNewsFragement, plus a weather label. onCreateView starts a background weather fetch
 * and then calls getClassListResponse(). On success that call fills newsClass, with an extra "推荐"
 * entry of ID "-1" placed first, and then initUI() finds the pager and tabs, and setView() builds
 * one page per category. If the request fails while the device is offline, the last response
 * cached under key "7" is used to build the same UI. The "empty" layout is shown on failure and
 * retries the request when tapped.
 */
package com.obnofen.app.Fragement;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.obnofen.app.Bean.NewsClass;
import com.obnofen.app.Config.ACache;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Controller.News.LSYSearchNewsActivity;
import com.obnofen.app.R;
import com.obnofen.app.Tools.MD5_16_32;
import com.obnofen.app.utils.AppUtils;
import com.obnofen.app.utils.LogUtil;
import com.obnofen.app.utils.NetworkUtil;
import com.obnofen.app.utils.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeadPortraitFragment extends Fragment {
    private ImageView searchImg;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MyNewsFragmentMangerAdapter adapter;
    private List<String> strings = new ArrayList<String>();
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private View v;
    /**
     * Category list the pages are built from. It is replaced wholesale on each successful load, so
     * its order fixes the tab order.
     */
    private ArrayList<NewsClass> newsClass = new ArrayList<>();
    private RelativeLayout empty;
    private TextView weatherTxt;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_tab_01,null);
        // The task's onPostExecute runs on the main thread only after this method has returned, so
        // weatherTxt is assigned by the time it writes to it.
        new MyAsyncTask().execute();
        weatherTxt = (TextView) v.findViewById(R.id.weather);
        empty = (RelativeLayout) v.findViewById(R.id.empty);
        empty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty layout reruns the same request; a success hides the layout and
                // rebuilds the pager.
                getClassListResponse();
            }
        });
        getClassListResponse();
        return v;
    }

    private void setView() {
        // Both lists are cleared first, so a repeated load replaces the pages instead of appending
        // duplicates; fragments and strings stay index-aligned, one title per page.
        fragments.clear();
        strings.clear();
        for (NewsClass nc : newsClass) {
            Fragment fragment = new MyNewsFragement();
            Bundle data = new Bundle();
            // Each page receives its category ID as the "newsID" argument; the synthetic first
            // entry passes "-1".
            data.putString("newsID",nc.getID());
            fragment.setArguments(data);
            fragments.add(fragment);
            strings.add(nc.getClassName());
            Log.e("akuy_newsID",nc.getID());
            Log.e("akuy_news_name",nc.getClassName());
        }
        // The child fragment manager is used because the pages live inside this fragment.
        // viewPager must already be assigned, which initUI does before calling setView.
        adapter = new MyNewsFragmentMangerAdapter(fragments,strings,getChildFragmentManager(),getActivity());
        viewPager.setAdapter(adapter);
    }

    //权限处理
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    "android.permission.WRITE_EXTERNAL_STORAGE",
                    "android.permission.CALL_PHONE",
                    "android.permission.READ_LOGS",
                    "android.permission.READ_PHONE_STATE",
                    "android.permission.READ_EXTERNAL_STORAGE",
                    "android.permission.SET_DEBUG_APP",
                    "android.permission.SYSTEM_ALERT_WINDOW",
                    "android.permission.GET_ACCOUNTS",
                    "android.permission.WRITE_APN_SETTINGS"};
            // Asks for the whole list in one call with request code 123 each time the fragment
            // starts.
            ActivityCompat.requestPermissions(getActivity(), permissions, 123);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Runs after every successful load, not just once. Views are looked up again, and tabLayout is
     * wired to the pager only after setView has given it an adapter.
     */
    private void initUI() {
        searchImg = (ImageView) v.findViewById(R.id.searchImg);
        searchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),LSYSearchNewsActivity.class);
                startActivity(intent);
            }
        });
        viewPager = (ViewPager) v.findViewById(R.id.viewpager_tab01);
        setView();
        tabLayout = (TabLayout) v.findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager); //实现viewpager与tablelayout联动
        tabLayout.setTabTextColors(getResources().getColor(R.color.color_gray_AA),getResources().getColor(R.color.white));//设置未选中时和选中时下边栏的字体颜色
    }

    private void getClassListResponse() {
        AndroidNetworking.post(Connector.Url)
                .addBodyParameter("code",Connector.GetClassList)
                .addBodyParameter("classType","1")
                .addBodyParameter("token", MD5_16_32.MD5(Connector.GetClassList + "1" + Connector.Public_key))
                .setTag(Connector.GetClassList)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The reply can arrive after the fragment has detached, and the cache and
                        // view calls below need an activity.
                        if (getActivity() == null) return;
                        // The raw reply is cached before ResultCode is checked, so a failing reply
                        // replaces the previous cache; the offline path checks ResultCode again
                        // for that reason.
                        ACache.get(getActivity()).put("7",response);
                        Log.i("interface","getData"+response);
                        try {
                            // Any ResultCode other than "1" leaves the UI and the empty layout as
                            // they were.
                            if(response.getString("ResultCode").equals("1")){
                                JSONArray classListArray = response.getJSONArray("ClassList");
                                ArrayList<NewsClass> newsClassNormal = new Gson().fromJson(classListArray.toString(), new TypeToken<ArrayList<NewsClass>>(){}.getType());
                                NewsClass recommendData = new NewsClass();
                                recommendData.setID("-1");
                                recommendData.setClassName("推荐");
                                newsClass.clear();
                                // The synthetic "推荐" entry with ID "-1" goes in front, so it is
                                // always the first tab, followed by the server categories in the
                                // order they arrived.
                                newsClass.add(0,recommendData);
                                newsClass.addAll(newsClassNormal);
                                empty.setVisibility(View.GONE);
                                initUI();
                            }
                        }catch (JSONException e){
                            e.printStackTrace();
                            empty.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        if (getActivity() == null) return;
                        // handle error
                        empty.setVisibility(View.VISIBLE);
                        // Only with no network is the cache consulted; an error while online
                        // leaves the empty layout showing until it is tapped.
                        if(!NetworkUtil.IsNetWorkEnable(getActivity())){
                            // offline: fall back to the cached class list
                            try {
                                JSONObject jsonObject = ACache.get(getActivity()).getAsJSONObject("7");
                                // A null cache, meaning nothing was stored yet, skips the rebuild
                                // and the empty layout stays visible.
                                if(jsonObject != null && jsonObject.getString("ResultCode").equals("1")){
                                    JSONArray classListArray = jsonObject.getJSONArray("ClassList");
                                    ArrayList<NewsClass> newsClassNormal = new Gson().fromJson(classListArray.toString(), new TypeToken<ArrayList<NewsClass>>(){}.getType());
                                    NewsClass recommendData = new NewsClass();
                                    recommendData.setID("-1");
                                    recommendData.setClassName("推荐");
                                    newsClass.clear();
                                    newsClass.add(0,recommendData);
                                    newsClass.addAll(newsClassNormal);
                                    empty.setVisibility(View.GONE);
                                    initUI();
                                }
                            }catch (JSONException e){
                                e.printStackTrace();
                                empty.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });
    }

    /**
     * Alternative weather source using the app's own server. With ResultCode "1" and wendu "20"
     * and type "晴", the label reads "20℃", a tab, "晴", a newline and then "通州".
     */
    public void getWeather() {
        AndroidNetworking.post(Connector.Url)
                .addBodyParameter("code",Connector.WeaterCode)
                .setTag(Connector.WeaterCode)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        LogUtil.output("weather_response",response.toString());
                        try {
                            if(!response.getString("ResultCode").equals("1")){
                                ToastUtil.toast(getActivity(),response.getString("ResultMessage"));
                                return;
                            }
                            weatherTxt.setText(response.getString("wendu") + "℃\t" + response.getString("type") + "\n通州");
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {
                        ToastUtil.toast(getActivity(),"网络错误请重试！");
                    }
                });
    }

    /**
     * Fetches the weather JSON off the main thread and formats it into the label text.
     */
    class MyAsyncTask extends AsyncTask<String,Integer,String>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            return AppUtils.getJsonContent("http://api.map.baidu.com/telematics/v3/weather?location=%E9%9C%8D%E6%9E%97%E9%83%AD%E5%8B%92%E5%B8%82&output=json&ak=YOUR_BAIDU_AK");
        }

        @Override
        protected void onPostExecute(String s) {
            // An empty string from refreshUI clears the label rather than keeping older text.
            weatherTxt.setText(refreshUI(s));
        }


        //解析百度天气
        private String refreshUI(String result)
        {
            try {
                JSONObject object = new JSONObject(result);
                int error = object.getInt("error");
                // Any nonzero error code is only logged, and the method falls through to return
                // "".
                if (error == 0) {
                    JSONArray results = object.getJSONArray("results");
                    // Only the first result and its first weather_data entry are read; an empty
                    // array throws JSONException and yields "".
                    JSONObject r = (JSONObject) results.get(0);
                    JSONObject weather_data = (JSONObject) r.getJSONArray("weather_data").get(0);
                    String currentCity = r.getString("currentCity");
                    String w = weather_data.getString("weather");
                    // The pattern captures what lies between a full-width colon "：" and "℃" in the
                    // date field. For a date ending in "：23℃", tem becomes "23".
                    Pattern p = Pattern.compile("：(.*?)℃");
                    Matcher m = p.matcher(weather_data.getString("date"));
                    String tem = "";
                    // With several matches, the last one wins. With none, tem stays "", so the
                    // text starts with just "℃".
                    while (m.find()) {
                        tem = m.group(1);
                    }
                    return tem +"℃" + "\t" + w + "\n" + currentCity;
                }else{
                    Log.e("lihao_env","天气请求失败");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }

    }

}
