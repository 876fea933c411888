/*
 * Applies foundation tints and hair styles or colors to a bitmap through BeautyView, then hands
 * the edited bitmap back. The picture comes in and goes out through the static field
 * sBeautyBitmap. A category click resets the tab highlight, then either shows the horizontal
 * option list with a fresh adapter, erases the effect or switches the view into pinch and drag
 * mode. Each adapter row maps a tapped position to a shader resource, and position 0 always clears
 * the effect. The done button writes the view's bitmap back to the static field and sets RESULT_OK
 * only when that bitmap is non-null.
 */
package com.telrania.menhandsome;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telrania.menhandsome.utils.MultiTouchListener;
import com.telrania.menhandsome.view.BeautyView;
import com.telrania.menhandsome.view.CircleImageView;

public class BeautyActivity extends Activity {
    /**
     * Shared across instances: read once in onCreate as the input picture and overwritten by the
     * done button with the result, which may be null.
     */
    public static Bitmap sBeautyBitmap;

    private BeautyView mBeautyView;
    private ImageView mImageFoundation;
    private ImageView mImageHairColor;
    private ImageView mImageRemove;
    private ImageView mImageZoom;
    private TextView mTextFoundation;
    private TextView mTextHairColor;
    private TextView mTextRemove;
    private TextView mTextZoom;
    private RecyclerView mRvBeauty;
    private RvBeautyAdapter mRvBeautyAdapter;

    /**
     * Resolved color ints, not resource ids, used for the four category icons and labels.
     */
    private int mActivatedColor;
    private int mDeactivatedColor;

    /**
     * Three rows of 26 entries. Row 0 holds foundation colors, row 1 hair style icons and row 2
     * hair colors. Entry 0 of each row is the no-effect icon, so the hair style at position i
     * pairs with the hair color at the same position i in row 2.
     */
    private final int[][] mArrBeauty = {
            {R.drawable.btn_noeffect, R.color.bf1, R.color.bf2, R.color.bf3,
                    R.color.bf4, R.color.bf5, R.color.bf6, R.color.bf7, R.color.bf8, R.color.bf9, R.color.bf10,
                    R.color.bf11, R.color.bf12, R.color.bf13, R.color.bf14, R.color.bf15, R.color.bf16, R.color.bf17,
                    R.color.bf18, R.color.bf19, R.color.bf20, R.color.bf21, R.color.bf22, R.color.bf23, R.color.bf24,
                    R.color.bf25
            },
            {R.drawable.btn_noeffect, R.drawable.hair01, R.drawable.hair02, R.drawable.hair03,
                    R.drawable.hair04, R.drawable.hair05, R.drawable.hair06, R.drawable.hair07, R.drawable.hair08,
                    R.drawable.hair09, R.drawable.hair10, R.drawable.hair11, R.drawable.hair12, R.drawable.hair13,
                    R.drawable.hair14, R.drawable.hair15, R.drawable.hair16, R.drawable.hair17, R.drawable.hair18,
                    R.drawable.hair19, R.drawable.hair20, R.drawable.hair21, R.drawable.hair22, R.drawable.hair23,
                    R.drawable.hair24, R.drawable.hair25
            },
            {R.drawable.btn_noeffect, R.color.hc1, R.color.hc2, R.color.hc3, R.color.hc4,
                    R.color.hc5, R.color.hc6, R.color.hc7, R.color.hc8, R.color.hc9, R.color.hc10, R.color.hc11,
                    R.color.hc12, R.color.hc13, R.color.hc14, R.color.hc15, R.color.hc16, R.color.hc17, R.color.hc18,
                    R.color.hc19, R.color.hc20, R.color.hc21, R.color.hc22, R.color.hc23, R.color.hc24, R.color.hc25
            }
    };

    //region Set up RecyclerView Adapter Class
    public class RvBeautyAdapter extends RecyclerView.Adapter<RvBeautyAdapter.ViewHolder> {
        private final int[] mArrIcons;
        /**
         * Row of mArrBeauty this adapter shows, checked on tap to tell hair styles apart from
         * direct color entries.
         */
        private final int mArrIndex;
        /**
         * Starts at 1 to match the entry 1 shader that setAdapterForRvBeauty applies when it
         * creates this adapter, so the tick and the effect agree.
         */
        private int mPos = 1;

