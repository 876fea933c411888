/*
 * Lets the user dress up a photo by stacking movable overlay images on it, then hands a snapshot
 * of the result to a crop screen. A tab tap sets mId to a category and fills RvButtonAdapter with
 * that category's sub-category buttons. A button tap fills RvItemsAdapter from a local resource
 * table indexed by MainActivity.SEditId, or fetches an online list through JsonFetching. An item
 * tap calls addSticker, which adds or replaces a NewStickerView in flSticker. mId, pId,
 * mOnlineMode and mStickerView are shared by the listeners and both adapters, and bitmaps pass to
 * and from other activities through static fields.
 */
package com.telrania.menhandsome

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.telrania.menhandsome.Dialogs.AdDialog
import com.telrania.menhandsome.Pojos.ItemPOJO
import com.telrania.menhandsome.Sticker.NewStickerView
import com.telrania.menhandsome.Sticker.StickerPaintActivity
import com.telrania.menhandsome.model.JsonFetching
import com.telrania.menhandsome.utils.MultiTouchListener
import com.telrania.menhandsome.utils.MyUtils
import com.squareup.picasso.Picasso

import java.util.ArrayList

import org.json.JSONObject

/**
 * Expects the companion's SEditBitmap to be assigned before launch, because onCreate reads that
 * lateinit property at once and would throw if it were unset. Other screens report back through
 * onActivityResult with request codes 10, 108 and 111, and their bitmaps arrive through static
 * fields rather than through the Intent.
 */
class EditKActivity : AppCompatActivity() {

    private lateinit var myUtils: MyUtils
    private lateinit var rlMain: RelativeLayout
    /**
     * Holds the sticker views. addSticker and the sticker listeners cast every child to
     * NewStickerView, so no other kind of view may be added here.
     */
    private lateinit var flSticker: FrameLayout
    private lateinit var ivMain: ImageView
    private lateinit var llHandsomeBar: LinearLayout
    private lateinit var llStyles: LinearLayout
    private lateinit var llBeauty: LinearLayout
    private lateinit var llBg: LinearLayout
    private lateinit var llSuit: LinearLayout
    private lateinit var llBeard: LinearLayout
    private lateinit var llHair: LinearLayout
    private lateinit var llMustache: LinearLayout
    private lateinit var llMore: LinearLayout
    private lateinit var ivZoom: ImageView
    private lateinit var ivSave: ImageView
    private lateinit var llHandsome: LinearLayout
    private lateinit var ivHandsome: ImageView
    private lateinit var ivstyles: ImageView
    private lateinit var llButtonBar: LinearLayout
    private lateinit var rvButtons: RecyclerView
    private lateinit var rvItems: RecyclerView
    private lateinit var ivHide: ImageView
    private lateinit var ivBack: ImageView
    /**
     * The selected sticker, which the alpha seek bar and the erase and paint results act on.
     * onCreate gives it a detached NewStickerView, so until a real sticker is added the seek bar
     * changes a view that is not on screen.
     */
    private var mStickerView: NewStickerView? = null
    private lateinit var mSbAlpha: SeekBar
    private lateinit var mLlSbAlpha:LinearLayout
    private lateinit var mBottomup: Animation
    private lateinit var mBottomdown: Animation
    /**
     * Online items that jsonParsingStickers fills from the server reply. RvItemsAdapter reads this
     * list only while mOnlineMode is true.
     */
    private lateinit var itemList: ArrayList<ItemPOJO>
    /**
     * Screen width in pixels, read once in onCreate. It sets the sticker sizes in addSticker and
     * the width of each sub-category button cell, which is one fifth of it.
     */
    private var mDisplayWidth: Int = 0
    private var mDisplayHeight: Int = 0
    /**
     * Chooses where the item grid gets its data: false reads resource ids from RvItemsAdapter's
     * array, true reads URLs from itemList. getItemCount and onBindViewHolder both branch on this
     * flag, so it has to be set before the grid is refreshed.
     */
    private var mOnlineMode = false
    /**
     * Current category, set by the tab listeners: 1 suits, 2 hair, 3 beard, 4 mustache, 5 styles.
     * It picks the item table in RvButtonAdapter and the sticker key in addSticker, where it is
     * turned into a string. Minus one, it is also the column read from mServerIdsArray.
     */
    internal var mId: Int = 0
    /**
     * Position of the highlighted sub-category button. Every category tab resets it to -1 so that
     * no button shows as selected.
     */
    private var pId: Int = 0
    private var mBackupBitmap: Bitmap? = null
    private lateinit var mProgressBar:ProgressBar

    /**
     * mAdDialog stands between this screen and the crop screens. mAdDialogStk is shown when a
     * category tab is tapped.
     */
    private lateinit var mAdDialog: AdDialog
    private lateinit var mAdDialogStk: AdDialog
    /**
     * True sends the snapshot to CropActivity (background tab), false sends it to FreeCropActivity
     * (save). It is read in showAd's dismiss listener.
     */
    private var mBgMode = false

    private lateinit var mRvButtonAdapter: RvButtonAdapter
    private lateinit var mRvItemsAdapter: RvItemsAdapter
    private val mStickerLoadTarget = StickerLoadTarget(this) // held here: Picasso keeps a Target only weakly

    /**
     * Suit resources laid out as [sub-category][audience]. The outer index is the button position
     * 0 to 3, and the inner index is MainActivity.SEditId (0 men, 1 boy, 2 kid). Example: on a boy
     * photo, tapping the second suit button loads mSuitsItemArray[1][1], the eight boy style
     * suits.
     */
    private val mSuitsItemArray = arrayOf(

            //men suits

            arrayOf(
                    intArrayOf(R.drawable.img_men_suit_party01, R.drawable.img_men_suit_party02, R.drawable.img_men_suit_party03, R.drawable.img_men_suit_party04, R.drawable.img_men_suit_party05, R.drawable.img_men_suit_party06),

                    //boy suits

                    intArrayOf(R.drawable.img_boy_suit_party01, R.drawable.img_boy_suit_party02, R.drawable.img_boy_suit_party03, R.drawable.img_boy_suit_party04, R.drawable.img_boy_suit_party05, R.drawable.img_boy_suit_party06, R.drawable.img_boy_suit_party07, R.drawable.img_boy_suit_party08),

                    //kid suits

                    intArrayOf(R.drawable.img_kid_suit_party_01, R.drawable.img_kid_suit_party_02, R.drawable.img_kid_suit_party_03, R.drawable.img_kid_suit_party_04, R.drawable.img_kid_suit_party_05, R.drawable.img_kid_suit_party_06, R.drawable.img_kid_suit_party_07, R.drawable.img_kid_suit_party_08)
            ),

            arrayOf(


                    //men

                    intArrayOf(R.drawable.img_men_suit_wedding01, R.drawable.img_men_suit_wedding02, R.drawable.img_men_suit_wedding03, R.drawable.img_men_suit_wedding04, R.drawable.img_men_suit_wedding05, R.drawable.img_men_suit_wedding06, R.drawable.img_men_suit_wedding07, R.drawable.img_men_suit_wedding08),

                    //boy

                    intArrayOf(R.drawable.img_boy_suit_style01, R.drawable.img_boy_suit_style02, R.drawable.img_boy_suit_style03, R.drawable.img_boy_suit_style04, R.drawable.img_boy_suit_style05, R.drawable.img_boy_suit_style06, R.drawable.img_boy_suit_style07, R.drawable.img_boy_suit_style08),

                    //kids

                    intArrayOf(R.drawable.img_kid_suit_wedding_01, R.drawable.img_kid_suit_wedding_02, R.drawable.img_kid_suit_wedding_03, R.drawable.img_kid_suit_wedding_04, R.drawable.img_kid_suit_wedding_05, R.drawable.img_kid_suit_wedding_06, R.drawable.img_kid_suit_wedding_07, R.drawable.img_kid_suit_wedding_08)
            ),
            arrayOf(

                    //men

                    intArrayOf(
                            R.drawable.img_men_suit_traditional01, R.drawable.img_men_suit_traditional02, R.drawable.img_men_suit_traditional03, R.drawable.img_men_suit_traditional04, R.drawable.img_men_suit_traditional05, R.drawable.img_men_suit_traditional06, R.drawable.img_men_suit_traditional07
                    ),

                    //boys

                    intArrayOf(
                            R.drawable.img_boy_suit_traditional01, R.drawable.img_boy_suit_traditional02, R.drawable.img_boy_suit_traditional03, R.drawable.img_boy_suit_traditional04, R.drawable.img_boy_suit_traditional05, R.drawable.img_boy_suit_traditional06, R.drawable.img_boy_suit_traditional07, R.drawable.img_boy_suit_traditional08
                    ),

                    //kids

                    intArrayOf(
                            R.drawable.img_kid_suit_traditional_01, R.drawable.img_kid_suit_traditional_02, R.drawable.img_kid_suit_traditional_03, R.drawable.img_kid_suit_traditional_04, R.drawable.img_kid_suit_traditional_05
                    )
            ),
            arrayOf(

                    //men

                    intArrayOf(
                            R.drawable.img_men_suit_western01, R.drawable.img_men_suit_western02, R.drawable.img_men_suit_western03, R.drawable.img_men_suit_western04, R.drawable.img_men_suit_western05, R.drawable.img_men_suit_western06, R.drawable.img_men_suit_western07, R.drawable.img_men_suit_western08
                    ),
                    //boy

                    intArrayOf(
                            R.drawable.img_boy_suit_western01, R.drawable.img_boy_suit_western02, R.drawable.img_boy_suit_western03, R.drawable.img_boy_suit_western04, R.drawable.img_boy_suit_western05, R.drawable.img_boy_suit_western06, R.drawable.img_boy_suit_western07, R.drawable.img_boy_suit_western08
                    ),

                    //kids

                    intArrayOf(
                            R.drawable.img_kid_suit_western_01, R.drawable.img_kid_suit_western_02, R.drawable.img_kid_suit_western_03, R.drawable.img_kid_suit_western_04, R.drawable.img_kid_suit_western_05, R.drawable.img_kid_suit_western_06, R.drawable.img_kid_suit_western_07, R.drawable.img_kid_suit_western_08
                    )
            ))

