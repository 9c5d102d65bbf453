/*
 * Builds one ranking row from a run-data bean: the constructor inflates the row layout into
 * itself, looks up its views and fills them in a single pass. The name, order count and money go
 * into text views, and Glide loads the avatar asynchronously. The rank is shown either as an icon
 * image for places one to three or as plain text for every other place.
 */
package com.norsatra.flying.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.norsatra.flying.R;
import com.norsatra.flying.network.model.resp.RunRankingResp;

public class HonourHeader extends RelativeLayout {
    CircleImageView civ_header;
    TextView tv_rank;
    TextView tv_name;
    TextView tv_desc;
    TextView tv_income;
    ImageView iv_rank;
    LayoutInflater inflater;
    public HonourHeader(Context context, RunRankingResp.RunDataBean item) {
        super(context);
       inflater = LayoutInflater.from(context);
        // Inflating with attachToRoot true makes the layout's views children of this header, so
        // the returned view is the header itself and the lookups search inside it.
        View  view = inflater.inflate(R.layout.layout_honour_rank_item,this,true);
        tv_name = (TextView)view.findViewById(R.id.tv_name);
        tv_desc = (TextView)view.findViewById(R.id.tv_desc);
        tv_income = (TextView)view.findViewById(R.id.tv_income);
        civ_header = (CircleImageView) view.findViewById(R.id.civ_header);
        tv_rank = (TextView) view.findViewById(R.id.tv_rank);
        iv_rank = (ImageView) view.findViewById(R.id.iv_rank);
        initData(item);
    }



    private void initData(RunRankingResp.RunDataBean item) {
        tv_name.setText(item.getName());
        tv_desc.setText("接单量：" + item.getAll_order());
        tv_income.setText(item.getAll_money() + "元");
        // Glide ties the load to this view's lifecycle and fades the image in over 500 ms once it
        // arrives.
        Glide.with(this).load(item.getFigure()).apply(new RequestOptions().fitCenter()).transition(new DrawableTransitionOptions().crossFade(500)).into(civ_header);
        if (item.getRanking() == 1) {
            tv_rank.setVisibility(INVISIBLE);
            iv_rank.setVisibility(VISIBLE);
            iv_rank.setImageResource(R.drawable.icon_rank1);
        } else if (item.getRanking() == 2) {
            tv_rank.setVisibility(INVISIBLE);
            iv_rank.setVisibility(VISIBLE);
            iv_rank.setImageResource(R.drawable.icon_rank2);
        } else if (item.getRanking() == 3) {
            tv_rank.setVisibility(INVISIBLE);
            iv_rank.setVisibility(VISIBLE);
            iv_rank.setImageResource(R.drawable.icon_rank3);
        } else {
            tv_rank.setVisibility(VISIBLE);
            iv_rank.setVisibility(INVISIBLE);
            tv_rank.setText(item.getRanking() + "");
        }
    }
}
