/*
 * Lists party rooms of one type, page by page, and opens a room screen when the user taps one. The
 * type comes from the intent. Pull-to-refresh and load-more change the page state and call
 * requestGroupList. Every request answers through onSuccess2, which routes it by service id: 10002
 * for the list, 10003 for creating a room and 41005 for joining one. A tap first asks for camera
 * and microphone permission. The room's owner then creates the room and everyone else joins it.
 * The fields roomType, localPath and roomName carry the tapped room's details from the tap to the
 * response that opens the room screen.
 */
package com.drametra.langbor.activity.wisdom;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.chat.PartyFriendActivity;
import com.drametra.langbor.activity.chat.PartyRoomActivity;
import com.drametra.langbor.activity.chat.PartyVideoActivity;
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.ChatRoomIdBean;
import com.drametra.langbor.bean.GroupListBean;
import com.drametra.langbor.databinding.ActivityPartryRoomBinding;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.PartyListAdapter;
import app.adapter.PartyRoomAdapter2;

import api.PartyApiUrls;

import app.util.JsonParser;
import app.util.AppHelper;
import app.util.ToastUtil;
import app.util.EmptyUtil;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.image.ApiClient;
import app.image.LoadingDialogManager;
import app.image.ResponseListener;

import org.json.JSONObject;

/**
 * Acts as its own listener for network responses and for the refresh layout's refresh and
 * load-more gestures, so all request results and paging events come back to this one object.
 */
public class PartryListActivity extends BaseNewActivity<ActivityPartryRoomBinding> implements ResponseListener, OnLoadMoreListener, OnRefreshListener {
    public PartyListAdapter listAdapter;
    public List<GroupListBean> groupList = new ArrayList<>();
    public PartyRoomAdapter2 groupAdapter;
    /**
     * Page number sent with each list request, starting at 1; onLoadMore raises it before the
     * request and onError2 lowers it again if that request fails.
     */
    private int page = 1;
    private boolean isLoadMore = false;
    /**
     * Set only while a load-more request is outstanding, so onError2 knows whether to undo the
     * page increment; a refresh or any list response clears it.
     */
    private boolean loadMorePending = false;
    public int pageSize = 10;
    /**
     * Room type sent with list requests and used to pick which room screen opens; initData
     * replaces it with the intent extra and checkPermissionAndEnter with the tapped room's type.
     */
    private String roomType = "1";
    public String localPath;
    private String roomName;
    public GroupListBean selectedGroup;


    @Override
    public void onLoadMore(RefreshLayout layout) {
        // Example: with page 2 shown, load-more sets page to 3 and requests it; if that fails,
        // onError2 puts page back to 2, so the next load-more asks for 3 again.
        isLoadMore = true;
        loadMorePending = true;
        page++;
        requestGroupList();
    }

    @Override
    public void onRefresh(RefreshLayout layout) {
        // A refresh restarts at page 1 and clears isLoadMore, so showGroupList replaces the list
        // rather than appending to it.
        isLoadMore = false;
        loadMorePending = false;
        page = 1;
        requestGroupList();
    }

    @Override
    public void initData() {
        Intent data = getIntent();
        roomType = data.getStringExtra("values");
        requestGroupList();
    }