    /**
     * Hair resources in the same [button position][SEditId] layout as the suit table. The length
     * of each row is the number of cells the grid shows. Example: men with the third hair button
     * loads mHairsItemArray[2][0], twelve spike styles.
     */
    private val mHairsItemArray = arrayOf(

            //men hairs

            arrayOf(
                    intArrayOf(R.drawable.img_men_hair_designer01, R.drawable.img_men_hair_designer02, R.drawable.img_men_hair_designer03, R.drawable.img_men_hair_designer04, R.drawable.img_men_hair_designer05, R.drawable.img_men_hair_designer06, R.drawable.img_men_hair_designer07, R.drawable.img_men_hair_designer08, R.drawable.img_men_hair_designer09, R.drawable.img_men_hair_designer10, R.drawable.img_men_hair_designer11, R.drawable.img_men_hair_designer12),

                    //Boy Hairs

                    intArrayOf(R.drawable.img_boy_hair_designer01, R.drawable.img_boy_hair_designer02, R.drawable.img_boy_hair_designer03, R.drawable.img_boy_hair_designer04, R.drawable.img_boy_hair_designer05, R.drawable.img_boy_hair_designer06, R.drawable.img_boy_hair_designer07, R.drawable.img_boy_hair_designer08, R.drawable.img_boy_hair_designer09, R.drawable.img_boy_hair_designer10, R.drawable.img_boy_hair_designer11, R.drawable.img_boy_hair_designer12, R.drawable.img_boy_hair_designer13, R.drawable.img_boy_hair_designer14, R.drawable.img_boy_hair_designer15, R.drawable.img_boy_hair_designer16),

                    //kid hair

                    intArrayOf(R.drawable.img_kid_hair_designer01, R.drawable.img_kid_hair_designer02, R.drawable.img_kid_hair_designer03, R.drawable.img_kid_hair_designer04, R.drawable.img_kid_hair_designer05, R.drawable.img_kid_hair_designer06, R.drawable.img_kid_hair_designer07, R.drawable.img_kid_hair_designer08, R.drawable.img_kid_hair_designer09, R.drawable.img_kid_hair_designer10, R.drawable.img_kid_hair_designer11, R.drawable.img_kid_hair_designer12, R.drawable.img_kid_hair_designer13, R.drawable.img_kid_hair_designer14, R.drawable.img_kid_hair_designer15)

            ),
            arrayOf(


                    intArrayOf(R.drawable.img_men_hair_party01, R.drawable.img_men_hair_party02, R.drawable.img_men_hair_party03, R.drawable.img_men_hair_party04, R.drawable.img_men_hair_party05, R.drawable.img_men_hair_party06, R.drawable.img_men_hair_party07, R.drawable.img_men_hair_party08, R.drawable.img_men_hair_party09, R.drawable.img_men_hair_party10, R.drawable.img_men_hair_party11, R.drawable.img_men_hair_party12),

                    //boy hair

                    intArrayOf(R.drawable.img_boy_hair_party01, R.drawable.img_boy_hair_party02, R.drawable.img_boy_hair_party03, R.drawable.img_boy_hair_party04, R.drawable.img_boy_hair_party05, R.drawable.img_boy_hair_party06, R.drawable.img_boy_hair_party07, R.drawable.img_boy_hair_party08, R.drawable.img_boy_hair_party09, R.drawable.img_boy_hair_party10, R.drawable.img_boy_hair_party11, R.drawable.img_boy_hair_party12, R.drawable.img_boy_hair_party13, R.drawable.img_boy_hair_party14),

                    //kid hair

                    intArrayOf(R.drawable.img_kid_hair_party01, R.drawable.img_kid_hair_party02, R.drawable.img_kid_hair_party03, R.drawable.img_kid_hair_party04, R.drawable.img_kid_hair_party05, R.drawable.img_kid_hair_party06, R.drawable.img_kid_hair_party07, R.drawable.img_kid_hair_party08, R.drawable.img_kid_hair_party09, R.drawable.img_kid_hair_party10, R.drawable.img_kid_hair_party11, R.drawable.img_kid_hair_party12, R.drawable.img_kid_hair_party13, R.drawable.img_kid_hair_party14, R.drawable.img_kid_hair_party15)

            ),
            arrayOf(

                    //men hair

                    intArrayOf(R.drawable.img_men_hair_spike01, R.drawable.img_men_hair_spike02, R.drawable.img_men_hair_spike03, R.drawable.img_men_hair_spike04, R.drawable.img_men_hair_spike05, R.drawable.img_men_hair_spike06, R.drawable.img_men_hair_spike07, R.drawable.img_men_hair_spike08, R.drawable.img_men_hair_spike09, R.drawable.img_men_hair_spike10, R.drawable.img_men_hair_spike11, R.drawable.img_men_hair_spike12),

                    //boy hair

                    intArrayOf(R.drawable.img_boy_hair_spike01, R.drawable.img_boy_hair_spike02, R.drawable.img_boy_hair_spike03, R.drawable.img_boy_hair_spike04, R.drawable.img_boy_hair_spike05, R.drawable.img_boy_hair_spike06, R.drawable.img_boy_hair_spike07, R.drawable.img_boy_hair_spike08, R.drawable.img_boy_hair_spike09, R.drawable.img_boy_hair_spike10, R.drawable.img_boy_hair_spike11, R.drawable.img_boy_hair_spike12, R.drawable.img_boy_hair_spike13, R.drawable.img_boy_hair_spike14, R.drawable.img_boy_hair_spike15, R.drawable.img_boy_hair_spike16, R.drawable.img_boy_hair_spike17, R.drawable.img_boy_hair_spike18, R.drawable.img_boy_hair_spike19, R.drawable.img_boy_hair_spike20),

                    //kid hair

                    intArrayOf(R.drawable.img_kid_hair_spike01, R.drawable.img_kid_hair_spike02, R.drawable.img_kid_hair_spike03, R.drawable.img_kid_hair_spike04, R.drawable.img_kid_hair_spike05, R.drawable.img_kid_hair_spike06, R.drawable.img_kid_hair_spike07, R.drawable.img_kid_hair_spike08, R.drawable.img_kid_hair_spike09, R.drawable.img_kid_hair_spike10, R.drawable.img_kid_hair_spike11, R.drawable.img_kid_hair_spike12)
            ),

            arrayOf(
                    //men hair

                    intArrayOf(R.drawable.img_men_hair_curls01, R.drawable.img_men_hair_curls02, R.drawable.img_men_hair_curls03, R.drawable.img_men_hair_curls04, R.drawable.img_men_hair_curls05, R.drawable.img_men_hair_curls06, R.drawable.img_men_hair_curls07, R.drawable.img_men_hair_curls08),

                    //boy hair

                    intArrayOf(R.drawable.img_boy_hair_trendy01, R.drawable.img_boy_hair_trendy02, R.drawable.img_boy_hair_trendy03, R.drawable.img_boy_hair_trendy04, R.drawable.img_boy_hair_trendy05, R.drawable.img_boy_hair_trendy06, R.drawable.img_boy_hair_trendy07, R.drawable.img_boy_hair_trendy08, R.drawable.img_boy_hair_trendy09, R.drawable.img_boy_hair_trendy10, R.drawable.img_boy_hair_trendy11, R.drawable.img_boy_hair_trendy12, R.drawable.img_boy_hair_trendy13, R.drawable.img_boy_hair_trendy14, R.drawable.img_boy_hair_trendy15, R.drawable.img_boy_hair_trendy16, R.drawable.img_boy_hair_trendy17, R.drawable.img_boy_hair_trendy18, R.drawable.img_boy_hair_trendy19, R.drawable.img_boy_hair_trendy20),

                    //kid hair

                    intArrayOf(R.drawable.img_kid_hair_casual01, R.drawable.img_kid_hair_casual02, R.drawable.img_kid_hair_casual03, R.drawable.img_kid_hair_casual04, R.drawable.img_kid_hair_casual05, R.drawable.img_kid_hair_casual06, R.drawable.img_kid_hair_casual07, R.drawable.img_kid_hair_casual08, R.drawable.img_kid_hair_casual09, R.drawable.img_kid_hair_casual10, R.drawable.img_kid_hair_casual11, R.drawable.img_kid_hair_casual12, R.drawable.img_kid_hair_casual13, R.drawable.img_kid_hair_casual14)
            ))

