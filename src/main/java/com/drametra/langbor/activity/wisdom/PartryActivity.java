/*
 * Lists chat rooms in a paged list and up to four profiles in a four-column grid, and takes the
 * user into a room. Every request has this activity as its listener, and onSuccess2 tells the
 * replies apart by type: 10004 for profiles, 10002 for rooms, 10003 to create a room and 41005 to
 * join one. Picking a room first asks for camera and storage permissions. If the room's anchor id
 * is the user's own id, the room is created; otherwise it is joined. Either reply opens one of
 * three room screens chosen by chatType. The request methods set shared fields that the reply
 * handlers read later.
 */
package com.drametra.langbor.activity.wisdom;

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
import com.drametra.langbor.base.AppManager;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.ApiResult;
import com.drametra.langbor.bean.ChatRoomIdBean;
import com.drametra.langbor.bean.GirlListBean;
import com.drametra.langbor.bean.GroupListBean;
import com.drametra.langbor.databinding.ActivityPartryListBinding;
import com.drametra.langbor.dialog.PushDialog;
import com.drametra.langbor.view.GridSpaceItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.adapter.GirlListAdapter2;
import app.adapter.GroupListAdapter;

import api.ApiUrls2;

import app.util.AppHelper;
import app.util.JsonParser;
import app.util.ToastUtil;
import app.util.EmptyUtil;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import app.image.ApiClient;
import app.image.LoadingDialogManager;
import app.image.PrefsHelper;
import app.image.ResponseListener;

import org.json.JSONObject;

/**
 * 聊天场景
 */
