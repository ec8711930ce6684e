/*
 * Builds the account tab: it inflates a fixed layout, binds its widgets, and wires each tappable
 * row to a screen or an in-app web page. On every resume it reloads the cached profile from the
 * "user_info" preferences, fills the header from that cache, and turns push delivery on or off. It
 * also posts a user-info request whose reply refreshes the counters, card text and unread badge,
 * and rewrites the cache. The userGuid field is the shared login state: only onResume refreshes
 * it, and every click handler and the request read it, with an empty value meaning logged out.
 */
package com.obnofen.app.Fragement;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;
import com.obnofen.app.Bean.MessageEvent;
import com.obnofen.app.Config.AppConfig;
import com.obnofen.app.Config.Connector;
import com.obnofen.app.Config.Parameter;
import com.obnofen.app.Controller.Activity.LSYMyCollectionActActivity;
import com.obnofen.app.Controller.Login.LSYLoginActivity;
import com.obnofen.app.Controller.Mine.CardWelfareActivity;
import com.obnofen.app.Controller.Mine.CollectionActivity;
import com.obnofen.app.Controller.Mine.HistoryActivity;
import com.obnofen.app.Controller.Mine.LSYMyActActivity;
import com.obnofen.app.Controller.Mine.LSYMyInComeActivity;
import com.obnofen.app.Controller.Mine.LSYPersonalPageActivity;
import com.obnofen.app.Controller.Mine.LSYUserInfoActivity;
import com.obnofen.app.Controller.Mine.LSYUserSettingActivity;
import com.obnofen.app.Controller.Mine.LevelActivity;
import com.obnofen.app.Controller.Mine.MessageActivity;
import com.obnofen.app.Controller.Mine.WebActivity;
import com.obnofen.app.Controller.Mine.WebOtherActivity;
import com.obnofen.app.R;
import com.obnofen.app.Tools.MD5_16_32;
import com.obnofen.app.utils.EmojiUtils;
import com.obnofen.app.utils.SharePreUtil;
import com.obnofen.app.view_utils.BImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment {
    private LinearLayout setting, feedback;
    private LinearLayout guanzhu, fans;
    private BImageView user_img;
    private LinearLayout dongtai, collection, history,shoucang_act;
    private View wdygView;
    private View sjygView;
    /**
     * Login id of the current user, copied from preferences in onResume; empty means no one is
     * logged in. Click handlers, checkLogin and the request body all see the value as of the last
     * resume, not the live preference.
     */
    private String userGuid;
    private View lishiView;
    private View cardView;
    /**
     * Shows the card validity period when the server reports a card, otherwise a fixed upgrade
     * prompt; only the user-info response sets it.
     */
    private TextView cardTxt;
    private View shoucangView;
    private TextView user_name;
    private FragmentPagerAdapter fragPagerAdapter;
    private ArrayList<Fragment> fragments;
    private LinearLayout notification, mySendAct, myJoinAct,MyInCome;
    /**
     * tv01, tv02 and tv03 hold the follow, fan and news counts from the reply's friends object,
     * and are reset to "0" when logged out. messageNum holds the unread system count, hidden at
     * zero and capped to "99+".
     */
    private TextView messageNum, tv01, tv02, tv03,user_level;
    private TextView user_qiandao;
    private LinearLayout SJruzhuView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so root layout params are not resolved against the
        // container.
        View layout = inflater
                .inflate(R.layout.fragment_tab_04, null);
        // initUI must run before initEvents, because initEvents calls setOnClickListener on the
        // fields that initUI assigns; the reverse order would throw NullPointerException.
        initUI(layout);
        initEvents();
        return layout;
    }

    @Override
    public void onResume() {
        // Reads the profile written by the last successful user-info reply, so the header shows
        // stored values at once while the new request is in flight.
        SharedPreferences shared = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE);
        userGuid = shared.getString("userGuid", "");
        String IsChkIn = shared.getString("IsChkIn", "");
        // The request sends whatever userGuid was just read, including an empty one. Its reply
        // updates counters and the cache but not user_name, so a changed name appears only after a
        // later resume reads the new cache.
        getUserInfoResponse();
        String userName = shared.getString("UserName", "");
        String userImg = shared.getString("UserImgURL", "");
        // Defaults to "0" when no VIP type is cached yet, e.g. before the first successful reply;
        // the value is passed to the image view before the avatar loads.
        String UserVipType = shared.getString("UserVipType", "0");
        user_img.setV(UserVipType);
        ImageLoader.getInstance().displayImage(userImg,user_img, AppConfig.defOptionsSide);
        // Logged-out branch: resets the three counters to "0", shows the login prompt in place of
        // the name and stops push delivery. The avatar has already been loaded from whatever URL
        // is cached.
        if(userGuid.equals("")||userGuid==null){
            user_name.setText("点击登录");  
            tv01.setText("0");
            tv02.setText("0");
            tv03.setText("0");
            JPushInterface.stopPush(getActivity());
        }else{
        	// Logged in: push delivery is resumed and the user-info request is posted again within
        	// this same resume.
        	JPushInterface.resumePush(getActivity());
        	getUserInfoResponse();
        	 if(userName.equals("")||userName==null){
        		 user_name.setText("点击设置昵称");  
             }else{
            	 // The stored name is passed through unicode2Emoji before display, as the reply
            	 // handler also does before caching it.
            	 userName = EmojiUtils.unicode2Emoji(userName);
            	 user_name.setText(userName); 
             }
        }
        super.onResume();
    }

    /**
     * Binds every widget that the listeners and the reply handler touch; none of these fields is
     * reassigned later.
     */
    private void initUI(View layout) {
    	cardTxt=(TextView) layout.findViewById(R.id.cardTxt);
        user_name = (TextView) layout.findViewById(R.id.user_name);
        sjygView = layout.findViewById(R.id.sjygView);
        wdygView = layout.findViewById(R.id.wdygView);
        lishiView = layout.findViewById(R.id.lishiView);
        shoucangView = layout.findViewById(R.id.shoucangView);
        cardView = layout.findViewById(R.id.cardView);
        setting = (LinearLayout) layout.findViewById(R.id.setting);
        feedback = (LinearLayout) layout.findViewById(R.id.feedback);
        MyInCome=(LinearLayout) layout.findViewById(R.id.MyInCome);
        SJruzhuView = (LinearLayout) layout.findViewById(R.id.SJruzhuView);
        mySendAct = (LinearLayout) layout.findViewById(R.id.my_send_act);
        myJoinAct = (LinearLayout) layout.findViewById(R.id.my_join_act);
        guanzhu = (LinearLayout) layout.findViewById(R.id.guanzhu);
        fans = (LinearLayout) layout.findViewById(R.id.fans);
        notification = (LinearLayout) layout.findViewById(R.id.notification);
        user_img = (BImageView) layout.findViewById(R.id.user_img);
        dongtai = (LinearLayout) layout.findViewById(R.id.dongtai);
        collection = (LinearLayout) layout.findViewById(R.id.collection);
        history = (LinearLayout) layout.findViewById(R.id.history);
        shoucang_act=(LinearLayout) layout.findViewById(R.id.shoucang_act);

        messageNum = (TextView) layout.findViewById(R.id.messageNum);
        tv01 = (TextView) layout.findViewById(R.id.tv01);
        tv02 = (TextView) layout.findViewById(R.id.tv02);
        tv03 = (TextView) layout.findViewById(R.id.tv03);
        user_level = (TextView) layout.findViewById(R.id.user_level);
        user_qiandao = (TextView) layout.findViewById(R.id.user_qiandao);
    }

    /**
     * Attaches one click listener per row. Some handlers test userGuid inline and open either the
     * login screen or their target; the rest call checkLogin and do nothing more when it returns
     * false.
     */
    private void initEvents() {
        user_level.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			// For a logged-in user, user_level and user_name both open the level screen; otherwise
			// both open login.
			if(userGuid.equals("")||userGuid==null){
					Intent aIntent = new Intent(getActivity(),LSYLoginActivity.class);
					getActivity().startActivity(aIntent); 
						}else{
							Intent aIntent = new Intent(getActivity(),LevelActivity.class);
							getActivity().startActivity(aIntent); 
						}
				
			}
		});
        user_qiandao.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkLogin()){
		            Intent intent = new Intent(getActivity(),WebActivity.class);
		            // The query's user id comes from Parameter.getUserGuid, not from the userGuid
		            // field that gated the click.
		            intent.putExtra("url", "http://www.newsportal.example/Third/qiandao.html?userGuid="+Parameter.getUserGuid(getActivity()));
		            intent.putExtra("title", "签到");
		            startActivity(intent);
				}
			}
		});
    	user_img.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The avatar opens the profile editor for a logged-in user, not the level screen
				// that the name opens.
				if(userGuid.equals("")||userGuid==null){
					Intent aIntent = new Intent(getActivity(),LSYLoginActivity.class);
					getActivity().startActivity(aIntent); 
						}else{
							Intent aIntent = new Intent(getActivity(),LSYUserInfoActivity.class);
							getActivity().startActivity(aIntent); 
						}
			}
		});
    	cardView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(userGuid.equals("")||userGuid==null){
					Intent aIntent = new Intent(getActivity(),LSYLoginActivity.class);
					getActivity().startActivity(aIntent); 
						}else{
							Intent aIntent = new Intent(getActivity(),CardWelfareActivity.class);
							getActivity().startActivity(aIntent); 
						}
			}
		});
    	user_name.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(userGuid.equals("")||userGuid==null){
					Intent aIntent = new Intent(getActivity(),LSYLoginActivity.class);
					getActivity().startActivity(aIntent); 
						}else{
							Intent aIntent = new Intent(getActivity(),LevelActivity.class);
							getActivity().startActivity(aIntent); 
						}
			}
		});
        setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(userGuid.equals("")||userGuid==null){
            		Intent aIntent = new Intent(getActivity(),LSYLoginActivity.class);
            		getActivity().startActivity(aIntent); 
            	}else{
            		Intent aIntent = new Intent(getActivity(),LSYUserSettingActivity.class);
            		getActivity().startActivity(aIntent); 
            	}

            }
        });
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent aIntent = new Intent(getActivity(),
                        WebActivity.class);
                aIntent.putExtra("title", "意见反馈");
                // Feedback is the only row here opened without any login check; when logged out,
                // the query carries whatever SharePreUtil returns for "userGuid".
                aIntent.putExtra("url", "http://www.newsportal.example/Third/advice.html?userGuid="+SharePreUtil.get("userGuid"));
                getActivity().startActivity(aIntent);
            }
        });
        sjygView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkLogin()){
					Intent aIntent = new Intent(getActivity(),
		                    WebActivity.class);
					aIntent.putExtra("title", "商家预购");
					// The two pre-order pages take the id from SharePreUtil, a third source beside
					// the field and Parameter.
					aIntent.putExtra("url", "http://www.newsportal.example/Second/shopbuyList.html?userGuid="+SharePreUtil.get("userGuid"));
					getActivity().startActivity(aIntent);
				}
			}
		});
        wdygView.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkLogin()){
					Intent aIntent = new Intent(getActivity(),
		                    WebActivity.class); 
					aIntent.putExtra("title", "我的预购");
					aIntent.putExtra("url", "http://www.newsportal.example/Second/buyList.html?userGuid="+SharePreUtil.get("userGuid"));
					getActivity().startActivity(aIntent);
					}
			}
		});
        MyInCome.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkLogin()){
					Intent aIntent = new Intent(getActivity(),LSYMyInComeActivity.class);
					getActivity().startActivity(aIntent); 
					}
			}
		});
        SJruzhuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkLogin()){
                    // Uses WebOtherActivity instead of WebActivity, with the same "url" and
                    // "title" extras.
                    Intent intent = new Intent(getActivity(),WebOtherActivity.class);
                    intent.putExtra("url", "http://www.newsportal.example/Second/shopEdit.html?userGuid="+Parameter.getUserGuid(getActivity()));
                    intent.putExtra("title", "商家管理");
                    getActivity().startActivity(intent);
                }

            }
        });
        shoucangView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkLogin()){
					Intent aIntent = new Intent(getActivity(),CollectionActivity.class);
					getActivity().startActivity(aIntent); 
					}
			}
		});
      lishiView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(checkLogin()){
            		Intent aIntent = new Intent(getActivity(),HistoryActivity.class);
            		getActivity().startActivity(aIntent); 
            	}
            }
        });
        mySendAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(checkLogin()){
                    Intent aIntent = new Intent(getActivity(),LSYMyActActivity.class);
                    getActivity().startActivity(aIntent);
                }
            }
        });
        myJoinAct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkLogin()){
                	Intent intent = new Intent(getActivity(),WebActivity.class);
                    intent.putExtra("url", "http://www.newsportal.example/Third/myActivity.html?userGuid="+Parameter.getUserGuid(getActivity()));
                    intent.putExtra("title", "我参加的活动");
                    // Starts the web page for joined activities only after checkLogin has passed;
                    // the id in the query again comes from Parameter.
                    getActivity().startActivity(intent);;
                }
            }
        });
        guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { 
            	if(checkLogin()){
                	Intent intent = new Intent(getActivity(),WebActivity.class);
                    // The guanzhu and fans rows load the same page with the same title, differing
                    // only in cateID: 0 here, 1 in the fans handler.
                    intent.putExtra("url", "http://www.newsportal.example/Third/friends.html?userGuid="+Parameter.getUserGuid(getActivity())+"&cateID=0");
                    intent.putExtra("title", "关注/粉丝");
                    getActivity().startActivity(intent);
            	}
            }
        });
        fans.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	if(checkLogin()){
                	Intent intent = new Intent(getActivity(),WebActivity.class);
                    intent.putExtra("url", "http://www.newsportal.example/Third/friends.html?userGuid="+ Parameter.getUserGuid(getActivity())+"&cateID=1" );
                    intent.putExtra("title", "关注/粉丝");
                    getActivity().startActivity(intent);
                }
            }
        });
        notification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //开启通知中心
                if(checkLogin()){
                	// Unlike the badge, this row does not depend on the unread count; a logged-in
                	// user always reaches the message screen.
                	Intent aIntent = new Intent(getActivity(),MessageActivity.class);
                    getActivity().startActivity(aIntent);
                }

            }
        });
        dongtai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(checkLogin()){
                	// Reads the id straight from preferences at click time and passes it with
                	// isSelf set to true, marking the page as the user's own.
                	String userID = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE).getString("userGuid","");
                	Intent aIntent = new Intent(getActivity(),LSYPersonalPageActivity.class);
                	aIntent.putExtra("userID", userID);
                	aIntent.putExtra("isSelf", true);
                    getActivity().startActivity(aIntent);
                }

            }
        });
        collection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开启收到的赞列表
                if(checkLogin()){
                	Intent intent = new Intent(getActivity(),WebActivity.class);
                    // The received-likes and received-comments rows open different web pages but
                    // build the query the same way from Parameter.getUserGuid.
                    intent.putExtra("url", "http://www.newsportal.example/Third/userZanList.html?userGuid="+
                                Parameter.getUserGuid(getActivity()));
                    intent.putExtra("title", "收到的赞");
                    getActivity().startActivity(intent);
                }

            }
        });
        history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //开启收到的评论列表
                if(checkLogin()){
                	Intent intent = new Intent(getActivity(),WebActivity.class);
                    intent.putExtra("url", "http://www.newsportal.example/Third/userCommentList.html?userGuid="+
                                Parameter.getUserGuid(getActivity()));
                    intent.putExtra("title", "收到评论");
                    getActivity().startActivity(intent);
                }

            }
        });
        shoucang_act.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(checkLogin()){
					Intent aIntent = new Intent(getActivity(),LSYMyCollectionActActivity.class);
					getActivity().startActivity(aIntent); 
				}
			}
		});
	}
    /**
     * Posts the user-info request. The body holds the request code, userGuid, cateID "1" and a
     * token. The token is the MD5 helper's hash of the code, the user id and Connector.Public_key,
     * joined in that order, so changing any part or the order changes it. Tagging with the request
     * code lets AndroidNetworking cancel it by tag.
     */
    private void getUserInfoResponse() {
        AndroidNetworking
                .post("http://www.newsportal.example/ajax/appInterface.ashx")
                .addBodyParameter("code", Connector.GetUserInfo)
                .addBodyParameter("userGuid", userGuid)
                .addBodyParameter("cateID", "1")
                .addBodyParameter("token", MD5_16_32.MD5(Connector.GetUserInfo
                        + userGuid
                        + Connector.Public_key))
                .setTag(Connector.GetUserInfo)
                .setPriority(Priority.MEDIUM)
                .build()
                .getAsJSONObject(new JSONObjectRequestListener() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // The reply can arrive after the fragment is detached. getActivity() is
                        // then null and the preference write below would throw, so the reply is
                        // dropped.
                        if (getActivity() == null) return;
                        Log.i("App_interface", "getUserInfoResponsegetData" + response);
                        try {
                            // ResultCode is compared as a string. Any value other than "1" takes
                            // the else branch, which hides the badge and posts event code 20.
                            if (response.getString("ResultCode").equals("1")) {
                                JSONObject userFriends = response.getJSONObject("UserFrineds");

                                // With a card, the text is BeginTime, the separator, then EndTime;
                                // for example, begin "A" and end "B" give "A至B". The card fields
                                // are saved through SharePreUtil at once, outside the editor
                                // below.
                                if(response.getString("IsHaveCard").equals("1")){
                                    cardTxt.setText(response.getString("BeginTime")+"至"+response.getString("EndTime"));
                                    SharePreUtil.put("CardNumber",response.getString("CardNumber"));
                                    SharePreUtil.put("BeginTime",response.getString("BeginTime"));
                                    SharePreUtil.put("EndTime",response.getString("EndTime"));

                                }else{
                                	cardTxt.setText("升级付费会员，畅想福利");
                                }
                                tv01.setText(userFriends.getString("FollowCount"));
                                tv02.setText(userFriends.getString("FansCount"));
                                tv03.setText(userFriends.getString("NewsCount"));

                                // All profile fields go into one editor, which is committed only
                                // after the badge update. If a missing key makes any getString
                                // throw JSONException first, commit is never reached and the cache
                                // stays as before. The card text and counters already set above
                                // keep their new values.
                                JSONObject userInfo = response.getJSONObject("UserInfo");
                                Editor editor = getActivity().getSharedPreferences("user_info", Context.MODE_PRIVATE).edit();
                                String UserName = EmojiUtils.unicode2Emoji(userInfo.getString("UserName"));
                                editor.putString("UserName", UserName);
                                editor.putString("UserImgURL", userInfo.getString("UserImgURL"));
                                String UserRemark = EmojiUtils.unicode2Emoji(userInfo.getString("UserRemark"));
                                editor.putString("UserRemark", UserRemark);
                                editor.putString("UserJob", userInfo.getString("UserJob"));
                                editor.putString("UserHome", userInfo.getString("UserHome"));
                                editor.putString("AreaInfo", userInfo.getString("AreaInfo"));
                                editor.putString("UserVipType", userInfo.getString("UserVipType"));
                                editor.putString("UserNowArea", userInfo.getString("UserNowArea"));
                                editor.putString("IsChkIn", userInfo.getString("IsChkIn"));
                                editor.putString("UserLevel", userInfo.getString("UserLevel"));
                                editor.putString("IsHaveCard",response.getString("IsHaveCard"));
                                editor.putString("IsCar",userInfo.getString("IsCar"));
                                editor.putString("IsVip",userInfo.getString("IsVip"));
                                editor.putString("VipTitle",userInfo.getString("VipTitle"));
                                editor.putString("Hobby",userInfo.getString("Hobby"));
                                editor.putString("SystemInfoCount",userInfo.getString("SystemInfoCount"));
                                editor.putString("UserBirthday",userInfo.getString("UserBirthday"));
                                user_level.setText(userInfo.getString("VipTitle"));
                                messageNum.setText(userInfo.getString("SystemInfoCount"));
                                // The badge is hidden for a count of exactly "0", with event 20
                                // posted; any other string, even a non-numeric one, shows it and
                                // posts 21.
                                if(userInfo.getString("SystemInfoCount").equals("0")){
                                    messageNum.setVisibility(View.INVISIBLE);
                                    EventBus.getDefault().post(new MessageEvent(20,""));
                                }else{
                                    messageNum.setVisibility(View.VISIBLE);
                                    EventBus.getDefault().post(new MessageEvent(21,""));
                                }
                                // commit writes synchronously, so the next onResume reads these
                                // values.
                                editor.commit();
                            }else{
                                messageNum.setVisibility(View.INVISIBLE);
                                EventBus.getDefault().post(new MessageEvent(20,""));
                            }
                            // Caps the badge for logged-in users. For example, SystemInfoCount
                            // "150" sets the text to "150", which parses to 150 > 99 and becomes
                            // "99+", while "42" stays as is. When ResultCode was not "1", the text
                            // left from before is parsed; an earlier "99+" then throws
                            // NumberFormatException, which is caught below while the badge is
                            // already hidden.
                            if(!userGuid.equals("")){
                                if(Integer.parseInt(messageNum.getText().toString())>99){
                                    messageNum.setText("99+");
                                }
                            }

                        } catch (JSONException | NumberFormatException e) {
                            // A malformed reply and a non-numeric badge text both end here after a
                            // stack trace, keeping any UI changes made before the throw.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(ANError error) {

                        // Network or HTTP failures are only logged; the header keeps the values
                        // loaded from cache in onResume.
                        Log.i("name", "getMessage==" + error.getMessage());
                    }
                });
    }
    /**
     * Returns true when userGuid is non-empty. Otherwise it starts the login screen and returns
     * false, so callers skip their own navigation. Because the field is read as of the last
     * onResume, a login finished elsewhere counts only after this fragment resumes.
     */
    private boolean checkLogin(){
        if(userGuid.equals("")||userGuid==null){
            Intent aIntent = new Intent(getActivity(),LSYLoginActivity.class);
            getActivity().startActivity(aIntent);
            return false;
        }
        return true;
    }

}