    /**
     * Beard resources as [button position][SEditId], with only two audience columns, men and boy.
     * For kid photos (SEditId 2) the beard tab skips these buttons and loads mKidBeardArray
     * straight into the grid instead.
     */
    private val mBeardsItemArray = arrayOf(


            //men beards
            arrayOf(
                    intArrayOf(R.drawable.img_men_beard_trendy01, R.drawable.img_men_beard_trendy02, R.drawable.img_men_beard_trendy03, R.drawable.img_men_beard_trendy04, R.drawable.img_men_beard_trendy05, R.drawable.img_men_beard_trendy06),

                    //boy beards

                    intArrayOf(R.drawable.img_kid_beard_designer01, R.drawable.img_kid_beard_designer02, R.drawable.img_kid_beard_designer03, R.drawable.img_kid_beard_designer04, R.drawable.img_kid_beard_designer05)

            ),
            arrayOf(
                    intArrayOf(R.drawable.img_men_beard_party01, R.drawable.img_men_beard_party02, R.drawable.img_men_beard_party03, R.drawable.img_men_beard_party04, R.drawable.img_men_beard_party05, R.drawable.img_men_beard_party06, R.drawable.img_men_beard_party07, R.drawable.img_men_beard_party08),

                    //kid beards

                    intArrayOf(R.drawable.img_kid_beard_party01, R.drawable.img_kid_beard_party02, R.drawable.img_kid_beard_party03, R.drawable.img_kid_beard_party04, R.drawable.img_kid_beard_party05, R.drawable.img_kid_beard_party06, R.drawable.img_kid_beard_party07, R.drawable.img_kid_beard_party08)

            ),

            arrayOf(

                    //men beard
                    intArrayOf(R.drawable.img_men_beard_traditional01, R.drawable.img_men_beard_traditional02, R.drawable.img_men_beard_traditional03, R.drawable.img_men_beard_traditional04),

                    //boy beard

                    intArrayOf(R.drawable.img_kid_beard_cuts01, R.drawable.img_kid_beard_cuts02, R.drawable.img_kid_beard_cuts03, R.drawable.img_kid_beard_cuts04, R.drawable.img_kid_beard_cuts05, R.drawable.img_kid_beard_cuts06)

            ),
            arrayOf(

                    //men beard
                    intArrayOf(R.drawable.img_men_beard_royal01, R.drawable.img_men_beard_royal02, R.drawable.img_men_beard_royal03, R.drawable.img_men_beard_royal04, R.drawable.img_men_beard_royal05, R.drawable.img_men_beard_royal06, R.drawable.img_men_beard_royal07),

                    //kid beards

                    intArrayOf(R.drawable.img_kid_beard_chin01, R.drawable.img_kid_beard_chin02, R.drawable.img_kid_beard_chin03, R.drawable.img_kid_beard_chin04, R.drawable.img_kid_beard_chin05, R.drawable.img_kid_beard_chin06, R.drawable.img_kid_beard_chin07)

            ))

    /**
     * Mustache resources in the same two-column [button position][SEditId] form. For kid photos
     * the mustache tab uses mKidMustacheArray instead of this table.
     */
    private val mMustachesItemArray = arrayOf(


            //men
            arrayOf(
                    intArrayOf(R.drawable.img_men_must_chevron01, R.drawable.img_men_must_chevron02, R.drawable.img_men_must_chevron03, R.drawable.img_men_must_chevron04, R.drawable.img_men_must_chevron05),
                    //boy

                    intArrayOf(R.drawable.img_boy_must_designer01, R.drawable.img_boy_must_designer02, R.drawable.img_boy_must_designer03, R.drawable.img_boy_must_designer04)
            ),
            arrayOf(

                    //men
                    intArrayOf(R.drawable.img_men_must_horse01, R.drawable.img_men_must_horse02, R.drawable.img_men_must_horse03, R.drawable.img_men_must_horse04, R.drawable.img_men_must_horse05),
                    //boy

                    intArrayOf(R.drawable.img_boy_must_party01, R.drawable.img_boy_must_party02, R.drawable.img_boy_must_party03, R.drawable.img_boy_must_party04, R.drawable.img_boy_must_party05)
            ),


            arrayOf(

                    //men
                    intArrayOf(R.drawable.img_men_must_royal01, R.drawable.img_men_must_royal02, R.drawable.img_men_must_royal03, R.drawable.img_men_must_royal04, R.drawable.img_men_must_royal05),
                    //boy

                    intArrayOf(R.drawable.img_boy_must_teen01, R.drawable.img_boy_must_teen02, R.drawable.img_boy_must_teen03, R.drawable.img_boy_must_teen04, R.drawable.img_boy_must_teen05)

            ),

            arrayOf(

                    //men
                    intArrayOf(R.drawable.img_men_must_traditional01, R.drawable.img_men_must_traditional02, R.drawable.img_men_must_traditional03, R.drawable.img_men_must_traditional04), //boy

                    intArrayOf(R.drawable.img_boy_must_thin01, R.drawable.img_boy_must_thin02, R.drawable.img_boy_must_thin03, R.drawable.img_boy_must_thin04)
            ))

