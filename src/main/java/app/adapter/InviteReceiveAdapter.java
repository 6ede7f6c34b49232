/*
 * Shows the list given to the constructor as rows with a round avatar, the dedicating user's
 * nickname and a fixed recharge text. There is no setter, so the list given at construction is
 * used throughout. That list must be non-null, because getItemCount reads its size directly.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.drametra.langbor.R;
import com.drametra.langbor.activity.InviteEnvelopeActivity;
import com.drametra.langbor.bean.ReceiveBean;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class InviteReceiveAdapter extends RecyclerView.Adapter<InviteReceiveAdapter.ReceiveViewHolder> {
   private List<ReceiveBean> receives;
   private InviteEnvelopeActivity activity;

   public InviteReceiveAdapter(InviteEnvelopeActivity mainActivity, List<ReceiveBean> datas) {
      this.receives = datas;
      this.activity = mainActivity;
   }

   @Override
   public void onBindViewHolder(ReceiveViewHolder holder, int position) {
      ReceiveBean receiveBean = receives.get(position);
      // Every row shows the same literal text; no amount is read from the bean.
      holder.contentText.setText("已充值***元");
      holder.descText.setText(receiveBean.dedicate_user_nick_name);

      // Glide is bound to the activity, so the request follows that activity's lifecycle. The
      // avatar URL comes straight from the bean.
      Glide.with(activity)
              .load(receiveBean.dedicate_user_hand_img)
              .into(holder.logoImage);
   }


   @Override
   public ReceiveViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // Inflates with the parent's Context rather than the stored activity.
      View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_word_swf, parent, false);
      ReceiveViewHolder holder = new ReceiveViewHolder(item);
      return holder;
   }


   @Override
   public int getItemCount() {
      return receives.size();
   }

   /**
    * Static nested holder, so it keeps no reference to the adapter instance.
    */
   static class ReceiveViewHolder extends RecyclerView.ViewHolder {

      private CircleImageView logoImage;

      public TextView contentText;
      public TextView descText;

      ReceiveViewHolder(View v) {
         super(v);
         logoImage = (CircleImageView) v.findViewById(R.id.iv_logo);
         contentText = (TextView) v.findViewById(R.id.text_content);
         descText = (TextView) v.findViewById(R.id.text_desc);
      }
   }
}
