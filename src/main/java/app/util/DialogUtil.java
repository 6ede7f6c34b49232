/*
 * Builds the app's dialogs: a bottom picker for a job, age or height value, a label chooser with
 * two random preselections, prompts that open other activities, a chat-text chooser, a spinner
 * dialog, and option lists for the chat and video screens. Each show method inflates a layout and
 * wires click listeners. Those listeners either report the choice through a callback or start an
 * activity, and then dismiss the dialog. A choice made inside a listener is held in a one-element
 * array captured by the anonymous class until confirm reads it. Most of these dialogs are shown
 * only if the activity is not finishing.
 */
package app.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.ApplyCompanyActivity;
import com.drametra.langbor.activity.ChargeActivity;
import com.drametra.langbor.activity.ReportActivity;
import com.drametra.langbor.activity.chat.PartyFriendActivity;
import com.drametra.langbor.activity.chat.PartyRoomActivity;
import com.drametra.langbor.activity.chat.PartyVideoActivity;
import com.drametra.langbor.bean.HelloBean;
import com.drametra.langbor.bean.LabelBean;
import com.drametra.langbor.dialog.BottomListDialog;
import com.drametra.langbor.layoutmanager.PickerLayoutManager;
import com.drametra.langbor.view.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import app.adapter.LabelAdapter;
import app.adapter.TextListAdapter;
import app.adapter.WordListAdapter;

import app.callback.CodeMessageCallback;
import app.callback.LabelListCallback;
import app.callback.TextCallback;

/**
 * The type Dialog util.
 */
public class DialogUtil {