    @Override
    public void initView() {
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.include.titleTextTv.setText(getIntent().getStringExtra("name"));
        binding.refreshLayout.setOnRefreshListener( this);
        binding.refreshLayout.setOnLoadMoreListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        binding.recyclerView.setLayoutManager(layoutManager);
        // This first adapter is replaced by a PartyRoomAdapter2 once the first list response
        // reaches showGroupList.
        listAdapter = new PartyListAdapter(this, groupList );
        binding.recyclerView.setAdapter(listAdapter);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.title_left_btn){
            finish();
        }
    }

    public void requestGroupList(){
        // The dialog is closed in onSuccess2, onError2 or onFinish2.
        showProgressDialog(PartryListActivity.this, false);
        Map<String, Object> map = ApiClient.userParams();
        map.put("page", page+"");
        map.put("type", roomType);
        map.put("size", "10");
        // The result comes back to onSuccess2 with service id 10002, which is how it is told apart
        // from the create and join responses.
        ApiClient.postRequest(PartyApiUrls.roomListUrl,map,10002,this);
    }



    /**
     * Opens the owner's room after the create request succeeds; "1" opens PartyRoomActivity, "2"
     * opens PartyVideoActivity, and any other roomType, null included, opens PartyFriendActivity.
     */
    private void openRoomActivity(ChatRoomIdBean bean){
        int roomId = bean.getChatRoomId();
        int roomTRoomId = bean.getRoomId();
        Intent intent= null;
        if("1".equals(roomType)){
            intent = new Intent(PartryListActivity.this, PartyRoomActivity.class);
        }else if("2".equals(roomType)){
            intent = new Intent(PartryListActivity.this, PartyVideoActivity.class);
        }else{
            intent = new Intent(PartryListActivity.this, PartyFriendActivity.class);
        }
        intent.putExtra("localPath",localPath);
        intent.putExtra("room_id",String.valueOf(roomId));
        intent.putExtra("t_room_id",String.valueOf(roomTRoomId));
        intent.putExtra("name",roomName);
        // Marks the opened screen as the anchor's, unlike the join path in onSuccess2, which
        // passes actor_id instead.
        intent.putExtra("isAnchor",true);
        startActivity(intent);

    }

    private void showGroupList(List<GroupListBean> list) {
        // A non-load-more response, or the first response of all, rebuilds the list and its
        // adapter; only a load-more with an adapter in place appends. Example: with 10 rooms
        // shown, a load-more that returns 4 grows groupList to 14 and hands it to the existing
        // adapter.
        if(!isLoadMore || groupAdapter == null){
            groupList.clear();
            groupList.addAll(list);
            groupAdapter = new PartyRoomAdapter2(PartryListActivity.this, groupList);
            binding.recyclerView.setAdapter(groupAdapter);
        }else{
            groupList.addAll(list);
            groupAdapter.setData(groupList);
        }

        // The click listener is set again on every call, so it stays on whichever adapter is
        // current; positions index into groupList, the same list that adapter shows.
        groupAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                checkPermissionAndEnter(groupList.get(position));
            }
        });
    }


    @Override
    public void onError2(Exception error) {
        // Undoes the increment from onLoadMore so the failed page is retried instead of skipped.
        if(loadMorePending){
            page--;
            loadMorePending = false;
        }
        stopProgressDialog();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onSuccess2(JSONObject result, int serviceId, ApiResult code) {
        if(serviceId == 10002){
            // Cleared on any list response, even one with an error code, so from here on the page
            // number is kept.
            loadMorePending = false;
        }
        if (result != null && code!= null) {
            if(!EmptyUtil.isEmptyString(code.getCode())){
                if ("1".equals(code.getCode())) {
                    switch (serviceId){
                        case 10002:
                            List<GroupListBean> list = JsonParser.parseGroupList(result);
                            if(!EmptyUtil.isEmptyList(list)){
                                binding.refreshLayout.setVisibility(View.VISIBLE);
                                binding.noDataView.setVisibility(View.GONE);
                                showGroupList(list);
                            }else{
                                // An empty first page shows the no-data view; an empty later page
                                // leaves the shown rooms as they are.
                                if(page == 1){
                                    binding.noDataView.setVisibility(View.VISIBLE);
                                    binding.refreshLayout.setVisibility(View.GONE);
                                }
                            }
                            break;
                        case 41005://加入
                            // Join response: the anchor id and both room ids are read from
                            // m_object and passed as strings to the room screen chosen by
                            // roomType.
                            JSONObject mObject = result.optJSONObject("m_object");
                            String channel_id = mObject.optString("anchorId");
                            String room_id = mObject.optString("chatRoomId");
                            String t_room_id = mObject.optString("roomId");

                            Intent intent = null;
                            if("1".equals(roomType)){
                                intent = new Intent(PartryListActivity.this, PartyRoomActivity.class);
                            }else if("2".equals(roomType)){
                                intent = new Intent(PartryListActivity.this, PartyVideoActivity.class);
                            }else{
                                intent = new Intent(PartryListActivity.this, PartyFriendActivity.class);
                            }
                            intent.putExtra("localPath",localPath);
                            intent.putExtra("name",roomName);
                            intent.putExtra("room_id",room_id);
                            intent.putExtra("actor_id",channel_id);
                            intent.putExtra("t_room_id",t_room_id);
                            startActivity(intent);
                            break;
                        case 10003://创建房间返回信息
                            // Create response: the room opens only if the id bean parses to a
                            // non-null value.
                            ChatRoomIdBean idBean = JsonParser.parseChatRoomId(result);
                            if(idBean != null){
                                openRoomActivity(idBean);
                            }
                            break;

                    }
                }else {
                    ToastUtil.showToastMessage(code.getMsg());
                }
            }
        }
        // Runs after every response, whatever its code, so the dialog and both refresh indicators
        // stop.
        stopProgressDialog();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }

    @Override
    public void onFinish2() {
        stopProgressDialog();
        binding.refreshLayout.finishRefresh();
        binding.refreshLayout.finishLoadMore();
    }


    public void createRoom(String type,String name){
        showProgressDialog(PartryListActivity.this, false);
        Map<String, Object> map = ApiClient.userParams();
        map.put("type", type);
        map.put("name", name);
        ApiClient.postRequest(PartyApiUrls.createRoomUrl,map,10003,this);
    }


    public void checkPermissionAndEnter(GroupListBean bean){
        // Both values are stored before permission is asked, so the room screen opened later uses
        // the tapped room's path and type; roomType is also what later list requests send.
        localPath = bean.localPath;
        roomType = bean.type;
        LoadingDialogManager.getInstance().show(PartryListActivity.this, AppHelper.getStringById(R.string.permission_camera_microphone));
        //使用开源框架检测权限
        XXPermissions.with(PartryListActivity.this).permission(AppHelper.getCameraMicPermissions()).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                LoadingDialogManager.getInstance().dismiss();
                // The room's anchor id is compared as a string with the current user's id: the
                // owner creates the room (service 10003) and opens it as anchor, and everyone else
                // sends a join request (service 41005).
                if(bean.anchorId.equals(String.valueOf(AppManager.getInstance().getUserInfo().t_id))){//房主自己
                    roomName = bean.name;
                    createRoom(bean.type,bean.name);
                }else{
                    requestEnterRoom(bean);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                OnPermissionCallback.super.onDenied(permissions, never);
                ToastUtil.showToast(R.string.permission_refused);
                // The loading dialog stays up for 1.5 seconds after the refusal toast before it
                // closes.
                new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    LoadingDialogManager.getInstance().dismiss();
                }, 1500L);
            }
        });
    }

    public void requestEnterRoom(GroupListBean bean){
        showProgressDialog(PartryListActivity.this, false);
        // roomName is stored here so the join response in onSuccess2 can pass it on; the request
        // itself carries only the room id.
        roomName = bean.name;
        selectedGroup = bean;
        Map<String, Object> map = ApiClient.userParams();
        map.put("roomId", bean.roomId);
        ApiClient.postRequest(PartyApiUrls.joinRoomUrl,map,41005,this);
    }
}