        private RvBeautyAdapter(int[] arrIcons, int arrIndex) {
            super();
            mArrIcons = arrIcons;
            mArrIndex = arrIndex;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches item views itself.
            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_beauty, parent, false));
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            // Holders are recycled, so background and icon are reset on every bind before the tick
            // overlay is decided.
            holder.mCivBeauty.setBackgroundColor(Color.WHITE);
            holder.mCivBeauty.setImageResource(mArrIcons[position]);
            // The position is read at tap time rather than captured from onBindViewHolder, because
            // it can change after binding; a holder no longer in the list reports -1 and falls to
            // the no-effect branch.
            holder.mCivBeauty.setOnClickListener(v -> {
                // Hair style icons map to the hair color shaders
                if (holder.getAdapterPosition() > 0) {
                    // For hair styles the shader comes from the hair color row: tapping position 3
                    // in row 1 applies R.color.hc3. For foundation the tapped entry itself, for
                    // example R.color.bf3, is the shader.
                    mBeautyView.setShader(mArrIndex == 1 ?
                            mArrBeauty[2][holder.getAdapterPosition()] : mArrIcons[holder.getAdapterPosition()]);
                } else {
                    mBeautyView.setNoneShader();
                }

                mPos = holder.getAdapterPosition();
                // Rebinds every item so the tick leaves the old position and appears on the new
                // one.
                notifyDataSetChanged();
            });
            if (mPos == position) {
                // The selected item's own icon is replaced by the tick image rather than overlaid.
                holder.mCivBeauty.setImageResource(R.drawable.tickhighlight2);
            }

        }

        @Override
        public int getItemCount() {
            return mArrIcons.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private final CircleImageView mCivBeauty;

            public ViewHolder(View itemView) {
                super(itemView);
                mCivBeauty = itemView.findViewById(R.id.iv_beauty);
            }
        }
    }
    //endregion

    //region Set up Recycler View to display values
    private void setAdapterForRvBeauty(int arrIndex) {
        if (mRvBeautyAdapter != null) {
            mRvBeautyAdapter = null;
        }
        // A new adapter is built on every category switch, so the selection always restarts at
        // position 1.
        mRvBeautyAdapter = new RvBeautyAdapter(mArrBeauty[arrIndex], arrIndex);

        mRvBeauty.setAdapter(mRvBeautyAdapter);

        // Applies entry 1 right away so the default tick matches the effect on screen. Hair styles
        // use row 2 here, so hair01 preselected means the color hc1.
        mBeautyView.setShader(arrIndex == 0 ? mArrBeauty[0][1] : mArrBeauty[2][1]);
    }

    private void setColorFilterForMainCategory(int categoryId) {
        // All four tabs are dimmed first, so exactly one is lit for ids 1 to 4 and none for any
        // other id.
        mImageFoundation.setColorFilter(mDeactivatedColor);
        mImageHairColor.setColorFilter(mDeactivatedColor);
        mImageRemove.setColorFilter(mDeactivatedColor);
        mImageZoom.setColorFilter(mDeactivatedColor);

        mTextFoundation.setTextColor(mDeactivatedColor);
        mTextHairColor.setTextColor(mDeactivatedColor);
        mTextRemove.setTextColor(mDeactivatedColor);
        mTextZoom.setTextColor(mDeactivatedColor);

        switch (categoryId) {
            case 1:
                mImageFoundation.setColorFilter(mActivatedColor);
                mTextFoundation.setTextColor(mActivatedColor);
                break;
            case 2:
                mImageHairColor.setColorFilter(mActivatedColor);
                mTextHairColor.setTextColor(mActivatedColor);
                break;
            case 3:
                mImageRemove.setColorFilter(mActivatedColor);
                mTextRemove.setTextColor(mActivatedColor);
                break;
            case 4:
                mImageZoom.setColorFilter(mActivatedColor);
                mTextZoom.setTextColor(mActivatedColor);
                break;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public void onBeautyMainCategoryClick(View view) {
        // The touch listener is cleared on every category click, so pinch and drag stays active
        // only while the zoom tab is selected.
        mBeautyView.setOnTouchListener(null);

        switch (view.getId()) {
            case R.id.ll_foundation:
                setColorFilterForMainCategory(1);
                mRvBeauty.setVisibility(View.VISIBLE);
                setAdapterForRvBeauty(0);
                break;
            case R.id.ll_hair_color:
                setColorFilterForMainCategory(2);
                mRvBeauty.setVisibility(View.VISIBLE);
                setAdapterForRvBeauty(1);
                break;
            case R.id.ll_remove:
                setColorFilterForMainCategory(3);
                // Remove clears the applied effect and hides the option list, leaving the current
                // adapter and its selection in place.
                mBeautyView.eraseShader();
                mRvBeauty.setVisibility(View.GONE);
                break;
            case R.id.ll_zoom:
                setColorFilterForMainCategory(4);
                mRvBeauty.setVisibility(View.GONE);
                // A new MultiTouchListener lets the user move and scale the BeautyView while zoom
                // stays selected.
                mBeautyView.setOnTouchListener(new MultiTouchListener());
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_beauty);

        // Resolved once here because setColorFilterForMainCategory uses these values on every
        // call.
        mActivatedColor = getResources().getColor(R.color.colorPrimary);
        mDeactivatedColor = getResources().getColor(R.color.black);

        //region Initialize UI Elements
        mImageFoundation = findViewById(R.id.image_foundation);
        mImageHairColor = findViewById(R.id.image_hair_color);
        mImageRemove = findViewById(R.id.image_remove);
        mImageZoom = findViewById(R.id.image_zoom);
        mTextFoundation = findViewById(R.id.text_foundation);
        mTextHairColor = findViewById(R.id.text_hair_color);
        mTextRemove = findViewById(R.id.text_remove);
        mTextZoom = findViewById(R.id.text_zoom);

        //endregion

        //region Set default category selection
        setColorFilterForMainCategory(1);
        //endregion

        //region Initialize RecyclerView
        mRvBeauty = findViewById(R.id.rv_beauty);
        // Horizontal, not reversed: options scroll left to right in array order.
        mRvBeauty.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        //endregion

        mBeautyView = findViewById(R.id.beauty_view);
        // With no incoming bitmap the view keeps its default content, and the done button may then
        // report RESULT_CANCELED.
        if (sBeautyBitmap != null) {
            mBeautyView.setBitmap(sBeautyBitmap);
        }

        findViewById(R.id.image_beauty_done).setOnClickListener(v -> {
            final Bitmap bitmap = mBeautyView.getBitmap();
            sBeautyBitmap = bitmap;
            // The caller reads the edited picture from sBeautyBitmap; the result code only says
            // whether it is non-null.
            BeautyActivity.this.setResult(bitmap != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
            BeautyActivity.this.finish();
        });
        // Runs last because it needs both mRvBeauty and mBeautyView; it opens the foundation list
        // with its first color applied, matching the tab lit above.
        setAdapterForRvBeauty(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching the adapter drops the list's reference to it, and the adapter, as an inner
        // class, holds the activity.
        if (mRvBeauty != null) {
            mRvBeauty.setAdapter(null);
        }
    }
}
