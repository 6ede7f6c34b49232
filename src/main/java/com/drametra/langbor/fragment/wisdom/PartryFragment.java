/*
 * Fragment showing two server-backed lists: a four-column grid of at most four girl profiles and a
 * vertical list of group rooms, plus tiles that open category listing screens. loadData and
 * pull-to-refresh request both lists, while load-more only asks for the next group page. Every
 * request goes through ApiClient with a numeric tag and this fragment as listener, and onSuccess2
 * switches on that tag to render a list or open a room. Joining a room first asks for the
 * permissions from AppHelper.cameraStoragePermissions(). It then either creates the room, when the
 * current user is its anchor, or asks the server to enter it. Both paths end in one of three room
 * activities chosen by roomType.
 */
package com.drametra.langbor.fragment.wisdom;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.PersonInfoActivity;
import com.drametra.langbor.activity.chat.PartyFriendActivity;
import com.drametra.langbor.activity.chat.PartyRoomActivity;
import com.drametra.langbor.activity.chat.PartyVideoActivity;
import com.drametra.langbor.activity.wisdom.PartryListActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewFragment;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.ChatRoomIdBean;
import com.drametra.langbor.bean.GirlListBean;
import com.drametra.langbor.bean.GroupListBean;
import com.drametra.langbor.databinding.FragmentPartryList1Binding;
import com.drametra.langbor.dialog.PushDialog;
import com.drametra.langbor.view.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.GirlListAdapter2;
import app.adapter.GroupListAdapter;

import api.ApiUrls2;

import app.util.JsonParser;
import app.util.AppHelper;
import app.util.ToastUtil;
import app.util.EmptyUtil;

import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;

import app.image.LoadingDialogManager;
import app.image.ApiClient;
import app.image.ResponseListener;
import app.image.PrefsHelper;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.json.JSONObject;

public class PartryFragment extends BaseNewFragment<FragmentPartryList1Binding> implements ResponseListener, OnRefreshListener, OnLoadMoreListener {

    /**
     * Rebuilt on every girl-list response in showGirlList rather than updated in place.
     */
    public GirlListAdapter2 girlAdapter;
    public  List<String> tagList = new ArrayList<>();
    /**
     * Holds at most four entries; the grid's click position indexes straight into this list.
     */
    public List<GirlListBean> girlList = new ArrayList<>();
    /**
     * Group rooms collected across pages; the same list object is handed to GroupListAdapter, and
     * click positions index into it.
     */
    public List<GroupListBean> groupList = new ArrayList<>();
    /**
     * Group-list page only: reset to 1 by onRefresh and advanced by onLoadMore; requestGirlList
     * does not read it.
     */
    private int pageNum = 1;
    /**
     * True only after onLoadMore, which makes showGroupList append; onRefresh sets it false so the
     * next group response replaces the list.
     */
    private boolean isRefreshing=false;
    public int pageSize=10;
    public GroupListAdapter groupAdapter;
    /**
     * roomName, localPath, roomType and selectedGroup are stored before a request because the
     * create and enter responses do not echo them back, yet the room activity needs them. roomType
     * starts as "1", which selects PartyRoomActivity.
     */
    private String roomName;
    public String localPath;
    private String roomType="1";
    public GroupListBean selectedGroup;



    @Override
    protected void loadData() {
        requestGirlList();
        requestGroupList();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Back to page 1 in replace mode, so the group list returned next overwrites what was
        // shown instead of appending.
        isRefreshing=false;
        pageNum=1;
        requestGirlList();
        requestGroupList();
    }

    /**
     * Public; its tag 10003 is answered in onSuccess2, which parses a ChatRoomIdBean and hands it
     * to openChatRoom.
     */
    public void createChatRoom(String type,String name) {
        showProgressDialog(getActivity(),false);

        Map<String, Object> params = ApiClient.userParams();
        params.put("type", type);
        params.put("name", name);
        String url = ApiUrls2.createRoomUrl;
        int requestTag = 10003;
        ApiClient.postRequest(url, params, requestTag, this);
    }

