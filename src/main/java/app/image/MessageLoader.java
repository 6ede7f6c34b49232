/*
 * Loads IM conversations a page at a time into a MessageFragment's lists, then fetches user
 * profiles to fill nicknames and avatars. The paging cursor is kept on the shared singleton
 * between calls. loadConversations starts from 0 on a fresh load and from the last nextTs when
 * fragment.loadingMore is set. Only one-to-one conversations with an all-digit peer, a dated last
 * message and no earlier entry in sparseMap are appended. Profile filling skips index 0 of the
 * fragment lists. clearConversations deletes every conversation and resets the list and the unread
 * counts.
 */
package app.image;

import android.text.TextUtils;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.MainActivity;
import com.drametra.langbor.bean.MessageBean;
import com.drametra.langbor.databinding.FragmentMessageLayoutBinding;
import com.drametra.langbor.fragment.MessageFragment;
import com.tencent.imsdk.TIMConversation;
import com.tencent.imsdk.TIMConversationSucc;
import com.tencent.imsdk.TIMConversationType;
import com.tencent.imsdk.TIMFriendshipManager;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMUserProfile;
import com.tencent.imsdk.TIMValueCallBack;
import com.tencent.imsdk.conversation.ConversationManager;

import java.util.List;

import app.chat.notify.MessageNotifier;
import org.greenrobot.eventbus.EventBus;
import app.model.Marker;
import app.util.EmptyUtil;
import app.util.ToastUtil;

/**
 * 描    述: 消息会话列表获取工具类
 */
public class MessageLoader {

    public static MessageLoader instance;
    /**
     * Holds the next-page timestamp from the last successful load; it is used as the cursor only
     * when loading more.
     */
    public long nextTs = 0L;
    public long cursor = 0L;
    public int pageSize = 0;

    public static MessageLoader getInstance() {
        if (instance == null) {
            instance = new MessageLoader();
        }
        return instance;
    }

    private void fillUserProfiles(final MessageFragment fragment) {
        // Called only after messages has more than one entry; index 0 is left out, matching the
        // loop below that starts at 1.
        List<String> userIds = fragment.messageIds.subList(1, fragment.messageIds.size());
        TIMFriendshipManager.getInstance().getUsersProfile(userIds, true, new TIMValueCallBack<List<TIMUserProfile>>() {
            @Override
            public void onError(int arg0, String arg1) {
                // On failure the list is still redrawn, showing the entries without names or
                // avatars.
                fragment.refreshList();
            }

            @Override
            public void onSuccess(List<TIMUserProfile> result) {
                // An empty or null result leaves the list unrefreshed and notified unchanged.
                if (result != null && result.size() > 0) {
                    for (TIMUserProfile timUserProfile : result) {
                        // Each profile is compared with every entry from index 1 by peer id
                        // against t_id, so duplicate ids would all receive the profile.
                        for (int i = 1; i < fragment.messages.size(); i++) {
                            MessageBean bean = fragment.messages.get(i);
                            if (timUserProfile.getIdentifier().equals(bean.t_id)) {
                                bean.nickName = timUserProfile.getNickName();
                                bean.headImg = timUserProfile.getFaceUrl();
                            }
                        }
                    }
                    fragment.refreshList();
                    fragment.notified = 0;
                }

            }
        });
    }

    public void clearConversations(MessageFragment fragment) {
        try {
            List<TIMConversation> conversations = TIMManager.getInstance().getConversationList();
            if (conversations != null && conversations.size() > 0) {
                for (TIMConversation conversation : conversations) {
                    // Each conversation is deleted as C2C whatever its actual type; any exception
                    // here or below ends in the system_error toast.
                    TIMManager.getInstance().deleteConversation(TIMConversationType.C2C, conversation.getPeer());
                }
            }
            // The UI is reset only while the fragment is attached; the cast assumes the host is
            // MainActivity.
            MainActivity mainActivity = ((MainActivity) fragment.getActivity());
            if (mainActivity != null) {
                if (fragment.adapter != null) {
                    fragment.adapter.setMessages(null);
                    fragment.adapter.notifyDataSetChanged();
                }
                EventBus.getDefault().post(new Marker());
                mainActivity.viewModel.refreshUnreadCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(R.string.system_error);
        }
    }

    public void loadConversations(final MessageFragment fragment) {
        // Both branches use a page size of 20; only the starting cursor differs.
        if (!fragment.loadingMore) {
            cursor = 0L;
            pageSize = 20;
        } else {
            cursor = nextTs;
            pageSize = 20;
        }
        ConversationManager.getInstance().getConversationList(cursor, pageSize, new TIMValueCallBack<TIMConversationSucc>() {
            @Override
            public void onError(int code, String message) {
                // On error the cursor state is left as it was and the list is not redrawn; only
                // the dialog and refresh indicators are stopped.
                fragment.dismissProgressDialogDelayed();

                ((FragmentMessageLayoutBinding) fragment.binding).refreshLayout.finishRefresh();
                ((FragmentMessageLayoutBinding) fragment.binding).refreshLayout.finishLoadMore();
            }

            @Override
            public void onSuccess(TIMConversationSucc result) {
                // nextTs is updated even when the page is empty.
                nextTs = result.getNextTs();
                List<TIMConversation> timConversations = result.getConversationList();
                if (!EmptyUtil.isEmptyList(timConversations)) {
                    for (TIMConversation conversation : timConversations) {
                        if (!TextUtils.isEmpty(conversation.getPeer())
                                && TextUtils.isDigitsOnly(conversation.getPeer())
                                && conversation.getType() == TIMConversationType.C2C) {
                            MessageBean messageBean = new MessageBean();
                            TIMMessage timMessage = conversation.getLastMsg();
                            if (null != timMessage) {
                                // messageIndex keeps adding unread counts across pages; it is not
                                // cleared here on a fresh load.
                                fragment.messageIndex += conversation.getUnreadMessageNum();
                                messageBean.unReadCount = conversation.getUnreadMessageNum();
                                messageBean.lastMessage = MessageNotifier.getMessageDigest(timMessage);
                                messageBean.t_create_time = timMessage.timestamp();
                            }
                            int id = Integer.parseInt(conversation.getPeer());
                            //已加入列表的会话在sparseMap中置为null
                            if (null != fragment.sparseMap.get(id, "")) {
                                messageBean.t_id = conversation.getPeer();
                                // A conversation without a last message keeps MessageBean's
                                // initial time and is neither listed nor marked in sparseMap.
                                if (messageBean.t_create_time > 0L) {
                                    fragment.messageIds.add(conversation.getPeer());
                                    fragment.messages.add(messageBean);
                                    fragment.sparseMap.put(id, null);
                                }
                            }
                        }
                    }
                    // More than one entry means at least one conversation beyond index 0, which is
                    // the case where badge update and profile filling are worth doing.
                    if (fragment.messages.size() > 1) {
                        //未读更新: 更新主页
                        fragment.updateMainBadge();
                        //填充用户资料
                        fillUserProfiles(fragment);
                    } else {
                        fragment.refreshList();
                    }
                } else {
                    fragment.refreshList();
                }
            }
        });
    }

}
