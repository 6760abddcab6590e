/*
 * Shows the account types that AccountTypeController returns, one MyHolder per row binding icon,
 * name and description. Each row's click listener looks up its entity at tap time by adapter
 * position and opens AddAccountActivity with that type's parent id. The list is read once, in the
 * constructor, so types changed later appear only in a new adapter.
 */
package com.account.book.quanzi.personal.account.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.account.book.quanzi.R;
import com.account.book.quanzi.activity.BaseActivity;
import com.account.book.quanzi.personal.account.activity.AddAccountActivity;
import com.account.book.quanzi.personal.controller.AccountTypeController;
import com.account.book.quanzi.personal.entity.SelectAccountTypeEntity;

import java.util.List;

/**
 * Every account type, one per row. A tap opens the add account screen for that type.
 */
public class SelectAccountTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<SelectAccountTypeEntity> entities;

    public SelectAccountTypeAdapter() {
        entities = AccountTypeController.getInstance().loadEntities();
    }

    @Override
    public int getItemCount() {
        return entities.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MyHolder) holder).bind(entities.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent's context with attachToRoot false, because RecyclerView
        // attaches the row itself.
        return new MyHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_account_type_gridview_item, parent, false));
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView typeImg;
        TextView typeName;
        TextView typeDesc;

        public MyHolder(View view) {
            super(view);
            typeImg = (ImageView) view.findViewById(R.id.normal_tv_balance);
            typeName = (TextView) view.findViewById(R.id.name_up);
            typeDesc = (TextView) view.findViewById(R.id.name_down);
            // The listener is set once per holder rather than in bind, so a recycled row keeps a
            // single listener and reads its position only when tapped.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The type code goes out as "TYPE", the extra AddAccountActivity reads.
                    int position = getAdapterPosition();
                    // A holder removed or waiting for layout reports NO_POSITION (-1); the tap is
                    // dropped rather than indexing the list with it.
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    SelectAccountTypeEntity entity = entities.get(position);
                    // The row's context is cast to BaseActivity to start the slide transition, so
                    // this list must sit in a BaseActivity or the tap throws ClassCastException.
                    Context context = v.getContext();
                    Intent intent = new Intent(context, AddAccountActivity.class);
                    // getParentId is sent, not getTypeId, because typeId here holds the icon
                    // resource.
                    intent.putExtra("TYPE", entity.getParentId());
                    ((BaseActivity) context).startActivitySlide(intent, true);
                }
            });
        }

        /**
         * loadEntities keeps each type's icon in typeId and its description in iconName.
         */
        public void bind(SelectAccountTypeEntity data) {
            // typeId is passed straight to setImageResource as a drawable id.
            typeImg.setImageResource(data.getTypeId());
            typeName.setText(data.getName());
            typeDesc.setText(data.getIconName());
        }
    }
}