    /*
      群聊房列表
      */
    private void requestGroupList() {
        showProgressDialog(getActivity(),false);
        Map<String, Object> params = ApiClient.userParams();
        // The page comes from pageNum, but size is a fixed 10 here rather than the pageSize field;
        // type is sent as the integer 0.
        params.put("page", "" + pageNum);
        params.put("size", "" + 10);
        params.put("type", 0);

        String url = ApiUrls2.groupListUrl;
        int requestTag = 10002;
        ApiClient.postRequest(url, params, requestTag, this);
    }


    private void showGroupList(List<GroupListBean> list) {
        // Replace path, taken on first load, after refresh, or while no adapter exists: the list
        // is rebuilt and a new adapter set. Example: refresh returns 10 rooms, so 10 are shown; a
        // load-more then returns 10 more and the else branch grows the list to 20 via setGroups.
        if(!isRefreshing || groupAdapter == null) {
            groupList.clear();
            groupList.addAll(list);
            groupAdapter = new GroupListAdapter(getContext(), groupList);
            binding.recyclerview1.setAdapter(groupAdapter);
        }else {
            groupList.addAll(list);
            groupAdapter.setGroups(groupList);
        }
        // Re-attached on every call because the adapter may have just been replaced; the listener
        // reads groupList at click time.
        groupAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //进入房间

                joinRoom(groupList.get(position));

            }
        });
    }

    /*
    进入房间
     */
    public void joinRoom(GroupListBean girlListBean){
        //先判断权限，后加入

        roomType=girlListBean.type;
        // Stored before the permission prompt because the permission callbacks and the later
        // server response read these fields, not the bean.
        localPath=girlListBean.localPath;
        roomName=girlListBean.name;
        // This dialog stays up while the system permission prompt is shown; onGranted dismisses it
        // at once, onDenied 1.5 s later.
        LoadingDialogManager.getInstance().show(getContext(), AppHelper.getStringById(R.string.permission_camera_microphone));
        XXPermissions.with(this)
                .permission(AppHelper.cameraStoragePermissions())
                .request(new OnPermissionCallback() {

                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        LoadingDialogManager.getInstance().dismiss();
                        // The room's anchorId is compared as a string with the logged-in user's
                        // t_id. A match means the user owns the room, so it is created; any other
                        // user asks to enter it.
                        if(girlListBean.anchorId.equals(String.valueOf(AppManager.getInstance().getUserInfo().t_id))){
                            //创建房间
                            createChatRoom(girlListBean.type,girlListBean.name);
                        }else {
                            requestEnterRoom(girlListBean);
                        }

                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        OnPermissionCallback.super.onDenied(permissions, never);
                        ToastUtil.showToast(R.string.permission_refused);
                        // Dismissal is posted to the main looper 1500 ms later, leaving the toast
                        // on screen alongside the dialog for that time.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> dismissLoading(), 1500L);
                    }

                    // Static helper so the delayed lambda only touches the LoadingDialogManager
                    // singleton.
                    private static void dismissLoading(){
                        LoadingDialogManager.getInstance().dismiss();
                    }
                });
    }

    /*
    进入房间
     */
    public void requestEnterRoom(GroupListBean girlListBean) {
        showProgressDialog(getActivity(),false);

        // Set again here because this method is public and may be reached without joinRoom;
        // localPath and roomType are not refreshed here and keep their last values.
        roomName=girlListBean.name;
        selectedGroup=girlListBean;

        Map<String, Object> params = ApiClient.userParams();
        params.put("roomId", girlListBean.roomId);
        String url = ApiUrls2.enterRoomUrl;
        // Tag 41005 is handled in onSuccess2, which reads the room ids from the response's
        // m_object and opens the room activity.
        int requestTag = 41005;
        ApiClient.postRequest(url, params, requestTag, this);
    }

    /**
     * Opens the room after a create: roomType "1" chooses PartyRoomActivity, "2"
     * PartyVideoActivity, and any other value, null included, PartyFriendActivity.
     */
    private void openChatRoom(ChatRoomIdBean bean) {
        Intent intent;
        int chatRoomId = bean.getChatRoomId();
        // The bean's roomId is passed on as the t_room_id extra, and chatRoomId as room_id, both
        // converted to strings.
        int anchorId = bean.getRoomId();

        if("1".equals(roomType)){
            intent=new Intent(getActivity(), PartyRoomActivity.class);
        }else if("2".equals(roomType)){
            intent=new Intent(getContext(), PartyVideoActivity.class);
        }else {
            intent=new Intent(getActivity(), PartyFriendActivity.class);
        }

        intent.putExtra("localPath",localPath);
        intent.putExtra("room_id", String.valueOf(chatRoomId));
        intent.putExtra("t_room_id", String.valueOf(anchorId));
        intent.putExtra("name",roomName);
        // This create path always marks the user as anchor; the enter path in onSuccess2 sends no
        // isAnchor extra and passes actor_id instead.
        intent.putExtra("isAnchor",true);

        startActivity(intent);

    }

    /*
       加载女孩列表
       */
    public void requestGirlList() {
        // The stored city is sent as t_city so the server can filter profiles by it.
        String city = PrefsHelper.getCity(getActivity());
        showProgressDialog(getActivity(),false);

        Map<String, Object> params = ApiClient.userParams();
        params.put("userId",AppManager.getInstance().getUserInfo().t_id + "");
        params.put("queryType", "1");
        // The page parameter is always "4", so refresh and load-more never change which girl
        // profiles are requested.
        params.put("page", String.valueOf(4));
        params.put("t_city", city);
        String url = ApiUrls2.girlListUrl;
        int requestTag = 10004;
        ApiClient.postRequest(url, params, requestTag, this);
    }

    private void showGirlList(List<GirlListBean> list) {

        // Only the first four entries are kept. Example: 9 profiles give indexes 0 to 3 and the
        // rest are skipped; 2 profiles are both kept.
        girlList.clear();
        for (int i = 0; i < list.size(); i++) {
            if(i<4) {
                girlList.add(list.get(i));
            }
        }
        // A fresh adapter each time, so the click listener below must be set again after it.
        girlAdapter = new GirlListAdapter2(getContext(), girlList);
        binding.recyclerView.setAdapter(girlAdapter);
        girlAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //进入女孩个人信息页
                GirlListBean girlListBean = girlList.get(position);
                PersonInfoActivity.start(getContext(),girlListBean.t_id);
            }
        });

    }



    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Load-more pages only the group list: pageNum goes from 1 to 2, for example, and the girl
        // grid is not requested again.
        isRefreshing=true;
        pageNum++;
        requestGroupList();
    }

    @Override
    public void initView() {
        // Each view registers this fragment, so its taps arrive in onClick below and are told
        // apart by view id.
        binding.rlAble1.setOnClickListener(this);
        binding.rlAble2.setOnClickListener(this);
        binding.rlAble3.setOnClickListener(this);
        binding.rlAble4.setOnClickListener(this);



        binding.refreshLayout.setOnRefreshListener(this);
        binding.refreshLayout.setOnLoadMoreListener(this);
        binding.textMore.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        binding.recyclerview1.setLayoutManager(linearLayoutManager);

        // Four columns, matching the at most four profiles kept by showGirlList.
        GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),4);
        binding.recyclerView.addItemDecoration(new GridSpaceItemDecoration(4,10,10));
        binding.recyclerView.setLayoutManager(gridLayoutManager);

    }


    @Override
    public void onClick(View v) {
        // Each category tile opens PartryListActivity with a display name and a values code;
        // text_more uses the code "0".
        switch (v.getId()) {
            case R.id.title_left_btn: {
                getActivity().finish();
                break;
            }
            case R.id.rl_able1: {
                Intent intent = new Intent(getContext(), PartryListActivity.class);
                intent.putExtra("name", "唱歌听歌");
                intent.putExtra("values","1");
                startActivity(intent);
                break;
            }
            case R.id.rl_able2: {
                Intent intent = new Intent(getContext(), PartryListActivity.class);
                intent.putExtra("name", "闲聊唠嗑");
                intent.putExtra("values","3");
                startActivity(intent);
                break;
            }
            case R.id.rl_able3: {
                Intent intent = new Intent(getContext(), PartryListActivity.class);
                intent.putExtra("name", "互动直播");
                intent.putExtra("values","2");
                startActivity(intent);
                break;
            }
            case R.id.rl_able4: {
                Intent intent = new Intent(getContext(), PartryListActivity.class);
                intent.putExtra("name", "情感故事");
                intent.putExtra("values","4");
                startActivity(intent);
                break;
            }
            case R.id.title_right_btn: {

                // Same permission gate as joinRoom, but a denial only closes the dialog at once,
                // with no toast.
                LoadingDialogManager.getInstance().show(getActivity(), AppHelper.getStringById(R.string.permission_camera_microphone));
                XXPermissions.with(this)
                        .permission(AppHelper.cameraStoragePermissions())
                        .request(new OnPermissionCallback() {

                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                LoadingDialogManager.getInstance().dismiss();

                                // 跳转到新的Activity


                                Intent intent1=new Intent(getActivity(), PushDialog.class);
                                // PushDialog is launched as an activity through an Intent, only
                                // after the permissions are granted.
                                startActivity(intent1);
                            }

                            @Override
                            public void onDenied(List<String> permissions, boolean never) {
                                OnPermissionCallback.super.onDenied(permissions, never);

                                LoadingDialogManager.getInstance().dismiss();
                            }
                });
                break;
            }
            case R.id.text_more: {
                Intent intent = new Intent(getContext(), PartryListActivity.class);
                intent.putExtra("name", "推荐");
                intent.putExtra("values","0");

                startActivity(intent);

                break;
            }
        }
    }

    @Override
    public void onSuccess2(JSONObject response, int requestTag, ApiResult ar) {

        // Only code "1" dispatches on the tag; any other non-empty code shows the server message.
        // A null response or result, or an empty code, changes nothing on screen.
        if(response!=null && ar!=null){
            if (!EmptyUtil.isEmptyString(ar.getCode())) {
                if ("1".equals(ar.getCode())) {
                    switch (requestTag) {
                        case 10002:
                            List<GroupListBean> list = JsonParser.parseGroupList(response);
                            // An empty parsed list leaves the current rooms and adapter untouched
                            // rather than clearing them.
                            if (!EmptyUtil.isEmptyList(list)) {
                                showGroupList(list);
                            }
                            break;
                        case 10004:
                            List<GirlListBean> list2 = JsonParser.parseGirlList(response);
                            if (!EmptyUtil.isEmptyList(list2)) {
                                showGirlList(list2);
                            }
                            break;
                        case 10003:
                            ChatRoomIdBean bean = JsonParser.parseChatRoomId(response);
                            // A null bean means the create call returns without opening any room
                            // screen.
                            if (bean != null) {
                                openChatRoom(bean);
                            }
                            break;
                        case 41005:
                            //进入直播间
                            JSONObject jsonObject=response.optJSONObject("m_object");

                            // optString yields an empty string for a missing key, so absent ids
                            // reach the activity as "".
                            String anchorId=jsonObject.optString("anchorId");
                            String chatRoomId=jsonObject.optString("chatRoomId");
                            String roomId=jsonObject.optString("roomId");
                            Intent intent;

                            // Same activity selection by roomType as openChatRoom, using the type
                            // stored by joinRoom.
                            if("1".equals(roomType)){
                                 intent=new Intent(getContext(), PartyRoomActivity.class);
                            }else if("2".equals(roomType)){
                                 intent=new Intent(getContext(), PartyVideoActivity.class);
                            }else {
                                 intent=new Intent(getContext(), PartyFriendActivity.class);
                            }

                            intent.putExtra("localPath",localPath);
                            intent.putExtra("name",roomName);
                            intent.putExtra("room_id",chatRoomId);//聊天室id
                            intent.putExtra("actor_id",anchorId);
                            intent.putExtra("t_room_id",roomId);

                            startActivity(intent);


                            break;
                    }
                }else {
                    ToastUtil.showToastMessage(ar.getMsg());
                }
            }

        }

        // Runs after every success response, whatever its code, so the progress dialog and both
        // refresh indicators always stop.
        dismissProgressDialogDelayed();
        binding.refreshLayout.finishLoadMore();
        binding.refreshLayout.finishRefresh();
    }

    @Override
    public void onFinish2() {
        // Same cleanup as after a success, so a finished request never leaves a spinner running.
        dismissProgressDialogDelayed();
        binding.refreshLayout.finishLoadMore();
        binding.refreshLayout.finishRefresh();
    }

    @Override
    public void onError2(Exception exception) {
        // On a failed request the page counter is left as it is; only the dialog and indicators
        // are stopped.
        dismissProgressDialogDelayed();
        binding.refreshLayout.finishLoadMore();
        binding.refreshLayout.finishRefresh();
    }

}