    /**
     * Style resources as [button position][SEditId] with five rows, one for each style button.
     * Unlike the other tables, index 4 here is a local set, reached through the mId > 4 branch in
     * RvButtonAdapter. Some audience columns reuse the same men's resources.
     */
    private val mStylesItemArray = arrayOf(
            arrayOf(

                    //Men Scarfs

                    intArrayOf(R.drawable.img_men_scarf01, R.drawable.img_men_scarf02, R.drawable.img_men_scarf03, R.drawable.img_men_scarf04, R.drawable.img_men_scarf05, R.drawable.img_men_scarf06, R.drawable.img_men_scarf07, R.drawable.img_men_scarf08, R.drawable.img_men_scarf09, R.drawable.img_men_scarf10, R.drawable.img_men_scarf11, R.drawable.img_men_scarf12, R.drawable.img_men_scarf13, R.drawable.img_men_scarf14),
                    intArrayOf(R.drawable.img_men_scarf01, R.drawable.img_men_scarf02, R.drawable.img_men_scarf03, R.drawable.img_men_scarf04, R.drawable.img_men_scarf05, R.drawable.img_men_scarf06, R.drawable.img_men_scarf07, R.drawable.img_men_scarf08, R.drawable.img_men_scarf09, R.drawable.img_men_scarf10, R.drawable.img_men_scarf11, R.drawable.img_men_scarf12, R.drawable.img_men_scarf13, R.drawable.img_men_scarf14),

                    //kid masks

                    intArrayOf(R.drawable.img_kid_mask01, R.drawable.img_kid_mask02, R.drawable.img_kid_mask03, R.drawable.img_kid_mask04, R.drawable.img_kid_mask05, R.drawable.img_kid_mask06, R.drawable.img_kid_mask07, R.drawable.img_kid_mask08, R.drawable.img_kid_mask09, R.drawable.img_kid_mask10, R.drawable.img_kid_mask11, R.drawable.img_kid_mask12, R.drawable.img_kid_mask13, R.drawable.img_kid_mask14, R.drawable.img_kid_mask15, R.drawable.img_kid_mask16, R.drawable.img_kid_mask17, R.drawable.img_kid_mask18, R.drawable.img_kid_mask19, R.drawable.img_kid_mask20, R.drawable.img_kid_mask21, R.drawable.img_kid_mask22, R.drawable.img_kid_mask23)
            ),


            arrayOf(

                    //men sunglass

                    intArrayOf(R.drawable.img_men_sunglass01, R.drawable.img_men_sunglass02, R.drawable.img_men_sunglass03, R.drawable.img_men_sunglass04, R.drawable.img_men_sunglass05, R.drawable.img_men_sunglass06, R.drawable.img_men_sunglass07, R.drawable.img_men_sunglass08, R.drawable.img_men_sunglass09, R.drawable.img_men_sunglass10, R.drawable.img_men_sunglass11, R.drawable.img_men_sunglass12, R.drawable.img_men_sunglass13, R.drawable.img_men_sunglass14, R.drawable.img_men_sunglass15, R.drawable.img_men_sunglass16, R.drawable.img_men_sunglass17, R.drawable.img_men_sunglass18),

                    //boy sunglass

                    intArrayOf(R.drawable.img_boy_sunglass01, R.drawable.img_boy_sunglass02, R.drawable.img_boy_sunglass03, R.drawable.img_boy_sunglass04, R.drawable.img_boy_sunglass05, R.drawable.img_boy_sunglass06, R.drawable.img_boy_sunglass07, R.drawable.img_boy_sunglass08, R.drawable.img_boy_sunglass09, R.drawable.img_boy_sunglass10),

                    //kid sunglass

                    intArrayOf(R.drawable.img_kid_sunglass01, R.drawable.img_kid_sunglass02, R.drawable.img_kid_sunglass03, R.drawable.img_kid_sunglass04, R.drawable.img_kid_sunglass05, R.drawable.img_kid_sunglass06, R.drawable.img_kid_sunglass07, R.drawable.img_kid_sunglass08, R.drawable.img_kid_sunglass09, R.drawable.img_kid_sunglass10, R.drawable.img_kid_sunglass11, R.drawable.img_kid_sunglass12, R.drawable.img_kid_sunglass13)
            ),
            arrayOf(

            //Men hair cap

            intArrayOf(R.drawable.img_men_cap01, R.drawable.img_men_cap02, R.drawable.img_men_cap03, R.drawable.img_men_cap04, R.drawable.img_men_cap05, R.drawable.img_men_cap06, R.drawable.img_men_cap07, R.drawable.img_men_cap08, R.drawable.img_men_cap09, R.drawable.img_men_cap10, R.drawable.img_men_cap11, R.drawable.img_men_cap12, R.drawable.img_men_cap13, R.drawable.img_men_cap14, R.drawable.img_men_cap15, R.drawable.img_men_cap16, R.drawable.img_men_cap17, R.drawable.img_men_cap18),

                    //boy cap

                    intArrayOf(R.drawable.img_men_cap01, R.drawable.img_men_cap02, R.drawable.img_men_cap03, R.drawable.img_men_cap04, R.drawable.img_men_cap05, R.drawable.img_men_cap06, R.drawable.img_men_cap07, R.drawable.img_men_cap08, R.drawable.img_men_cap09, R.drawable.img_men_cap10, R.drawable.img_men_cap11, R.drawable.img_men_cap12, R.drawable.img_men_cap13, R.drawable.img_men_cap14, R.drawable.img_men_cap15, R.drawable.img_men_cap16, R.drawable.img_men_cap17, R.drawable.img_men_cap18),


                    //kid cap

                    intArrayOf(R.drawable.img_kid_hat01, R.drawable.img_kid_hat02, R.drawable.img_kid_hat03, R.drawable.img_kid_hat04, R.drawable.img_kid_hat05, R.drawable.img_kid_hat06, R.drawable.img_kid_hat07, R.drawable.img_kid_hat08, R.drawable.img_kid_hat09, R.drawable.img_kid_hat10, R.drawable.img_kid_hat11, R.drawable.img_kid_hat12, R.drawable.img_kid_hat13, R.drawable.img_kid_hat14, R.drawable.img_kid_hat15, R.drawable.img_kid_hat16)
            ),
            arrayOf(

                    //Men tattoo

                    intArrayOf(R.drawable.img_men_tattoo01, R.drawable.img_men_tattoo02, R.drawable.img_men_tattoo03, R.drawable.img_men_tattoo04, R.drawable.img_men_tattoo05, R.drawable.img_men_tattoo06, R.drawable.img_men_tattoo07, R.drawable.img_men_tattoo08, R.drawable.img_men_tattoo09, R.drawable.img_men_tattoo10, R.drawable.img_men_tattoo11, R.drawable.img_men_tattoo12, R.drawable.img_men_tattoo13, R.drawable.img_men_tattoo14, R.drawable.img_men_tattoo15, R.drawable.img_men_tattoo16, R.drawable.img_men_tattoo17, R.drawable.img_men_tattoo18, R.drawable.img_men_tattoo19, R.drawable.img_men_tattoo20),

                    //boy tattoo

                    intArrayOf(R.drawable.img_boy_tattoo01, R.drawable.img_boy_tattoo02, R.drawable.img_boy_tattoo03, R.drawable.img_boy_tattoo04, R.drawable.img_boy_tattoo05, R.drawable.img_boy_tattoo06, R.drawable.img_boy_tattoo07, R.drawable.img_boy_tattoo08, R.drawable.img_boy_tattoo09, R.drawable.img_boy_tattoo10, R.drawable.img_boy_tattoo11, R.drawable.img_boy_tattoo12, R.drawable.img_boy_tattoo13, R.drawable.img_boy_tattoo14),

                    //kid tattoo

                    intArrayOf(R.drawable.img_kid_tattoo01, R.drawable.img_kid_tattoo02, R.drawable.img_kid_tattoo03, R.drawable.img_kid_tattoo04, R.drawable.img_kid_tattoo05, R.drawable.img_kid_tattoo06, R.drawable.img_kid_tattoo07, R.drawable.img_kid_tattoo08, R.drawable.img_kid_tattoo09, R.drawable.img_kid_tattoo10, R.drawable.img_kid_tattoo11, R.drawable.img_kid_tattoo12, R.drawable.img_kid_tattoo13, R.drawable.img_kid_tattoo14)
            ),

            arrayOf(

                    //men ties

                    intArrayOf(R.drawable.img_men_tie01, R.drawable.img_men_tie02, R.drawable.img_men_tie03, R.drawable.img_men_tie04, R.drawable.img_men_tie05, R.drawable.img_men_tie06, R.drawable.img_men_tie07, R.drawable.img_men_tie08, R.drawable.img_men_tie09, R.drawable.img_men_tie10),

                    //boy ties

                    intArrayOf(R.drawable.img_men_tie01, R.drawable.img_men_tie02, R.drawable.img_men_tie03, R.drawable.img_men_tie04, R.drawable.img_men_tie05, R.drawable.img_men_tie06, R.drawable.img_men_tie07, R.drawable.img_men_tie08, R.drawable.img_men_tie09, R.drawable.img_men_tie10),

                    //kid ties

                    intArrayOf(R.drawable.img_kid_tie01, R.drawable.img_kid_tie02, R.drawable.img_kid_tie03, R.drawable.img_kid_tie04, R.drawable.img_kid_tie05, R.drawable.img_kid_tie06, R.drawable.img_kid_tie07, R.drawable.img_kid_tie08, R.drawable.img_kid_tie09, R.drawable.img_kid_tie10)
            )
    )

    /**
     * Flat kid mustache set. The mustache tab shows it directly when SEditId is 2, with no
     * sub-category step in between.
     */
    private val mKidMustacheArray = intArrayOf(R.drawable.img_kid_mustache01, R.drawable.img_kid_mustache02, R.drawable.img_kid_mustache03, R.drawable.img_kid_mustache04, R.drawable.img_kid_mustache05)
    /**
     * Flat kid beard set. The beard tab shows it directly when SEditId is 2.
     */
    private val mKidBeardArray = intArrayOf(R.drawable.img_kid_beard01, R.drawable.img_kid_beard02, R.drawable.img_kid_beard03, R.drawable.img_kid_beard04, R.drawable.img_kid_beard05, R.drawable.img_kid_beard06, R.drawable.img_kid_beard07, R.drawable.img_kid_beard08)

    /**
     * Sub-category buttons for each audience and category. Icon and label arrays are paired by
     * index, and each holds five entries, one per cell across the screen width. In every non-style
     * set the fifth entry is More, which RvButtonAdapter turns into a server fetch instead of a
     * local table.
     */
    private val mMenSuitsButtonArray = intArrayOf(R.drawable.icon_suits_party, R.drawable.icon_suits_wedding, R.drawable.icon_suits_traditional, R.drawable.icon_suits_western, R.drawable.btn_more)
    private val mMenSuitsTextArray = arrayOf("Party", "Wedding", "Traditional", "Western", "More")
    private val mMenHairsButtonArray = intArrayOf(R.drawable.btn_men_hair_designer, R.drawable.btn_men_hair_party, R.drawable.btn_men_hair_spike, R.drawable.btn_men_hair_curls, R.drawable.btn_more)
    private val mMenHairsTextArray = arrayOf("Designer", "Party", "Spike", "Curls", "More")
    private val mMenBeardsButtonArray = intArrayOf(R.drawable.btn_men_beard_trendy, R.drawable.btn_men_beard_party, R.drawable.btn_men_beard_traditional, R.drawable.btn_men_beard_royal, R.drawable.btn_more)
    private val mMenBeardsTextArray = arrayOf("Trendy", "Party", "Traditional", "Royal", "More")
    private val mMenMustachesButtonArray = intArrayOf(R.drawable.btn_men_must_chevron, R.drawable.btn_men_must_horse, R.drawable.btn_men_must_royal, R.drawable.btn_men_must_traditional, R.drawable.btn_more)
    private val mMenMustachesTextArray = arrayOf("Chevron", "Horse", "Royal", "Traditional", "More")
    /**
     * The style sets have a fifth sub-category in place of More, served locally from
     * mStylesItemArray[4].
     */
    private val mMenStylesButtonArray = intArrayOf(R.drawable.btn_scarf, R.drawable.btn_sunglass, R.drawable.btn_caps, R.drawable

            .btn_tattoo, R.drawable.btn_tie)
    private val mMenStylesTextArray = arrayOf("Scarfs", "Sunglass", "Turban", "Tattoo", "Tie")


    private val mBoySuitsButtonArray = intArrayOf(R.drawable.icon_suits_party, R.drawable.icon_suits_wedding, R.drawable.icon_suits_traditional, R.drawable.icon_suits_western, R.drawable.btn_more)
    private val mBoySuitsTextArray = arrayOf("Party", "Style", "Traditional", "Western", "More")
    private val mBoyHairsButtonArray = intArrayOf(R.drawable.btn_men_hair_designer, R.drawable.btn_men_hair_party, R.drawable.btn_men_hair_spike, R.drawable.btn_boy_hair_trend, R.drawable.btn_more)
    private val mBoyHairsTextArray = arrayOf("Designer", "Party", "Spike", "Trendy", "More")
    private val mBoyBeardsButtonArray = intArrayOf(R.drawable.btn_boy_beard_designer, R.drawable.btn_boy_beard_party, R.drawable.btn_boy_beard_cuts, R.drawable.btn_boy_beard_chins, R.drawable.btn_more)
    private val mBoyBeardsTextArray = arrayOf("Designer", "Party", "Cuts", "Chins", "More")
    private val mBoyMustachesButtonArray = intArrayOf(R.drawable.btn_boy_must_designer, R.drawable.btn_boy_must_party, R.drawable.btn_boy_must_teen, R.drawable.btn_boy_must_thin, R.drawable.btn_more)
    private val mBoyMustachesTextArray = arrayOf("Designer", "Party", "Teen", "Thin", "More")
    private val mBoyStylesButtonArray = intArrayOf(R.drawable.btn_scarf, R.drawable.btn_sunglass, R.drawable.btn_caps, R.drawable.btn_tattoo, R.drawable.btn_tie)
    private val mBoyStylesTextArray = arrayOf("Scarfs", "Sunglass", "Turban", "Tattoo", "Tie")