    /**
     * Show picker dialog.
     *
     * @param activity the activity
     * @param code     the code
     * @param callback the callback
     */
    public static void showPickerDialog(Activity activity, int code, CodeMessageCallback callback){
        // The content is wired by setupPickerContent before it is set on the dialog, so its
        // listeners already hold this dialog and can dismiss it.
        final Dialog dialog = new Dialog(activity,R.style.DialogStyle_Dark_Background);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_set_charge_layout,null);
        setupPickerContent(contentView,dialog,code,callback,activity);
        dialog.setContentView(contentView);
        // The display size is read so the window width can match the full screen width; the window
        // is then anchored to the bottom with the popup animation style.
        Point point = new Point();
        WindowManager manager = activity.getWindowManager();
        manager.getDefaultDisplay().getSize(point);
        Window window = dialog.getWindow();
        if (null != window){
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = point.x;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomPopupAnimation);
        }
        // Touches outside are ignored, so only the cancel and confirm buttons close this picker.
        dialog.setCanceledOnTouchOutside(false);
        // Showing is skipped when the activity is finishing, because its window can no longer host
        // a dialog.
        if (!activity.isFinishing()){
            dialog.show();
        }
    }

    //样式处理
    public static void styleDialogButtons(AlertDialog dialog){
        // AlertDialog creates its buttons only when it is shown, so this method must be called
        // after show(), otherwise getButton returns null.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#333333"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(15);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#333333"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(15);
        // The width is set to the display width and written back with setAttributes so the change
        // is applied to the window.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = dialog.getWindow().getWindowManager().getDefaultDisplay().getWidth();
        dialog.getWindow().setAttributes(layoutParams);
 }

    //for picker dialog logic action
    public static void setupPickerContent(View parentView, Dialog dialog, int code, CodeMessageCallback callback, Activity activity){
        TextView cancelTv = (TextView) parentView.findViewById(R.id.cancel_tv);
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView titleTv = (TextView) parentView.findViewById(R.id.title_tv);
        final List<String> data = new ArrayList<>();
        // code picks the list. 0 gives ten job strings, 1 gives ages 18 through 99 (82 entries),
        // and 3 gives heights 160 through 199 (40 entries). There is no case 2.
        switch (code){
            case 0:
                titleTv.setText(R.string.job);
                data.add(AppHelper.getStringById(R.string.edit_data1));
                data.add(AppHelper.getStringById(R.string.edit_data2));
                data.add(AppHelper.getStringById(R.string.edit_data3));
                data.add(AppHelper.getStringById(R.string.edit_data4));
                data.add(AppHelper.getStringById(R.string.edit_data5));
                data.add(AppHelper.getStringById(R.string.edit_data6));
                data.add(AppHelper.getStringById(R.string.edit_data7));
                data.add(AppHelper.getStringById(R.string.edit_data8));
                data.add(AppHelper.getStringById(R.string.edit_data9));
                data.add(AppHelper.getStringById(R.string.edit_data10));
                break;
            case 1:
                titleTv.setText(R.string.age_title);
                for (int i=18;i<100;i++){
                    data.add(String.valueOf(i));
                }
                break;
            case 3:
                titleTv.setText(R.string.high_title_des);
                for (int i=160;i<200;i++){
                    data.add(String.valueOf(i));
                }
                break;
        }

        TextListAdapter adapter = new TextListAdapter(activity);
        RecyclerView recyclerView = (RecyclerView) parentView.findViewById(R.id.content_rv);
        // The picker layout manager reports the selected row through the listener registered
        // below.
        PickerLayoutManager layoutManager = new PickerLayoutManager(activity,recyclerView,LinearLayoutManager.VERTICAL,false,5,0.3f,true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setData(data);
        // A one-element array lets the anonymous listener overwrite the choice. It starts at the
        // first entry, so confirming without scrolling returns that entry, for example "18" for
        // code 1.
        String[] select = {data.get(0)};
        layoutManager.setOnItemSelectedListener(new PickerLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(View view, int position) {
                // position indexes data directly, so the adapter rows must stay in the same order
                // as this list.
                select[0] = data.get(position);
            }
        });
        TextView confirmTv = (TextView) parentView.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // code is passed back unchanged with the chosen text, so a single callback can
                // serve several pickers and tell them apart.
                callback.onCodeMessage(code,select[0]);
                // Dismissal follows the callback, so the callback runs while the dialog is still
                // on screen.
                dialog.dismiss();
            }
        });

    }

    //标签适配器
    public static void setupLabelContent(View parentView, Dialog dialog, Activity activity,List<LabelBean> labels,LabelListCallback callback){
        ImageView closeIv = (ImageView) parentView.findViewById(R.id.close_iv);
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) parentView.findViewById(R.id.content_rv);
        // Labels are laid out four per row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity,4));
        LabelAdapter adapter = new LabelAdapter(activity);
        recyclerView.setAdapter(adapter);

        // Null or empty labels leave the adapter without data, but the close and confirm buttons
        // are still wired.
        if (null != labels && labels.size() > 0){
            Random random = new Random();
            for (LabelBean label : labels){
                // The caller's label objects are changed in place, so every flag is cleared before
                // two labels are preselected.
                label.selected = false;
            }
            // The two random indices are drawn independently and can be equal.
            int index = random.nextInt(labels.size());
            int index1 = random.nextInt(labels.size());
            labels.get(index).selected = true;
            if (index != index1){
                labels.get(index1).selected = true;
            } else {
                // When the indices are equal, the next label is chosen instead, or the previous
                // one when the index is the last. For example, with 5 labels and both indices 4,
                // label 3 is chosen. With a single label only one ends up selected.
                int tmp = index1 + 1;
                if (tmp == labels.size()){
                    if (index1 > 0){
                        labels.get(index1 - 1).selected = true;
                    }
                } else {
                    labels.get(index1 + 1).selected = true;
                }
            }
            // The adapter receives the same objects, now carrying the preselected flags.
            adapter.setLabels(labels);
        }

        TextView confirmTv = (TextView) parentView.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm accepts one or two selected labels. None shows a toast, and more than
                // two leaves the dialog open with no message.
                List<LabelBean> list = adapter.getSelectedLabels();
                if (null != list){
                    if (list.size() == 0){
                        ToastUtil.showToast(R.string.tags_not_select);
                    } else if (list.size() <= 2){
                        callback.onLabelsLoaded(list);
                        dialog.dismiss();
                    }
                }
            }
        });
    }

    //当金额余额不足时
    public static void showInsufficientBalanceDialog(Activity activity){
        final Dialog dialog = new Dialog(activity,R.style.DialogStyle_Dark_Background);

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_warning,null);
        TextView infoTv = (TextView) view.findViewById(R.id.info_tv);
        infoTv.setText("余额不足，快去充值吧~");
        TextView confirmTv = (TextView) view.findViewById(R.id.confirm_tv);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The charge screen is started before dismissal, and nothing waits for its result.
                activity.startActivity(new Intent(activity, ChargeActivity.class));
                dialog.dismiss();
            }
        });
        // A transparent window background lets the inflated layout define the visible shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestWindowFeature must be called before setContentView, because Android throws if the
        // feature is requested after content is added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Tapping outside closes the dialog without opening the charge screen.
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(view);
        if (!activity.isFinishing()){
            dialog.show();
        }
    }

    /**
     * Show connect qq dialog.
     *
     * @param activity the activity
     */
    public static void showConnectQqDialog(Activity activity){
        final Dialog dialog = new Dialog(activity,R.style.DialogStyle_Dark_Background);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_connect_qq_layout,null);
        //initialize the content
        ImageView closeIv = (ImageView) contentView.findViewById(R.id.cancel_iv);
        // The close icon only dismisses, while the confirm text below opens ApplyCompanyActivity
        // and then dismisses.
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView remarkTv = (TextView) contentView.findViewById(R.id.confirm_tv);
        remarkTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ApplyCompanyActivity.class);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.setContentView(contentView);
        Point point = new Point();
        WindowManager manager = activity.getWindowManager();
        manager.getDefaultDisplay().getSize(point);
        Window window = dialog.getWindow();
        if (null != window){
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = point.x;
            // Unlike the pickers, this dialog is centred and can be dismissed by tapping outside.
            window.setGravity(Gravity.CENTER);
        }
        dialog.setCanceledOnTouchOutside(true);
        if (!activity.isFinishing()){
            dialog.show();
        }
    }

    //setting chat dialog
    public static void showChatSettingDialog(Activity activity,List<HelloBean> messages,TextCallback callback){
        final Dialog dialog = new Dialog(activity,R.style.DialogStyle_Dark_Background);
        View contentView = LayoutInflater.from(activity).inflate(R.layout.dialog_setting_chat,null);
        // messages must be non-empty, because the first entry's content is the default text.
        // Sending without tapping a row delivers that entry.
        String[] textMsg = {messages.get(0).t_content};
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        //add click event
        contentView.findViewById(R.id.dismiss_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        contentView.findViewById(R.id.text_msg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This delivers the text of the row tapped last, or the first entry's text if no
                // row was tapped.
                callback.deliverText(textMsg[0]);
                dialog.dismiss();
            }
        });

        WordListAdapter adapter = new WordListAdapter(activity,messages);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a row records its text and gives its position to the adapter, then
                // redraws the whole list so the new selection is shown.
                textMsg[0] = messages.get(position).t_content;
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();
            }
        });
        dialog.setContentView(contentView);
        Point point = new Point();
        WindowManager manager = activity.getWindowManager();
        manager.getDefaultDisplay().getSize(point);

        Window dialogWindow = dialog.getWindow();
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        // The window fills the width through MATCH_PARENT and takes the height of its content,
        // anchored to the bottom.
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //选择标签
    public static void showLabelDialog(Activity activity, List<LabelBean> labels, LabelListCallback callback){
        final Dialog dialog = new Dialog(activity,R.style.DialogStyle_Dark_Background);
        View content = LayoutInflater.from(activity).inflate(R.layout.dialog_label_list_layout,null);
        // setupLabelContent fills the grid and preselects two random labels before the view is
        // attached to the dialog.
        setupLabelContent(content,dialog,activity,labels,callback);
        dialog.setContentView(content);
        Point point = new Point();
        WindowManager manager = activity.getWindowManager();
        manager.getDefaultDisplay().getSize(point);
        Window window = dialog.getWindow();
        if (null != window){
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = point.x;
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.BottomPopupAnimation);
        }
        // Outside touches are ignored, so the dialog closes only through the close icon or a
        // confirm with one or two labels.
        dialog.setCanceledOnTouchOutside(false);
        if (!activity.isFinishing()){
            dialog.show();
        }
    }

    //加载
    public static Dialog createProgressDialog(Context context) {
        // The dialog is built but not shown; the caller is responsible for showing and dismissing
        // it.
        Dialog dialog = new Dialog(context, R.style.DialogStyle);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.base_progress_dialog, null);
        CircleProgressBar progressBar = (CircleProgressBar) view.findViewById(R.id.base_progress_bar);
        // The progress bar is given four platform colour resources.
        progressBar.setColorSchemeResources(
                android.R.color.holo_red_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light);
        dialog.setContentView(view);
        // Touches outside do not close it, so the caller must dismiss it when the work ends.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Show friend options.
     *
     * @param activity the activity
     * @param actorId  the actor id
     * @param black    the black
     */
    public static void showFriendOptions(final PartyFriendActivity activity, final String actorId, boolean black){
        String[] ops;
        // black picks the first option's text, let_talk6 when true and let_talk4 otherwise; the
        // report entry is second in both cases.
        if (black){
            ops = new String[]{AppHelper.getStringById(R.string.let_talk6),AppHelper.getStringById(R.string.report_one)};
        } else {
            ops = new String[]{AppHelper.getStringById(R.string.let_talk4),AppHelper.getStringById(R.string.report_one)};
        }

        new BottomListDialog.Builder(activity).addItems(ops, new DialogInterface.OnClickListener() {
            @Override

            public void onClick(DialogInterface dialog, int which) {
                // which is the tapped row index. 0 hands off to the activity's own exit dialog,
                // and 1 opens ReportActivity with the actor id under the "actor_id" extra.
                switch (which){
                    case 0:
                        activity.showExitDialog();
                        break;
                    case 1:
                        Intent intent = new Intent(activity, ReportActivity.class);
                        intent.putExtra("actor_id",actorId);
                        activity.startActivity(intent);
                        break;
                }
            }
        }).show();
    }

    /**
     * 拉黑或者不拉黑，都可举报
     *
     * @param activity the activity
     * @param actorId  the actor id
     * @param black    是否拉黑状态
     */
    public static void showRoomOptions(final PartyRoomActivity activity, final String actorId, boolean black){
        String[] ops;
        if (black){
            ops = new String[]{AppHelper.getStringById(R.string.let_talk6),AppHelper.getStringById(R.string.report_one)};
        } else {
            ops = new String[]{AppHelper.getStringById(R.string.let_talk4),AppHelper.getStringById(R.string.report_one)};
        }

        // Same two options and handling as showFriendOptions, with row 0 going to the room
        // activity's exit dialog.
        new BottomListDialog.Builder(activity).addItems(ops, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which){
                    case 0:
                        activity.showExitDialog();
                        break;
                    case 1:
                        Intent intent = new Intent(activity, ReportActivity.class);
                        intent.putExtra("actor_id",actorId);
                        activity.startActivity(intent);
                        break;
                }
            }
        }).show();
    }

    /**
     * Show video options.
     *
     * @param activity the activity
     * @param actorId  the actor id
     * @param black    the black
     */
    public static void showVideoOptions(final PartyVideoActivity activity, final String actorId, boolean black){
        String[] ops;
        if (black){
            ops = new String[]{AppHelper.getStringById(R.string.let_talk6),AppHelper.getStringById(R.string.report_one)};
        } else {
            ops = new String[]{AppHelper.getStringById(R.string.let_talk4),AppHelper.getStringById(R.string.report_one)};
        }

        new BottomListDialog.Builder(activity).addItems(ops, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        // Row 0 here opens the video activity's leave dialog instead of an exit
                        // dialog; row 1 reports the same way as in the other option lists.
                        activity.showLeaveDialog();
                        break;
                    case 1:
                        Intent intent = new Intent(activity, ReportActivity.class);
                        intent.putExtra("actor_id",actorId);
                        activity.startActivity(intent);
                        break;
                }
            }
        }).show();
    }


}
