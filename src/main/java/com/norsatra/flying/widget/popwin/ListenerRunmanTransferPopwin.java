/*
 * Lists candidate runners for an order's transfer in a popup, each row showing avatar, name and
 * phone. Tapping a row opens a second popup that confirms transferring the given order to that
 * runner, and closes this list. All the work happens in the constructor: it gives the recycler
 * view a vertical linear layout and binds the list through a quick adapter.
 */
package com.norsatra.flying.widget.popwin;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norsatra.flying.R;
import com.norsatra.flying.network.model.resp.Runman;
import com.norsatra.flying.widget.CircleImageView;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ListenerRunmanTransferPopwin extends BasePopupWindow {
    RecyclerView rv_content;
    public ListenerRunmanTransferPopwin(final Context context, List<Runman> runmen, final String order_id) {
        super(context);
        rv_content = (RecyclerView)findViewById(R.id.rv_content);
        rv_content.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        // The adapter holds the passed list, and convert fills one recycled row each time it is
        // bound, loading the avatar with a 500 ms cross-fade.
        rv_content.setAdapter( new BaseQuickAdapter<Runman,BaseViewHolder>(R.layout.layout_item_runman, runmen){

            @Override
            protected void convert(BaseViewHolder helper, Runman item) {
                CircleImageView civ_header = helper.getView(R.id.civ_header);
                Glide.with(context).load(item.getFigure()).apply(new RequestOptions().fitCenter()).transition(new DrawableTransitionOptions().crossFade(500)).into( civ_header);
                helper
                        .setText(R.id.tv_name, item.getName())
                        .setText(R.id.tv_phone, item.getMobile())
                ;
            }
        });
        rv_content.addOnItemTouchListener(new com.chad.library.adapter.base.listener.OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The runner is read back from the adapter data at the tapped position, and its
                // name and id are passed on together with the order id.
                Runman runman= (Runman) adapter.getData().get(position);
                RunmanTransferOrderPopwin runmanTransferOrderPopwin = new RunmanTransferOrderPopwin(context, runman.getName(), order_id, runman.getId());
                runmanTransferOrderPopwin.showPopupWindow();
                // The list closes right after the confirmation popup is shown, so returning to it
                // means building a new one.
                ListenerRunmanTransferPopwin.this.dismiss();
            }
        });


    }

    @Override
    protected Animation initShowAnimation() {
        return null;
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.layout_listener_runman_transfer);
    }
    @Override
    public View initAnimaView() {
        return findViewById(R.id.popup_anima);
    }

}