    private val mKidSuitsButtonArray = intArrayOf(R.drawable.icon_suits_party, R.drawable.icon_suits_wedding, R.drawable.icon_suits_traditional, R.drawable.icon_suits_western, R.drawable.btn_more)
    private val mKidSuitsTextArray = arrayOf("Party", "Style", "Traditional", "Western", "More")
    private val mKidHairsButtonArray = intArrayOf(R.drawable.btn_men_hair_designer, R.drawable.btn_kid_hair_party, R.drawable.btn_men_hair_spike, R.drawable.btn_kid_hair_casual, R.drawable.btn_more)
    private val mKidHairsTextArray = arrayOf("Designer", "Party", "Spike", "Casual", "More")
    private val mKidStylesButtonArray = intArrayOf(R.drawable.btn_mask, R.drawable.btn_sunglass, R.drawable.btn_caps, R.drawable.btn_tattoo, R.drawable.btn_tie)
    private val mKidStylesTextArray = arrayOf("Masks", "Sunglass", "Turban", "Tattoo", "Tie")

    /**
     * Category ids passed to JsonFetching, indexed as [SEditId][mId - 1]. Example: a boy photo (1)
     * on the hair tab (mId 2) fetches with mServerIdsArray[1][1], which is 97.
     */
    private val mServerIdsArray = arrayOf(
            arrayOf(1266, 91, 92, 96), //men
            arrayOf(1267, 97, 98, 99), //Boy
            arrayOf(1268, 1269, 1270, 1271)  //kid
    )

    /**
     * Icons and labels of the nine bottom tabs. setIds fills them in the same order as
     * setButtonColor's index: 0 handsome, 1 styles, and so on up to 8 more.
     */
    private val mArrTv = arrayOfNulls<TextView>(9)
    private val mArrIv = arrayOfNulls<ImageView>(9)

    /**
     * Places bitmap on the photo as a sticker tagged with key, the category id as a string. Suits
     * (mId 1) are scaled to half the screen width by three quarters of it, and everything else to
     * a third by a third. On a screen 1080 pixels wide that gives 540x810 or 360x360. Only a newly
     * added sticker becomes the selection.
     */
    fun addSticker(bitmap: Bitmap, key: String) {
        var found = false
        var position = 0
        // Looks for a sticker that already carries this key. The first match wins, so with
        // repeated style stickers only the earliest one is found.
        for (i in 0 until flSticker.childCount) {
            val sticker = flSticker.getChildAt(i) as NewStickerView
            if (sticker.getKeyValue() == key) {
                found = true
                position = i
                break
            }
        }
        // Styles (key "5") always add a new sticker; other categories replace their existing one
        if (!found || key == "5") {
            val stickerView = NewStickerView(this)
            stickerView.setBitmap(Bitmap.createScaledBitmap(bitmap,
                    if (mId == 1) mDisplayWidth / 2 else mDisplayWidth / 3,
                    if (mId == 1) mDisplayWidth * 3 / 4 else mDisplayWidth / 3,
                    false))
            stickerView.setListener(object : NewStickerView.StickerActionListener {
                // Removing a sticker passes the selection to the topmost remaining one, which is
                // the last child. If no sticker is left, the selection is cleared and the alpha
                // bar is hidden.
                override fun onCloseButtonClick(stickerView: NewStickerView?) {
                    flSticker.removeView(stickerView)
                    if (flSticker.childCount > 0) {
                        mStickerView = flSticker.getChildAt(flSticker.childCount-1) as NewStickerView
                        mStickerView!!.setBorderVisibility(true)
                        if (mLlSbAlpha.visibility == View.GONE)
                            mLlSbAlpha.setVisibility(View.VISIBLE)
                        mSbAlpha.progress = mStickerView!!.bitmapAlpha
                    } else {
                        mStickerView = null
                        if (mLlSbAlpha.visibility == View.VISIBLE)
                            mLlSbAlpha.setVisibility(View.GONE)
                    }
                }

                override fun onFlipButtonClick(stickerView: NewStickerView?) {
                }

                // Tapping a sticker makes it the only one with a border and points mStickerView
                // and the alpha bar at it. It also hides the sub-category bar and the back button.
                override fun onTouch(stickerView: NewStickerView?) {
                    for (i in 0 until flSticker.childCount) {
                        val flStickerView = flSticker.getChildAt(i) as NewStickerView
                        if (flStickerView.getBorderVisibility())
                            flStickerView.setBorderVisibility(false)
                    }
                    stickerView!!.setBorderVisibility(true)
                    mStickerView = stickerView
                    if (mLlSbAlpha.visibility == View.GONE)
                        mLlSbAlpha.visibility = View.VISIBLE
                    mSbAlpha.progress = mStickerView!!.bitmapAlpha
                    rvButtons.visibility = View.GONE
                    ivBack.visibility = View.GONE
                }

                // The bitmap reaches StickerPaintActivity through that class's static field.
                // onActivityResult picks up the painted result for request 111.
                override fun onPaintButtonClick(stickerView: NewStickerView?) {
                    StickerPaintActivity.sBitmap = stickerView!!.bitmap
                    startActivityForResult(Intent(this@EditKActivity, StickerPaintActivity::class.java), 111)
                }

                // Acts on mStickerView, the current selection, not on the stickerView argument.
                // The erase screen receives the bitmap through a static field, and
                // onActivityResult applies StickerBitmap when request 108 returns.
                override fun onEraseButtonClick(stickerView: NewStickerView?) {
                    if (flSticker.childCount > 0 && mStickerView != null) {
                        StickerEraseMode = true
                        EraseCropActivity.SEraseBitmap = mStickerView?.bitmap
                        startActivityForResult(Intent(this@EditKActivity, EraseCropActivity::class.java), 108)
                    }
                }
            })
            // Only one sticker shows its border at a time, so every existing border is cleared
            // before the new sticker goes in.
            for (i in 0 until flSticker.childCount) {
                val sticker = flSticker.getChildAt(i) as NewStickerView
                if (sticker.getBorderVisibility())
                    sticker.setBorderVisibility(false)
            }
            stickerView.setKeyValue(key)
            // Added as the last child, so it is drawn above earlier stickers.
            flSticker.addView(stickerView)
            mStickerView = stickerView

            if (mLlSbAlpha.visibility == View.GONE)
                mLlSbAlpha.visibility = View.VISIBLE
            // The seek bar is moved to the new sticker's alpha, so dragging it starts from the
            // sticker's current value.
            mSbAlpha.progress = mStickerView!!.bitmapAlpha
            rvButtons.visibility = View.GONE
            ivBack.visibility = View.GONE
        } else {
            // This category already has a sticker on the photo. Its view is reused with the new
            // image rather than a second view being added, and the selection stays where it was.
            val stickerView = flSticker.getChildAt(position) as NewStickerView
            stickerView.setBitmap(Bitmap.createScaledBitmap(bitmap,
                    if (mId == 1) mDisplayWidth / 2 else mDisplayWidth / 3,
                    if (mId == 1) mDisplayWidth * 3 / 4 else mDisplayWidth / 3,
                    false))
        }
    }

    /**
     * Hides view with the slide-down animation. It does nothing when the view is already hidden,
     * so the animation is not replayed.
     */
    private fun closeView(view: View) {
        if (view.visibility == View.VISIBLE) {
            view.visibility = View.GONE
            view.startAnimation(mBottomdown)
        }
    }

    /**
     * Closes every bottom panel with its animation, and hides the back, hide and alpha controls at
     * once without animation.
     */
    private fun hideAll() {
        closeView(rvButtons)
        closeView(rvItems)
        closeView(llHandsomeBar)
        closeView(llMore)
        ivBack.visibility = View.GONE
        ivHide.visibility = View.GONE
        mLlSbAlpha.visibility = View.GONE

    }

    /**
     * Rebuilds itemList from the server reply, prefixing each "image" value with "imageUrl".
     * Entries without "image" are still added, with no image set. The list is cleared first, so if
     * parsing fails the grid stays empty; the progress bar is then hidden and the user told.
     */
    private fun jsonParsingStickers(jsonObject: JSONObject) {

        itemList.clear()

        try {

            val imageurl = jsonObject.getString("imageUrl")

            // The list is read from the "Caps" array whatever category id was requested.
            val jsonArray = jsonObject.getJSONArray("Caps")

            // Keeps the server's order, so grid cell c shows entry c.
            for (c in 0 until jsonArray.length()) {
                val item = ItemPOJO()
                val itemJson = jsonArray.getJSONObject(c)

                if (itemJson.has("image")) {
                    val image = itemJson.get("image") as String
                    item.image = imageurl + image
                }

                itemList.add(item)

            }

            // Shown here after a successful parse; a failure hides the bar in the catch below.
            mProgressBar.visibility = View.GONE
            mRvItemsAdapter.notifyDataSetChanged()


        } catch (e: Exception) {
            mProgressBar.visibility = View.GONE
            Toast.makeText(this, "Error occurred plz try again", Toast.LENGTH_SHORT).show()
        }

    }

