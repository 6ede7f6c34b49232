/*
 * Shows a list of CompanyBean entries as rows with an avatar, nickname and gold total, and opens
 * ActorEarnDetailActivity for the tapped row. The host Activity supplies the inflater, the string
 * resources and the context for the launch Intent. setCompanies swaps the whole list and redraws
 * every row. getItemCount treats a null list as empty, so passing null gives an empty list rather
 * than a crash.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.ActorEarnDetailActivity;
import com.drametra.langbor.bean.CompanyBean;

import app.image.GlideImageLoader;
import app.util.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播赚钱适配器
 */
public class ActorEarnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Starts as an empty list so the adapter can be attached before setCompanies is called.
     * setCompanies replaces this reference with the caller's list and does not copy it.
     */
    private List<CompanyBean> companies = new ArrayList<>();

    public ActorEarnAdapter(Activity activity){
        this.activity = activity;
    }

    public void setCompanies(List<CompanyBean> cmp){
        this.companies = cmp;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.item_my_actor_recycler_layout,parent,false);
        return new ActorViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CompanyBean company = companies.get(position);
        ActorViewHolder actorViewHolder = (ActorViewHolder)holder;
        // A null entry is skipped: none of its views are set and no click listener is attached.
        if (company!=null){
            final String headUrl = company.t_handImg;
            if (!TextUtils.isEmpty(headUrl)){
                // The avatar is requested at 51dp square, converted to pixels for the current
                // screen density, so the loader can size the bitmap to the image view.
                int width = ScreenUtils.dpToPx(activity,51.0F);
                int height = ScreenUtils.dpToPx(activity,51.0F);
                GlideImageLoader.loadSized(headUrl,actorViewHolder.headerImage,width,height);
            }else {
                actorViewHolder.headerImage.setImageResource(R.drawable.default_head_img);
            }
            final String nickName = company.t_nickName;
            if (!TextUtils.isEmpty(nickName)){
                actorViewHolder.nickName.setText(nickName);
            }
            String desc = activity.getResources().getString(R.string.earn_gold_des);
            // The label is the resource string followed directly by totalGold, with no separator
            // added here.
            String goldText = desc +company.totalGold;
            actorViewHolder.goldText.setText(goldText);
            actorViewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(activity, ActorEarnDetailActivity.class);
                    // The detail screen reads the anchor id under the "actor_id" key. t_anchor_id
                    // comes from the bean captured for this row at bind time.
                    intent.putExtra("actor_id",company.t_anchor_id);
                    activity.startActivity(intent);
                }
            });

        }
    }

    @Override
    public int getItemCount() {
        return companies!=null?companies.size():0;
    }

    class ActorViewHolder extends RecyclerView.ViewHolder{
        View contentLayout;
        ImageView headerImage;
        TextView nickName;
        TextView goldText;
        ActorViewHolder(View view){
            super(view);
            contentLayout = view.findViewById(R.id.content_ll);
            headerImage = (ImageView)view.findViewById(R.id.header_iv);
            nickName = (TextView)view.findViewById(R.id.nick_tv);
            goldText = (TextView)view.findViewById(R.id.gold_tv);
        }
    }
}
