/*
 * Feeds a RecyclerView from the list the caller passes in. onCreateViewHolder inflates item_banner
 * and caches its image and text views in a ViewHolder, and onBindViewHolder fills them for one
 * position and sets the tap handler. The list is kept by reference, so the row count and contents
 * follow whatever the caller later does to it.
 */
package com.telrania.menhandsome.model;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.telrania.menhandsome.Pojos.BannerPOJO;
import com.telrania.menhandsome.R;
import com.telrania.menhandsome.utils.MyUtils;

import java.util.ArrayList;

/**
 * Lists promoted apps as banners: the banner image (imageNew, else the icon) and the app's
 * description. A tap opens the app's Play Store page.
 */
public class RvBannerAdapter extends RecyclerView.Adapter<RvBannerAdapter.ViewHolder> {

    /**
     * Used both to inflate rows and to build the MyUtils that opens the Play Store.
     */
    private final Context mContext;
    private final ArrayList<BannerPOJO> mAlBanner;

    public RvBannerAdapter(Context context, ArrayList<BannerPOJO> alBanner) {
        mContext = context;
        mAlBanner = alBanner;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; passing parent still
        // gives the row its layout params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_banner, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        BannerPOJO banner = mAlBanner.get(position);
        // Banners without an imageNew show their icon instead.
        String image = banner.getImageNew() != null ? banner.getImageNew() : banner.getIcon();
        Picasso.get().load(image).into(holder.mBannerImg);
        holder.mBannerDesc.setText(banner.getPackageDesc());
        // Holders are reused, so the listener is replaced on each bind; the lambda captures this
        // position's banner, so a recycled row opens the package it now shows.
        holder.itemView.setOnClickListener(v -> new MyUtils(mContext).openPlayStore(banner.getPackageId()));
    }

    @Override
    public int getItemCount() {
        return mAlBanner.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView mBannerImg;
        private final TextView mBannerDesc;

        public ViewHolder(View itemView) {
            super(itemView);
            mBannerImg = itemView.findViewById(R.id.iv_banner);
            mBannerDesc = itemView.findViewById(R.id.tv_banner_desc);
        }
    }
}