public class PartryActivity extends BaseNewActivity<ActivityPartryListBinding> implements
        ResponseListener,
        OnRefreshListener,
        OnLoadMoreListener{

    public List<String> labels = new ArrayList<>();
    /**
     * Holds at most four profiles; showGirls fills it and the grid's click listener reads it.
     */
    public List<GirlListBean> girls = new ArrayList<>();
    /**
     * Backing list for the room adapter; showGroups replaces it on a refresh and appends to it on
     * load-more.
     */
    public List<GroupListBean> groups = new ArrayList<>();

    /**
     * Page number for room requests only; the profile request always sends 4 as its page.
     */
    private int page = 1;
    /**
     * onLoadMore sets it and onRefresh clears it. showGroups appends while it is true, and it
     * stays true after a successful load-more until the next refresh.
     */
    private boolean isLoadingMore = false;
    /**
     * True while a group load-more request is out, so a failed one can give its page number back.
     */
    private boolean loadMorePending = false;
    public int pageSize = 10;

    /**
     * localPath, roomName and chatType are copied from the chosen room before the request goes
     * out, and the create and join replies read them when building the room intent.
     */
    public String localPath;
    private String roomName;
    public GroupListBean selectedGroup;
    /**
     * Selects the room screen: "1" opens PartyRoomActivity, "2" opens PartyVideoActivity and
     * anything else opens PartyFriendActivity. It starts as "1".
     */
    private String chatType = "1";

    public GroupListAdapter groupAdapter;
    public GirlListAdapter2 girlAdapter;

    /**
     * Sends the user's id, query type 3, a fixed page value of 4 and the city from PrefsHelper;
     * the reply is type 10004 and showGirls displays it.
     */
    public void loadGirls() {
        String city = PrefsHelper.getCity(this);
        showProgressDialog(this, false);

        Map<String, Object> map = ApiClient.userParams();
        map.put("userId", "" + AppManager.getInstance().getUserInfo().t_id);
        map.put("queryType", "3");
        map.put("page", String.valueOf(4));
        map.put("t_city", city);
        ApiClient.postRequest(ApiUrls2.girlListUrl, map, 10004, this);
    }

    /**
     * Used when the user is the room's anchor. The reply is type 10003, and when it carries a chat
     * room id it opens the room through openChatRoom.
     */
    public void createRoom(String type, String name) {
        showProgressDialog(this, false);
        Map<String, Object> map = ApiClient.userParams();
        map.put("type", type);
        map.put("name", name);
        ApiClient.postRequest(ApiUrls2.createRoomUrl, map, 10003, this);
    }

    /**
     * roomName and selectedGroup are stored before the request because the type 41005 reply reads
     * roomName when it builds the room intent.
     */
    public void joinRoom(GroupListBean groupBean) {
        showProgressDialog(this, false);
        roomName = groupBean.name;
        selectedGroup = groupBean;

        Map<String, Object> map = ApiClient.userParams();
        map.put("roomId", groupBean.roomId);
        ApiClient.postRequest(ApiUrls2.joinRoomUrl, map, 41005, this);
    }

    /**
     * Camera and storage permissions are requested first. If they are refused, this only shows a
     * toast, and the request below runs only once they are held.
     */
    public void enterGroup(GroupListBean group) {
        chatType = group.type;
        localPath = group.localPath;
        roomName = group.name;

        LoadingDialogManager.getInstance().show(this, AppHelper.getStringById(R.string.permission_camera_microphone));
        XXPermissions.with(this).permission(AppHelper.cameraStoragePermissions()).request(new OnPermissionCallback() {

            @Override
            public void onGranted(List<String> permissions, boolean all) {
                LoadingDialogManager.getInstance().dismiss();
                // The anchor id is compared as text with the user's numeric id. For example,
                // anchor "25" and t_id 25 match, so the room is created; any other value joins it.
                if (group.anchorId.equals(String.valueOf(AppManager.getInstance().getUserInfo().t_id))) {
                    createRoom(group.type, group.name);
                } else {
                    joinRoom(group);
                }
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                // The dialog is dismissed and no request is sent, so nothing more happens until a
                // room is picked again.
                OnPermissionCallback.super.onDenied(permissions, never);
                ToastUtil.showToast(R.string.permission_refused);
                LoadingDialogManager.getInstance().dismiss();
            }
        });
    }

    /**
     * Sends page with a fixed size of 10 and type 0; the reply is type 10002 and goes to
     * showGroups.
     */
    private void loadGroups() {
        showProgressDialog(this, false);

        Map<String, Object> map = ApiClient.userParams();
        map.put("page", "" + page);
        map.put("size", "10");
        map.put("type", 0);
        ApiClient.postRequest(ApiUrls2.groupListUrl, map, 10002, this);
    }

    /**
     * A refresh replaces the list and builds a new adapter, as does any page shown before an
     * adapter exists, while load-more appends to the same list. The click listener is set again
     * each time and reads groups at click time, so positions index the current list.
     */
    private void showGroups(List<GroupListBean> groupList) {
        if (!isLoadingMore || groupAdapter == null) {
            groups.clear();
            groups.addAll(groupList);
            groupAdapter = new GroupListAdapter(this, groups);
            ((ActivityPartryListBinding) B).recyclerview1.setAdapter(groupAdapter);
        } else {
            groups.addAll(groupList);
            groupAdapter.setGroups(groups);
        }

        groupAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                enterGroup(groups.get(position));
            }
        });
    }

    private void showGirls(List<GirlListBean> girlList) {
        // The grid is rebuilt from scratch each time. The loop copies at most the first four
        // entries: 10 returned keeps positions 0 to 3, and 3 returned keeps all three.
        girls.clear();
        for (int i = 0; i < girlList.size(); i++) {
            if (i < 4) {
                girls.add(girlList.get(i));
            }
        }
        // A new adapter is set on every call, so the click listener below is attached to the
        // adapter just shown.
        girlAdapter = new GirlListAdapter2(this, girls);
        ((ActivityPartryListBinding) B).recyclerView.setAdapter(girlAdapter);

        girlAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                GirlListBean bean = girls.get(position);
                // Opens the profile by the tapped entry's t_id.
                PersonInfoActivity.start(PartryActivity.this, bean.t_id);
            }
        });
    }

    /**
     * Reached only from the create-room reply, so the room opens with isAnchor true. The chat room
     * id and room id are sent as strings under room_id and t_room_id, beside the fields stored by
     * enterGroup.
     */
    private void openChatRoom(ChatRoomIdBean chatRoomIdBean) {
        int chatRoomId = chatRoomIdBean.getChatRoomId();
        int roomId = chatRoomIdBean.getRoomId();
        Intent intent;
        if ("1".equals(chatType)) {
            intent = new Intent(PartryActivity.this, PartyRoomActivity.class);
        } else if ("2".equals(chatType)) {
            intent = new Intent(PartryActivity.this, PartyVideoActivity.class);
        } else {
            intent = new Intent(PartryActivity.this, PartyFriendActivity.class);
        }
        intent.putExtra("localPath", localPath);
        intent.putExtra("room_id", String.valueOf(chatRoomId));
        intent.putExtra("t_room_id", String.valueOf(roomId));
        intent.putExtra("name", roomName);
        intent.putExtra("isAnchor", true); //主播进入
        startActivity(intent);
    }

    @Override
    public void onError2(Exception e) {
        // Gives back the page of a failed load-more, so 3 returns to 2 and the next load-more asks
        // for page 3 again.
        if (loadMorePending) {
            page--;
            loadMorePending = false;
        }
        stopProgressDialog();
        ((ActivityPartryListBinding) B).refreshLayout.finishLoadMore();
        ((ActivityPartryListBinding) B).refreshLayout.finishRefresh();
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        isLoadingMore = true;
        loadMorePending = true;
        // The page rises before the request goes out; a failure or a reply code other than 1 takes
        // it back while loadMorePending is set.
        page++;
        loadGroups();
    }

    @Override
    public void onFinish2() {
        stopProgressDialog();
        ((ActivityPartryListBinding) B).refreshLayout.finishLoadMore();
        ((ActivityPartryListBinding) B).refreshLayout.finishRefresh();
    }

    @Override
    public void onSuccess2(JSONObject response, int requestType, ApiResult baseResult) {
        if (response != null) {
            if (baseResult != null && !EmptyUtil.isEmptyString(baseResult.getCode())) {
                if ("1".equals(baseResult.getCode())) {
                    switch (requestType) {
                        case 10004:
                            List<GirlListBean> girlList = JsonParser.parseGirlList(response);
                            // An empty reply leaves the grid as it was.
                            if (!EmptyUtil.isEmptyList(girlList)) {
                                showGirls(girlList);
                            }
                            break;
                        case 10002:
                            // A reply with code 1 keeps the page even when it holds no rooms; an
                            // empty reply leaves the list and adapter as they are.
                            loadMorePending = false;
                            List<GroupListBean> groupList = JsonParser.parseGroupList(response);
                            if (!EmptyUtil.isEmptyList(groupList)) {
                                showGroups(groupList);
                            }
                            break;
                        case 10003:
                            ChatRoomIdBean chatRoomIdBean = JsonParser.parseChatRoomId(response);
                            if (chatRoomIdBean != null) {
                                openChatRoom(chatRoomIdBean);
                            }
                            break;
                        case 41005:
                            JSONObject jsonRoom = response.optJSONObject("m_object");
                            // optString gives an empty string for a missing key, so the screen
                            // still opens with whatever ids the reply holds.
                            String anchorId = jsonRoom.optString("anchorId");
                            String chatRoomId = jsonRoom.optString("chatRoomId");
                            String roomId = jsonRoom.optString("roomId");
                            Intent intent2;
                            // Chooses the screen the same way as openChatRoom, but leaves out
                            // isAnchor and passes the anchor id as actor_id.
                            if ("1".equals(chatType)) {
                                intent2 = new Intent(PartryActivity.this, PartyRoomActivity.class);
                            } else if ("2".equals(chatType)) {
                                intent2 = new Intent(PartryActivity.this, PartyVideoActivity.class);
                            } else {
                                intent2 = new Intent(PartryActivity.this, PartyFriendActivity.class);
                            }
                            intent2.putExtra("localPath", localPath);
                            intent2.putExtra("name", roomName);
                            intent2.putExtra("room_id", chatRoomId);
                            intent2.putExtra("actor_id", anchorId);
                            intent2.putExtra("t_room_id", roomId);
                            startActivity(intent2);
                            break;
                    }
                } else {
                    // Only a rejected room request during load-more gives its page back; any other
                    // rejected request just shows the message.
                    if (requestType == 10002 && loadMorePending) {
                        page--;
                        loadMorePending = false;
                    }
                    ToastUtil.showToastMessage(baseResult.getMessage());
                }
            }
        }

        stopProgressDialog();
        ((ActivityPartryListBinding) B).refreshLayout.finishLoadMore();
        ((ActivityPartryListBinding) B).refreshLayout.finishRefresh();
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        isLoadingMore = false;
        loadMorePending = false;
        // The reset affects rooms only; the profile grid and page 1 of rooms are both requested
        // again.
        page = 1;
        loadGirls();
        loadGroups();
    }

    @Override
    public void initData() {
        // Both lists load when the activity starts, each with its own request and reply.
        loadGirls();
        loadGroups();
    }

    @Override
    public void initView() {
        ((ActivityPartryListBinding) B).titleLeftBtn.setOnClickListener(this);
        ((ActivityPartryListBinding) B).titleTextTv.setText("聊天场景室");

        // Only users with role 1 see an icon on the right title button, though its click listener
        // is set for every role.
        if (AppManager.getInstance().getUserInfo().t_role == 1) {
            ((ActivityPartryListBinding) B).titleRightBtn.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.group_1783, 0, 0, 0);
        } else {
            ((ActivityPartryListBinding) B).titleRightBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        ((ActivityPartryListBinding) B).rlAble1.setOnClickListener(this);
        ((ActivityPartryListBinding) B).rlAble2.setOnClickListener(this);
        ((ActivityPartryListBinding) B).rlAble3.setOnClickListener(this);
        ((ActivityPartryListBinding) B).rlAble4.setOnClickListener(this);
        ((ActivityPartryListBinding) B).refreshLayout.setOnRefreshListener(this);
        ((ActivityPartryListBinding) B).refreshLayout.setOnLoadMoreListener(this);

        ((ActivityPartryListBinding) B).titleRightBtn.setOnClickListener(this);


        ((ActivityPartryListBinding) B).textMore.setOnClickListener(this);
        LinearLayoutManager verticalLayoutManagaer = new LinearLayoutManager(this);
        ((ActivityPartryListBinding) B).recyclerview1.setLayoutManager(verticalLayoutManagaer);
        // Four columns match the four profiles that showGirls keeps.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        ((ActivityPartryListBinding) B).recyclerView.addItemDecoration(new GridSpaceItemDecoration(4, 10, 10));
        ((ActivityPartryListBinding) B).recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.title_left_btn) {
            finish();
        } else if (id == R.id.rl_able1) {
            // Each category opens PartryListActivity with its title and a values code. The codes
            // do not follow the tile order: tile 2 sends 3 and tile 3 sends 2.
            Intent intent = new Intent(this, PartryListActivity.class);
            intent.putExtra("name", "唱歌听歌");
            intent.putExtra("values", "1");
            startActivity(intent);
        } else if (id == R.id.rl_able2) {
            Intent intent = new Intent(this, PartryListActivity.class);
            intent.putExtra("name", "闲聊唠嗑");
            intent.putExtra("values", "3");
            startActivity(intent);
        } else if (id == R.id.rl_able3) {
            Intent intent = new Intent(this, PartryListActivity.class);
            intent.putExtra("name", "互动直播");
            intent.putExtra("values", "2");
            startActivity(intent);
        } else if (id == R.id.rl_able4) {
            Intent intent = new Intent(this, PartryListActivity.class);
            intent.putExtra("name", "情感故事");
            intent.putExtra("values", "4");
            startActivity(intent);
        } else if (id == R.id.text_more) {   //推荐
            // The more link opens the same list with values 0.
            Intent intent = new Intent(this, PartryListActivity.class);
            intent.putExtra("name", "推荐");
            intent.putExtra("values", "0");
            startActivity(intent);
        } else if (id == R.id.title_right_btn) {
            // Uses the same permission step as enterGroup, but a grant opens PushDialog as an
            // activity.
            LoadingDialogManager.getInstance().show(this, AppHelper.getStringById(R.string.permission_camera_microphone));
            XXPermissions.with(this).permission(AppHelper.cameraStoragePermissions()).request(new OnPermissionCallback() {

                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    LoadingDialogManager.getInstance().dismiss();
                    startActivity(new Intent(PartryActivity.this, PushDialog.class));
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    OnPermissionCallback.super.onDenied(permissions, never);
                    ToastUtil.showToast(R.string.permission_refused);
                    // Unlike enterGroup, the dialog is dismissed 1.5 seconds later on the main
                    // thread, after the toast has already been shown.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> dismissLoading(), 1500);
                }

                private static void dismissLoading() {
                    LoadingDialogManager.getInstance().dismiss();
                }
            });
        }
    }
}