    /**
     * Starts a fetch for categoryId. The reply JSONObject is handed to jsonParsingStickers through
     * the lambda.
     */
    private fun loadServerStickers(categoryId: Int) {
        JsonFetching(this, categoryId) { jsonObject -> jsonParsingStickers(jsonObject) }
    }

    /**
     * Shows view with the slide-up animation, but only when it was gone, so an open panel is not
     * animated again.
     */
    private fun openView(view: View) {
        if (view.visibility == View.GONE) {
            view.visibility = View.VISIBLE
            view.startAnimation(mBottomup)
        }
    }

    /**
     * Highlights tab pos in blue and resets the other eight tabs to black; -1 highlights none. It
     * also clears ivMain's touch listener, so any tab tap ends zoom mode. All nine entries of
     * mArrIv and mArrTv must already be set by setIds, or the !! casts throw.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun setButtonColor(pos: Int) {
        ivMain.setOnTouchListener(null)
        for (imageView in mArrIv) {
            imageView!!.setColorFilter(ContextCompat.getColor(this, R.color.black))
        }
        for (tv in mArrTv) {
            tv!!.setTextColor(ContextCompat.getColor(this, R.color.black))
        }
        if (pos > -1) {
            mArrIv[pos]!!.setColorFilter(ContextCompat.getColor(this, R.color.blue))
            mArrTv[pos]!!.setTextColor(ContextCompat.getColor(this, R.color.blue))
        }

    }

    /**
     * Binds layout views to fields. It has to run after setContentView and before any listener,
     * adapter or setButtonColor call uses these views. It ends by drawing every tab black.
     */
    private fun setIds() {
        ivZoom = findViewById(R.id.iv_zoom)
        ivSave = findViewById(R.id.iv_save)
        rlMain = findViewById(R.id.rl_container_edit)
        ivMain = findViewById(R.id.iv_main_edit)
        flSticker = findViewById(R.id.fl_sticker_edit)
        rvItems = findViewById(R.id.rv_items)
        rvButtons = findViewById(R.id.rv_buttons)
        llButtonBar = findViewById(R.id.ll_button_bar_edit)
        llHandsomeBar = findViewById(R.id.ll_handsome_bar)
        llHandsome = findViewById(R.id.ll_handsome)
        llStyles = findViewById(R.id.ll_styles)
        llBeauty = findViewById(R.id.ll_beauty)
        llBg = findViewById(R.id.ll_bg)
        llSuit = findViewById(R.id.ll_suit)
        llBeard = findViewById(R.id.ll_beard)
        llHair = findViewById(R.id.ll_hair)
        llMustache = findViewById(R.id.ll_mustache)
        llMore = findViewById(R.id.ll_more)
        ivHide = findViewById(R.id.iv_hide)
        ivBack = findViewById(R.id.iv_back)
        ivHandsome = findViewById(R.id.iv_handsome)
        ivstyles = findViewById(R.id.iv_styles)
        mProgressBar = findViewById(R.id.progress_bar)
        mLlSbAlpha = findViewById(R.id.ll_sb_alpha)
        mSbAlpha = findViewById(R.id.sb_alpha)

        mArrIv[0] = findViewById(R.id.iv_handsome)
        mArrIv[1] = findViewById(R.id.iv_styles)
        mArrIv[2] = findViewById(R.id.iv_beauty)
        mArrIv[3] = findViewById(R.id.iv_bg)
        mArrIv[4] = findViewById(R.id.iv_suit)
        mArrIv[5] = findViewById(R.id.iv_hair)
        mArrIv[6] = findViewById(R.id.iv_beard)
        mArrIv[7] = findViewById(R.id.iv_mustache)
        mArrIv[8] = findViewById(R.id.iv_more)

        mArrTv[0] = findViewById(R.id.tv_handsome)
        mArrTv[1] = findViewById(R.id.tv_styles)
        mArrTv[2] = findViewById(R.id.tv_beauty)
        mArrTv[3] = findViewById(R.id.tv_bg)
        mArrTv[4] = findViewById(R.id.tv_suit)
        mArrTv[5] = findViewById(R.id.tv_hair)
        mArrTv[6] = findViewById(R.id.tv_beard)
        mArrTv[7] = findViewById(R.id.tv_mustache)
        mArrTv[8] = findViewById(R.id.tv_more)

        setButtonColor(-1)
    }

    /**
     * Shows the full-screen ad and leaves the editor once it is dismissed. rlMain is rendered to a
     * bitmap and stored in CropActivity's or FreeCropActivity's static field, depending on
     * mBgMode. That activity is then started and this one finishes. Each call replaces the dismiss
     * listener, so the latest mBgMode decides the target.
     */
    private fun showAd() {
        mAdDialog.loadAds()
        mAdDialog.setOnDismissListener {
            if (mBgMode) CropActivity.SCropBitmap = myUtils.loadBitmapFromView(rlMain) else FreeCropActivity.SFreeCropBitmap = myUtils.loadBitmapFromView(rlMain)
            val intent = Intent(this, if (mBgMode) CropActivity::class.java else FreeCropActivity::class.java)
            startActivity(intent)
            finish()
        }
        mAdDialog.show()
    }

    /**
     * Ad shown on category taps. It has no dismiss action, so the tab's panels are already opening
     * underneath it.
     */
    private fun showStkAd() {
        mAdDialogStk.loadAds()
        mAdDialogStk.show()
    }

    /**
     * Results from the erase (108), paint (111) and beauty (10) screens arrive through static
     * bitmaps, not through data. A result other than RESULT_OK leaves the photo and stickers as
     * they are.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 108 && resultCode == RESULT_OK) {
            val bitmap = StickerBitmap
            if (bitmap != null) {
                // Applies to the selected sticker. With no selection, the erased bitmap is
                // dropped.
                mStickerView?.setBitmap(bitmap)
            }
        }
        if (requestCode == 111 && resultCode == RESULT_OK) {
            if (StickerPaintActivity.sBitmap != null)
                mStickerView!!.bitmap = StickerPaintActivity.sBitmap
        }
        if (requestCode == 10 && resultCode == RESULT_OK) {
            // Replaces only the photo's image; the stickers in flSticker stay as they are.
            ivMain.setImageBitmap(BeautyActivity.sBeautyBitmap)
        }
    }

    /**
     * Back asks for confirmation, and only Yes finishes the activity; No just cancels the dialog.
     */
    override fun onBackPressed() {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle("Exit")
        alertDialogBuilder.setIcon(R.mipmap.ic_launcher)
        alertDialogBuilder.setMessage("Do you really want to exit?").setCancelable(false).setPositiveButton("Yes") { dialog, which -> finish() }.setNegativeButton("No") { dialog, which ->
            dialog.cancel()
        }.create()
        alertDialogBuilder.show()
    }

