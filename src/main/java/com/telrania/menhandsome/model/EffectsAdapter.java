/*
 * Shows a row of effect thumbnails and turns a tap into a GPU image filter for the listener.
 * Position 0 is a no-effect entry backed by a pass-through shader, and every other position p uses
 * the filter type at index p - 1. The tapped position is stored in mPos and the whole list is
 * rebound, so only that item shows a tick image in place of its thumbnail.
 */
package com.telrania.menhandsome.model;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.telrania.menhandsome.R;
import com.telrania.menhandsome.utils.GPUImageFilterTools;
import com.telrania.menhandsome.view.CircleImageView;

public class EffectsAdapter extends RecyclerView.Adapter<EffectsAdapter.ViewHolder> {
    private EffectClickListener mEffectClickListener;
    private Context mContext;
    private GPUImageFilter mFilter;
    private int mPos;
    /**
     * Twenty-five thumbnails: the no-effect icon followed by one per filter type, so this array
     * must stay exactly one longer than mArrFilters.
     */
    private int mArrFilterIcons[] = {R.drawable.btn_noeffect, R.drawable.image_effect01, R.drawable.image_effect02,
            R.drawable.image_effect03,
            R.drawable.image_effect04, R.drawable.image_effect05, R.drawable.image_effect06, R.drawable.image_effect07,
            R.drawable.image_effect08, R.drawable.image_effect09, R.drawable.image_effect10, R.drawable.image_effect11,
            R.drawable.image_effect12, R.drawable.image_effect13, R.drawable.image_effect14, R.drawable.image_effect15,
            R.drawable.image_effect16, R.drawable.image_effect17, R.drawable.image_effect18, R.drawable.image_effect19,
            R.drawable.image_effect20, R.drawable.image_effect21, R.drawable.image_effect22, R.drawable.image_effect23,
            R.drawable.image_effect24};

    /**
     * Filter types for positions 1 to 24; position 3, for example, maps to index 2, ACV_DANLAN.
     */
    private GPUImageFilterTools.FilterType[] mArrFilters = {GPUImageFilterTools.FilterType.ACV_AIMEI,
            GPUImageFilterTools.FilterType.ACV_DANHUANG, GPUImageFilterTools.FilterType.ACV_DANLAN,
            GPUImageFilterTools.FilterType.ACV_FUGU,
            GPUImageFilterTools.FilterType.ACV_GAOLENG, GPUImageFilterTools.FilterType.ACV_HUAIJIU,
            GPUImageFilterTools.FilterType.ACV_JIAOPIAN, GPUImageFilterTools.FilterType.ACV_KEAI,
            GPUImageFilterTools.FilterType.ACV_LOMO, GPUImageFilterTools.FilterType.ACV_MORENJIAQIANG,
            GPUImageFilterTools.FilterType.ACV_NUANXIN, GPUImageFilterTools.FilterType.ACV_QINGXIN,
            GPUImageFilterTools.FilterType.ACV_RIXI, GPUImageFilterTools.FilterType.ACV_WENNUAN,
            GPUImageFilterTools.FilterType.ACV_CURVES01, GPUImageFilterTools.FilterType.ACV_CURVES02,
            GPUImageFilterTools.FilterType.ACV_CURVES03, GPUImageFilterTools.FilterType.ACV_AQUA,
            GPUImageFilterTools.FilterType.ACV_ARROW,
            GPUImageFilterTools.FilterType.ACV_BERRY, GPUImageFilterTools.FilterType.ACV_GREEN,
            GPUImageFilterTools.FilterType.ACV_MIXED,
            GPUImageFilterTools.FilterType.ACV_YELLOW, GPUImageFilterTools.FilterType.ACV_ZEEBRA};

    public EffectsAdapter(Context context, EffectClickListener clickListener) {
        mContext = context;
        // Starts as a pass-through filter: the vertex shader forwards positions and texture
        // coordinates, and the fragment shader copies each texel unchanged.
        mFilter = new GPUImageFilter(
                "attribute vec4 position;\n" + "attribute vec4 inputTextureCoordinate;\n" + " \n" +
                        "varying vec2 textureCoordinate;\n" + " \n" + "void main()\n" + "{\n" +
                        "    gl_Position = position;\n" + "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "varying highp vec2 textureCoordinate;\n" + " \n" + "uniform sampler2D inputImageTexture;\n" +
                        " \n" +
                        "void main()\n" + "{\n" + "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                        "}");
        mEffectClickListener = clickListener;
    }

    @Override
    public int getItemCount() {
        // Counted from the icons, which include the no-effect entry.
        return mArrFilterIcons.length;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        holder.mItemImg.setImageResource(mArrFilterIcons[position]);
        holder.mItemImg.setOnClickListener(v -> {
            // getAdapterPosition is used instead of the bound position because it stays current
            // after rebinding; it is negative while the item has no position, and then the tap is
            // ignored.
            if (holder.getAdapterPosition() >= 0) {
                mFilter = holder.getAdapterPosition() == 0 ? new GPUImageFilter(
                        "attribute vec4 position;\n" + "attribute vec4 inputTextureCoordinate;\n" + " \n" +
                                "varying vec2 textureCoordinate;\n" + " \n" + "void main()\n" + "{\n" +
                                "    gl_Position = position;\n" + "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                                "}",
                        "varying highp vec2 textureCoordinate;\n" + " \n" + "uniform sampler2D inputImageTexture;\n" +
                                " \n" +
                                "void main()\n" + "{\n" + "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
                                "}") :
                        GPUImageFilterTools.createFilterForType(mContext, mArrFilters[holder.getAdapterPosition() - 1]);
                // The listener gets the new filter before the selection moves and the list
                // refreshes.
                mEffectClickListener.onEffectClicked(mFilter);
                mPos = holder.getAdapterPosition();
                // Rebinding every item resets the previous selection to its thumbnail and draws
                // the tick on the new one.
                notifyDataSetChanged();
            }
        });

        // mPos starts at 0, so the no-effect entry is ticked before any tap, and it uses its own
        // tick image.
        if (mPos == position) {
            holder.mItemImg.setImageResource(position == 0 ? R.drawable.tickhighlight2 : R.drawable.tickhighlight);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each item inflates item_effect, and the holder looks up its circular image view once.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_effect, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView mItemImg;

        public ViewHolder(View itemView) {
            super(itemView);
            mItemImg = (CircleImageView) itemView.findViewById(R.id.itemeffect);
        }
    }

}
