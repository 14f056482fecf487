/*
 * Dialog that lists NickInfo entries in a recycler view. Each row shows the nick, the question
 * count it stands for, and a background that marks whether it has been reached. The close icon
 * dismisses the dialog. No listener is passed to the base class, so nothing is reported back.
 */
package com.rensaria.chengyu.dialog;

import android.app.Activity;
import android.view.View;
import android.view.WindowManager;

import com.rensaria.R;
import com.rensaria.chengyu.entity.NickInfo;
import com.rensaria.commoncore.widget.xrecyclerview.CommonViewHolder;
import com.rensaria.commoncore.widget.xrecyclerview.SingleRecyclerAdapter;
import com.rensaria.commoncore.widget.xrecyclerview.XRecyclerView;
import com.rensaria.earn.base.BaseAppDialog;

import java.util.ArrayList;

public class NickListDialog extends BaseAppDialog {

    private ArrayList<NickInfo> mNickList;
    private XRecyclerView recyclerView;

    public NickListDialog(Activity activity, ArrayList<NickInfo> nickList) {
        super(activity, null);
        this.mNickList = nickList;
    }

    @Override
    public void initView() {
        findViewById(R.id.ivClose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NickListDialog.this.dismiss();
            }
        });
        recyclerView = findViewById(R.id.recyclerView);
        // With a null list no adapter is set, and the recycler view shows no rows.
        if (mNickList != null) {
            // The anonymous adapter hands each row to bindData, so row styling can be changed in
            // one place.
            recyclerView.setAdapter(new SingleRecyclerAdapter<NickInfo>(mActivity, R.layout.item_nick_title, mNickList) {
                @Override
                public void convert(CommonViewHolder holder, NickInfo item, int position) {
                    bindData(holder, item);
                }
            });
        }
    }

    public void bindData(CommonViewHolder holder, NickInfo item) {
        holder.setText(R.id.tvTitle, item.nick);
        // For example, number 30 is shown as 完成第30题.
        holder.setText(R.id.tvNum, "完成第" + item.number + "题");
        // Reached entries get the current background and the rest get the unreached one. Both
        // branches set a background, so a recycled row never keeps the styling of its previous
        // item.
        if (item.isReach) {
            holder.itemView.setBackgroundResource(R.drawable.bg_nick_current);
        } else {
            holder.itemView.setBackgroundResource(R.drawable.bg_nick_unreach);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.dialog_nick_list;
    }

    @Override
    public void setWindowStyle(WindowManager.LayoutParams params) {

    }
}