    /**
     * Order matters here. setIds runs before the adapters and listeners touch views. Both adapters
     * receive initial arrays so their lateinit fields are set before the RecyclerViews first call
     * getItemCount.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_edit_k)
        val displayMetrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        mDisplayWidth = displayMetrics.widthPixels
        mDisplayHeight = displayMetrics.heightPixels
        setIds()
        mStickerView = NewStickerView(this)
        itemList = ArrayList()
        mBottomup = AnimationUtils.loadAnimation(this, R.anim.bottom_up)
        mBottomdown = AnimationUtils.loadAnimation(this, R.anim.bottom_down)
        mRvButtonAdapter = RvButtonAdapter()
        // Starts the button adapter with the men's style set. Each tab listener swaps in the right
        // set before rvButtons is shown.
        mRvButtonAdapter.rvButtonAdapter(mMenStylesButtonArray, mMenStylesTextArray)
        rvButtons.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvButtons.adapter = mRvButtonAdapter
        mRvItemsAdapter = RvItemsAdapter()
        // Gives the item adapter an array so getItemCount has something to read before any
        // category is chosen.
        mRvItemsAdapter.rvItemsAdapter(mSuitsItemArray[MainActivity.SEditId][0])
        // Items show two per row.
        rvItems.layoutManager = GridLayoutManager(this, 2)
        rvItems.adapter = mRvItemsAdapter

        //Ads
        mAdDialog = AdDialog(this, getString(R.string.admob_full_id))
        mAdDialogStk = AdDialog(this, getString(R.string.admob_sticker_full_id))
        myUtils = MyUtils(this)
        ivMain.setImageBitmap(SEditBitmap)
        // Sizes the container to the bitmap through MyUtils. If either returned dimension is 0,
        // the layout's own params are kept.
        val size = myUtils.bitmapCalculations(SEditBitmap, 120)
        if (!(size[0] == 0 || size[1] == 0)) {
            val params = RelativeLayout.LayoutParams(size[0], size[1])
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            rlMain.layoutParams = params
        }
        mBackupBitmap = SEditBitmap
        // All three audiences get the same handsome icon; only the styles icon depends on SEditId.
        when (MainActivity.SEditId) {
            0 -> {
                ivHandsome.setImageResource(R.drawable.btn_styles)
                ivstyles.setImageResource(R.drawable.btn_men_styles)
            }
            1 -> {
                ivHandsome.setImageResource(R.drawable.btn_styles)
                ivstyles.setImageResource(R.drawable.btn_boy_styles)
            }
            2 -> {
                ivHandsome.setImageResource(R.drawable.btn_styles)
                ivstyles.setImageResource(R.drawable.btn_kid_styles)
            }
        }

        // Attaches a MultiTouchListener to the photo. The next tab, save, hide or back tap removes
        // it again.
        ivZoom.setOnClickListener {
            ivMain.setOnTouchListener(MultiTouchListener())
            Toast.makeText(this@EditKActivity, "please Zoom the Image", Toast.LENGTH_SHORT).show()
        }

        // Borders are turned off on every sticker before showAd takes its snapshot of rlMain.
        // mBgMode false sends that snapshot to FreeCropActivity.
        ivSave.setOnClickListener {
            ivMain.setOnTouchListener(null)
            hideAll()
            for (i in 0 until flSticker.childCount) {
                val flStickerView = flSticker.getChildAt(i) as NewStickerView
                flStickerView.setBorderVisibility(false)
            }
            mBgMode = false
            showAd()
        }

        // Opens the handsome bar and leaves mId unchanged, so the sticker category stays whatever
        // the last tab set.
        llHandsome.setOnClickListener {
            setButtonColor(0)
            hideAll()
            showStkAd()
            mOnlineMode = false
            openView(llHandsomeBar)
            ivBack.visibility = View.VISIBLE
        }

        // Styles use mId 5, so RvButtonAdapter serves all five buttons, the fifth included, from
        // mStylesItemArray.
        llStyles.setOnClickListener {
            setButtonColor(1)
            hideAll()
            showStkAd()
            openView(rvButtons)
            ivBack.visibility = View.VISIBLE
            mOnlineMode = false
            mId = 5
            pId = -1
            when (MainActivity.SEditId) {
                0 -> mRvButtonAdapter.rvButtonAdapter(mMenStylesButtonArray, mMenStylesTextArray)
                1 -> mRvButtonAdapter.rvButtonAdapter(mBoyStylesButtonArray, mBoyStylesTextArray)
                2 -> mRvButtonAdapter.rvButtonAdapter(mKidStylesButtonArray, mKidStylesTextArray)
            }
            mRvButtonAdapter.notifyDataSetChanged()
        }
        // Gives BeautyActivity the original SEditBitmap, not the view with its stickers. Result
        // code 10 puts the returned bitmap into ivMain.
        llBeauty.setOnClickListener {
            setButtonColor(2)
            hideAll()
            BeautyActivity.sBeautyBitmap = SEditBitmap
            startActivityForResult(Intent(this, BeautyActivity::class.java), 10)
        }
        // Same snapshot-and-leave flow as save, but mBgMode sends the snapshot to CropActivity.
        llBg.setOnClickListener {
            setButtonColor(3)
            hideAll()
            for (i in 0 until flSticker.childCount) {
                val flStickerView = flSticker.getChildAt(i) as NewStickerView
                flStickerView.setBorderVisibility(false)
            }
            mBgMode = true
            showAd()
        }
        // Unlike the styles tab, this one does not call hideAll. It closes the grid and the More
        // bar, opens the sub-category buttons and sets mId 1, which gives suits the larger sticker
        // size in addSticker.
        llSuit.setOnClickListener {
            setButtonColor(4)
            showStkAd()
            closeView(rvItems)
            openView(rvButtons)
            closeView(llMore)
            ivBack.visibility = View.VISIBLE
            mOnlineMode = false
            when (MainActivity.SEditId) {
                0 -> mRvButtonAdapter.rvButtonAdapter(mMenSuitsButtonArray, mMenSuitsTextArray)
                1 -> mRvButtonAdapter.rvButtonAdapter(mBoySuitsButtonArray, mBoySuitsTextArray)
                2 -> mRvButtonAdapter.rvButtonAdapter(mKidSuitsButtonArray, mKidSuitsTextArray)
            }
            mRvButtonAdapter.notifyDataSetChanged()
            mId = 1
            pId = -1
        }
        // Hair tab: mId 2, with the same panel flow as the suit tab.
        llHair.setOnClickListener {
            setButtonColor(5)
            closeView(rvItems)
            showStkAd()
            openView(rvButtons)
            closeView(llMore)
            ivBack.visibility = View.VISIBLE
            mOnlineMode = false
            when (MainActivity.SEditId) {
                0 -> mRvButtonAdapter.rvButtonAdapter(mMenHairsButtonArray, mMenHairsTextArray)
                1 -> mRvButtonAdapter.rvButtonAdapter(mBoyHairsButtonArray, mBoyHairsTextArray)
                2 -> mRvButtonAdapter.rvButtonAdapter(mKidHairsButtonArray, mKidHairsTextArray)
            }
            mRvButtonAdapter.notifyDataSetChanged()
            mId = 2
            pId = -1
        }
        // Kid photos (SEditId 2) have no beard sub-categories, so the grid opens directly with
        // mKidBeardArray and the More bar. Other audiences get the beard buttons. In both cases
        // mId becomes 3.
        llBeard.setOnClickListener {
            setButtonColor(6)
            closeView(rvItems)
            showStkAd()
            mOnlineMode = false
            if (MainActivity.SEditId == 2) {
                mRvItemsAdapter.rvItemsAdapter(mKidBeardArray)
                openView(rvItems)
                closeView(rvButtons)
                openView(llMore)
                mRvItemsAdapter.notifyDataSetChanged()
                ivHide.visibility = View.VISIBLE
                ivBack.visibility = View.GONE
            } else {
                ivBack.visibility = View.VISIBLE
                ivHide.visibility = View.GONE
                openView(rvButtons)
                closeView(llMore)
                closeView(rvItems)
                when (MainActivity.SEditId) {
                    0 -> mRvButtonAdapter.rvButtonAdapter(mMenBeardsButtonArray, mMenBeardsTextArray)
                    1 -> mRvButtonAdapter.rvButtonAdapter(mBoyBeardsButtonArray, mBoyBeardsTextArray)
                }
                mRvButtonAdapter.notifyDataSetChanged()
            }
            mId = 3
            pId = -1
        }
        // Mirrors the beard tab. Kid photos go straight to mKidMustacheArray, and the others get
        // the mustache buttons. mId becomes 4.
        llMustache.setOnClickListener {
            setButtonColor(7)
            closeView(rvItems)
            showStkAd()
            mOnlineMode = false
            if (MainActivity.SEditId == 2) {
                mRvItemsAdapter.rvItemsAdapter(mKidMustacheArray)
                openView(rvItems)
                closeView(rvButtons)
                openView(llMore)
                mRvItemsAdapter.notifyDataSetChanged()
                ivHide.visibility = View.VISIBLE
                ivBack.visibility = View.GONE
            } else {
                ivBack.visibility = View.VISIBLE
                ivHide.visibility = View.GONE
                openView(rvButtons)
                closeView(rvItems)
                closeView(llMore)
                when (MainActivity.SEditId) {
                    0 -> mRvButtonAdapter.rvButtonAdapter(mMenMustachesButtonArray, mMenMustachesTextArray)
                    1 -> mRvButtonAdapter.rvButtonAdapter(mBoyMustachesButtonArray, mBoyMustachesTextArray)
                }
                mRvButtonAdapter.notifyDataSetChanged()
            }
            mId = 4
            pId = -1
        }
        // Fetches online items for the current category from mServerIdsArray[SEditId][mId - 1].
        // Example: a men's photo (0) on the suit tab (mId 1) fetches 1266. With no network only a
        // toast appears and the grid is left alone.
        findViewById<ImageView>(R.id.iv_more).setOnClickListener {
            if (myUtils.isNetworkAvailable()) {
                setButtonColor(8)
                mProgressBar.visibility = View.VISIBLE
                loadServerStickers(mServerIdsArray[MainActivity.SEditId][mId - 1])
                // Set after the fetch starts. The grid is refreshed now with whatever itemList
                // holds, and again when jsonParsingStickers succeeds.
                mOnlineMode = true
                openView(rvItems)
                mRvItemsAdapter.notifyDataSetChanged()
                ivHide.visibility = View.VISIBLE
                ivBack.visibility = View.GONE

            } else {
                Toast.makeText(this, "please Enable Internet", Toast.LENGTH_SHORT).show()
            }
        }
        // Dragging the bar sets the selected sticker's alpha directly to the progress value.
        mSbAlpha.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (mStickerView != null)
                    mStickerView!!.bitmapAlpha = progress
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
        // Hides only the alpha bar; the selected sticker keeps its alpha.
        findViewById<ImageView>(R.id.image_back).setOnClickListener { view -> mLlSbAlpha.visibility = View.GONE }
        // Closes the grid and the More bar and shows ivBack again, returning to the sub-category
        // level.
        ivHide.setOnClickListener {
            ivMain.setOnTouchListener(null)
            closeView(rvItems)
            closeView(llMore)
            ivHide.visibility = View.GONE
            ivBack.visibility = View.VISIBLE
        }
        // Steps out one level. If the handsome bar and the buttons are both open, only the buttons
        // close and ivBack stays. Otherwise it closes the handsome bar, or the buttons when they
        // alone are open, and then hides itself. If neither case applies, ivBack stays visible.
        ivBack.setOnClickListener {
            ivMain.setOnTouchListener(null)
            closeView(llMore)
            if (llHandsomeBar.visibility == View.VISIBLE && rvButtons.visibility == View.VISIBLE) {
                closeView(rvButtons)
                return@setOnClickListener
            }
            if (llHandsomeBar.visibility == View.VISIBLE) {
                closeView(llHandsomeBar)
            } else {
                if (llHandsomeBar.visibility != View.GONE || rvButtons.visibility != View.VISIBLE) {
                    return@setOnClickListener
                }
                closeView(rvButtons)
            }
            ivBack.visibility = View.GONE
        }
    }

    /**
     * Clears the static erase flag, releases both ad dialogs and detaches the adapters from their
     * RecyclerViews.
     */
    override fun onDestroy() {
        super.onDestroy()
        StickerEraseMode = false
        mAdDialog.destroyAds()
        mAdDialogStk.destroyAds()
        rvItems.adapter = null
        rvButtons.adapter = null
    }

    /**
     * Shows the sub-category buttons. Its private mArrIv and mArrTv shadow the activity's tab
     * arrays and hold the current icon and label set. rvButtonAdapter must be called before the
     * list is laid out, because getItemCount reads the lateinit icon array.
     */
    inner class RvButtonAdapter : RecyclerView.Adapter<RvButtonAdapter.ViewHolder>() {
        private lateinit var mArrIv: IntArray
        private lateinit var mArrTv: Array<String>
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            val view = layoutInflater.inflate(R.layout.item_button, viewGroup, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                // Each cell is a fifth of the screen width, so the five buttons of a set fill one
                // row. At 1080 pixels that is 216 per cell.
                val params = LinearLayout.LayoutParams(mDisplayWidth / 5, LinearLayout.LayoutParams.MATCH_PARENT)
                holder.itemll.layoutParams = params
                if (holder.adapterPosition >= 0 && holder.adapterPosition < mArrIv.size) {
                    Picasso.get().load(mArrIv[holder.adapterPosition]).into(holder.itemIv)
                    holder.itemTv.text = mArrTv[holder.adapterPosition]
                    holder.itemIv.setOnClickListener {
                        // Records the tap so that the rebind at the end highlights this button.
                        pId = holder.adapterPosition
                        // Positions 0 to 3 load a local table indexed [position][SEditId], and any
                        // mId outside 1 to 4 uses the styles table. Example: a boy photo (1) on
                        // the mustache tab (mId 4) at position 2 loads mMustachesItemArray[2][1],
                        // five teen mustaches.
                        if (holder.adapterPosition < 4) {
                            mOnlineMode = false
                            when (mId) {
                                1 -> mRvItemsAdapter.rvItemsAdapter(mSuitsItemArray[holder.adapterPosition][MainActivity.SEditId])
                                2 -> mRvItemsAdapter.rvItemsAdapter(mHairsItemArray[holder.adapterPosition][MainActivity.SEditId])
                                3 -> mRvItemsAdapter.rvItemsAdapter(mBeardsItemArray[holder.adapterPosition][MainActivity.SEditId])
                                4 -> mRvItemsAdapter.rvItemsAdapter(mMustachesItemArray[holder.adapterPosition][MainActivity.SEditId])
                                else -> mRvItemsAdapter.rvItemsAdapter(mStylesItemArray[holder.adapterPosition][MainActivity.SEditId])
                            }
                            openView(rvItems)
                            mRvItemsAdapter.notifyDataSetChanged()
                            ivHide.visibility = View.VISIBLE
                            ivBack.visibility = View.GONE

                        } else if (mId > 4) {
                            // On the styles tab, position 4 is the local fifth style set, not
                            // More.
                            mRvItemsAdapter.rvItemsAdapter(mStylesItemArray[holder.adapterPosition][MainActivity.SEditId])
                            openView(rvItems)
                            mRvItemsAdapter.notifyDataSetChanged()
                            ivHide.visibility = View.VISIBLE
                            ivBack.visibility = View.GONE
                        } else {
                            // Position 4 of any other category is More, so it runs the same server
                            // fetch as the More tab.
                            if (myUtils.isNetworkAvailable()) {
                                mProgressBar.visibility = View.VISIBLE
                                loadServerStickers(mServerIdsArray[MainActivity.SEditId][mId - 1])
                                mOnlineMode = true
                                openView(rvItems)
                                ivHide.visibility = View.VISIBLE
                                ivBack.visibility = View.GONE
                            } else {
                                Toast.makeText(this@EditKActivity, "please Enable Internet", Toast.LENGTH_SHORT).show()
                            }
                        }
                        // Rebinds every button so that only pId stays blue.
                        notifyDataSetChanged()
                    }
                    val color: Int
                    var tColor: Int
                    // The highlight is recomputed from pId on every bind, so a recycled cell does
                    // not keep an old colour.
                    if (pId == holder.adapterPosition) {
                        color = R.color.blue
                        holder.itemIv.setColorFilter(ContextCompat.getColor(this@EditKActivity, color))
                        tColor = R.color.blue
                    } else {
                        color = R.color.black
                        holder.itemIv.setColorFilter(ContextCompat.getColor(this@EditKActivity, color))
                        tColor = R.color.black
                    }
                    holder.itemTv.setTextColor(ContextCompat.getColor(this@EditKActivity, tColor))

                }

            } catch (ignored: Exception) {
            }

        }

        /**
         * Length of the current icon set. onBindViewHolder indexes the label array by the same
         * position, so it must be at least as long.
         */
        override fun getItemCount(): Int {
            return mArrIv.size
        }

        /**
         * Swaps in a new button set; the callers follow it with notifyDataSetChanged.
         */
        fun rvButtonAdapter(ivArray: IntArray, tvArray: Array<String>) {
            this.mArrIv = ivArray
            this.mArrTv = tvArray
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            internal val itemIv: ImageView = itemView.findViewById(R.id.iv_button)
            internal val itemTv: TextView = itemView.findViewById(R.id.tv_button)
            internal val itemll: LinearLayout = itemView.findViewById(R.id.ll_button)
        }
    }

    /**
     * Shows the item grid, from either a local resource array or the online itemList, chosen by
     * mOnlineMode at bind time.
     */
    inner class RvItemsAdapter : RecyclerView.Adapter<RvItemsAdapter.ViewHolder>() {
        private lateinit var mArr: IntArray
        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
            val view = layoutInflater.inflate(R.layout.item_item, viewGroup, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            try {
                if (!mOnlineMode) {
                    // Loads the thumbnail from the resource id. The tap below decodes the full
                    // resource with BitmapFactory and passes it to addSticker keyed by mId. A
                    // second pick in the same category therefore replaces the first sticker,
                    // except for styles.
                    Picasso.get().load(mArr[holder.adapterPosition]).into(holder.itemIv)
                    holder.itemIv.setOnClickListener {
                        if (holder.adapterPosition >= 0 && holder.adapterPosition < mArr.size) {
                            // Checks the bind-time position captured by the lambda, while the
                            // array index uses the current adapterPosition.
                            if (position >= 0) {
                                addSticker(BitmapFactory.decodeResource(resources, mArr[holder.adapterPosition]), mId.toString())
                                closeView(rvItems)
                                closeView(llMore)
                                ivBack.visibility = View.VISIBLE
                                ivHide.visibility = View.GONE
                            }
                        }
                    }
                } else {
                    if (holder.adapterPosition >= 0 && holder.adapterPosition < itemList.size) {
                        // Online cells use the URL that jsonParsingStickers built from imageUrl
                        // plus the entry's image.
                        Picasso.get().load(itemList[holder.adapterPosition].getImage()).into(holder.itemIv)
                        holder.itemIv.setOnClickListener {
                            // Download the online item and add it as a sticker
                            Picasso.get().load(itemList[holder.adapterPosition].getImage()).into(mStickerLoadTarget)
                            closeView(rvItems)
                            closeView(llMore)
                            ivBack.visibility = View.VISIBLE
                            ivHide.visibility = View.GONE
                        }
                    }
                }

            } catch (e: Exception) {
            }

        }

        /**
         * Follows mOnlineMode, so the count matches the source onBindViewHolder will read.
         */
        override fun getItemCount(): Int {
            return if (mOnlineMode) itemList.size else mArr.size
        }

        /**
         * Points the grid at a new resource array; the callers refresh the adapter afterwards.
         */
        fun rvItemsAdapter(intArray: IntArray) {
            this.mArr = intArray
        }

        inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            internal val itemIv: ImageView = itemView.findViewById(R.id.item_simg)

        }
    }

    /**
     * Static handoff between this editor and the screens it opens.
     */
    companion object {
        /**
         * Photo to edit. It must be assigned before this activity starts, and BeautyActivity
         * receives it as it is.
         */
        lateinit var SEditBitmap: Bitmap
        /**
         * Erase result, read in onActivityResult for request 108 and applied only when not null.
         */
        var StickerBitmap: Bitmap? = null
        /**
         * Set true when the erase screen is opened from a sticker, and reset in onDestroy.
         */
        var StickerEraseMode = false
    }
}
