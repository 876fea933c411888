/*
 * A finger-painting view that records single-finger strokes as paths, keeps them for undo and
 * redo, and composites them over an optional bitmap. With one pointer down, onTouchEvent extends
 * the in-progress path. On lift it freezes that path into a DrawingDetails entry and starts a new
 * one. Two-pointer events go to a ScaleGestureDetector, whose inner listener pans and zooms the
 * whole view through its translation, scale and pivot properties. onDraw repaints everything from
 * the stroke list on each frame, sharing one Paint whose color and width it rewrites as it goes,
 * and setBitmap sizes and centers the view to the bitmap.
 */
package com.telrania.menhandsome.Sticker

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.core.content.ContextCompat

import com.telrania.menhandsome.R
import com.telrania.menhandsome.utils.ScaleGestureDetector
import com.telrania.menhandsome.utils.Vector2D

class KtStickerPaintView : View {

    private var mDisplayWidth: Int = 0
    /**
     * Screen size measured once in init; the height excludes twice the action bar height, so a
     * 1920 px screen with a 168 px action bar gives 1584. setBitmap fits bitmaps inside these
     * bounds.
     */
    private var mDisplayHeight: Int = 0

    /**
     * Vertical distance between the finger and where ink lands; the brush ring and every path
     * point subtract it from y, and at 0 they coincide.
     */
    private var offset: Float = 0F

    /**
     * Draws the bitmap with DST_ATOP, so strokes already on the canvas are kept only over the
     * bitmap's opaque area, with the bitmap filling in beneath them.
     */
    private lateinit var mPaintBitmap: Paint
    private var mBitmap: Bitmap? = null

    /**
     * The stroke currently being drawn; it is replaced by a new Path on ACTION_UP, so a saved
     * stroke is never extended again.
     */
    private var mPathHair: Path? = null

    /**
     * One paint shared by all strokes, with SCREEN blending so overlapping strokes lighten rather
     * than cover each other; onDraw changes its color per stroke group.
     */
    private var mPaintHair: Paint? = null
    private lateinit var mPaintCircle: Paint
    private lateinit var mPaintOffsetCircle: Paint

    /**
     * Last touch position, starting at the display center; it places the brush marks and is the
     * start point of each new path.
     */
    private var mX: Float = 0F
    private var mY: Float = 0F

    /**
     * Finished strokes in drawing order; undo moves the last one into mListDrawingDetailsUndo and
     * redo moves it back, so both lists act as stacks.
     */
    private val mListDrawingDetails = ArrayList<DrawingDetails>()

    private val mListDrawingDetailsUndo = ArrayList<DrawingDetails>()

    private var mContext: Context? = null

    var brushVisibility: Boolean = true
        set(value) {
            field = value
            invalidate()
        }

    /**
     * Pixel width applied to the brush before each repaint of the current stroke; the brush ring
     * uses half of it, 25, as its radius.
     */
    private val strokeWidth: Float = 50F

    private lateinit var mScaleGestureDetector: ScaleGestureDetector
    /**
     * Scratch path rebuilt in every onDraw from all single-color strokes, so they are drawn in one
     * call.
     */
    private var mPathPrev: Path? = null

    /**
     * Pushes the color onto the shared paint at once, because onDraw and ACTION_UP read the color
     * from the paint.
     */
    var brushColor = 0
        set(value) {
            field = value
            mPaintHair?.color = field
            invalidate()
        }

    /**
     * Color for all single-color strokes while multi-color mode is on, captured from brushColor
     * each time the mode is switched on.
     */
    private var mLastColor = brushColor

    var isMultiColorMode: Boolean = false
        set(value) {
            // Taking the snapshot on enable keeps earlier single-color strokes in that color,
            // while strokes made in this mode keep their own saved colors.
            field = value
            if (value) {
                mLastColor = brushColor
            }
            invalidate()
        }

    constructor(context: Context) : super(context) {
        mLastColor = brushColor
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        mLastColor = brushColor
        init(context)
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        mLastColor = brushColor
        init(context)
    }

    /**
     * Resolves the theme's actionBarSize attribute to pixels, returning 0 when the theme does not
     * define it; mContext must already be set.
     */
    private fun getActionBarHeight(): Int {
        var actionBarHeight = 0
        val tv = TypedValue()
        if (mContext!!.theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
        }
        return actionBarHeight
    }

    private fun init(context: Context?) {
        // Draws into an offscreen software layer, so the SCREEN and DST_ATOP modes combine with
        // this view's own pixels rather than whatever lies behind it.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        this.mContext = context

        val metrics = mContext!!.resources.displayMetrics
        mDisplayWidth = metrics.widthPixels
        mDisplayHeight = metrics.heightPixels - (getActionBarHeight() * 2)

        mX = mDisplayWidth / 2F
        mY = mDisplayHeight / 2F

        mPaintHair = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = brushColor
            style = Paint.Style.STROKE
            strokeWidth = this.strokeWidth
            strokeJoin = Paint.Join.ROUND
            strokeCap = Paint.Cap.ROUND
            xfermode = PorterDuffXfermode(PorterDuff.Mode.SCREEN)
        }

        mPaintBitmap = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_ATOP)
        }

        // Set after mPaintHair exists so the setter also colors the paint; mLastColor keeps its
        // earlier value until multi-color mode is switched on.
        brushColor = ContextCompat.getColor(this.mContext!!, R.color.colorBrown)

        mPaintCircle = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            style = Paint.Style.STROKE
            strokeWidth = 5F
            color = Color.WHITE
        }

        mPaintOffsetCircle = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.RED
        }

        mPathHair = Path()

        // Two-finger gestures are routed to this listener, which transforms the view itself rather
        // than the strokes.
        mScaleGestureDetector = ScaleGestureDetector(ScaleGestureListener())

        mPathPrev = Path()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        if (canvas != null) {
            // Draw Path
            mPathPrev?.reset()
            // Gathers every single-color stroke into mPathPrev. The color chosen on the last pass
            // wins: mLastColor if multi-color mode is on now or the newest stroke used it,
            // otherwise brushColor. So changing brushColor outside that mode recolors all older
            // single-color strokes.
            mListDrawingDetails.forEach {
                if (!it.isMultiColorMode) {
                    mPathPrev?.addPath(it.path)
                }

                mPaintHair?.color = if (isMultiColorMode || it.isMultiColorMode) {
                    mLastColor
                } else {
                    brushColor
                }
            }

            mPathPrev?.let {
                mPaintHair?.let { paint ->
                    canvas.drawPath(it, paint)
                }
            }

            // Multi-color strokes are drawn one by one, each in the color saved with it.
            mListDrawingDetails.forEach { drawingDetail ->
                if (drawingDetail.isMultiColorMode) {
                    mPaintHair?.color = drawingDetail.color
                    mPaintHair?.let {
                        canvas.drawPath(drawingDetail.path, it)
                    }
                }
            }

            // Draw current brushes
            mPaintHair?.apply {
                // Qualified with the view so its 50 px field is used, not the paint's own
                // property; the width stays on the shared paint for the next frame's saved strokes
                // too.
                strokeWidth = this@KtStickerPaintView.strokeWidth
                color = brushColor
            }

            mPathHair?.let {
                mPaintHair?.let { paint ->
                    canvas.drawPath(it, paint)
                }
            }

            // A ring of radius 25 where ink lands and a 5 px red dot at the finger itself; with
            // offset 0 they share a center.
            if (brushVisibility) {
                mX.let { x ->
                    (mY - offset).let { y ->
                        (strokeWidth / 2).let { radius ->
                            canvas.drawCircle(x, y, radius, mPaintCircle)
                        }
                    }
                }

                mX.let { x ->
                    mY.let { y ->
                        canvas.drawCircle(x, y, 5F, mPaintOffsetCircle)
                    }
                }
            }

            // Drawn last so its DST_ATOP mode trims everything already painted, brush marks
            // included, to the bitmap's shape.
            mBitmap?.let {
                mPaintBitmap.let { paint ->
                    canvas.drawBitmap(it, 0F, 0F, paint)
                }
            }
        }
    }

    /**
     * Restores the most recently undone stroke; nothing happens when the redo stack is empty.
     */
    fun onRedoClick() {
        if (mListDrawingDetailsUndo.isNotEmpty()) {
            mListDrawingDetails.add(mListDrawingDetailsUndo.removeAt(mListDrawingDetailsUndo.size - 1))
            invalidate()
        }
    }

    /**
     * Pops the newest stroke onto the redo stack; nothing happens when there are no strokes.
     */
    fun onUndoClick() {
        if (mListDrawingDetails.isNotEmpty()) {
            mListDrawingDetailsUndo.add(mListDrawingDetails.removeAt(mListDrawingDetails.size - 1))
            invalidate()
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {

            // Exactly two pointers go to the gesture detector. One pointer draws only while no
            // scale gesture is running, and three or more pointers are consumed with no effect.
            if (event.pointerCount == 2) {
                mScaleGestureDetector.onTouchEvent(this, event)
            } else if (event.pointerCount == 1 && !mScaleGestureDetector.isInProgress) {
                // Updated before the action check, so other single-pointer actions still move the
                // brush marks, but they return early without repainting.
                mX = event.x
                mY = event.y

                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {

                        mPathHair?.moveTo(mX, mY - offset)
                    }

                    MotionEvent.ACTION_MOVE -> {
                        mPathHair?.lineTo(it.x, it.y - offset)
                    }

                    MotionEvent.ACTION_UP -> {
                        mPathHair?.let {
                            mPaintHair?.let { paint ->
                                mListDrawingDetails.add(DrawingDetails(it, paint.color, isMultiColorMode))
                                // a new stroke ends what redo could bring back
                                mListDrawingDetailsUndo.clear()
                                // A new object rather than a reset, because the saved entry still
                                // references the old path.
                                mPathHair = Path()
                            }
                        }
                    }

                    else -> return true
                }

                invalidate()

            }
            // Every non-null event is consumed, so the view keeps receiving the rest of the
            // gesture.
            return true
        }
        return false
    }

    fun setBitmap(bitmap: Bitmap) {
        // Only bitmaps larger than the display area in some dimension are scaled; one that fits is
        // kept as is.
        if (bitmap.width > mDisplayWidth || bitmap.height > mDisplayHeight) {
            val scale: Float

            // Landscape bitmaps scale to the display width, portrait ones to the height, and
            // squares to the width.
            if (bitmap.width > bitmap.height) {
                scale = mDisplayWidth.toFloat() / bitmap.width
            } else {
                scale = if (bitmap.height > bitmap.width) {
                    mDisplayHeight.toFloat() / bitmap.height
                } else {
                    mDisplayWidth.toFloat() / bitmap.width
                }
            }

            val scaledWidth = scale * bitmap.width
            val scaledHeight = scale * bitmap.height
            mBitmap = Bitmap.createScaledBitmap(bitmap, scaledWidth.toInt(), scaledHeight.toInt(), false)

            // Half of the leftover margin on each axis; it is negative when the scaled bitmap
            // still sticks out, as a portrait bitmap wider than the display can after fitting the
            // height.
            val availableXSpace = (mDisplayWidth - mBitmap!!.width) / 2
            val availableYSpace = (mDisplayHeight - mBitmap!!.height) / 2

            if (availableXSpace < 0 || availableYSpace < 0) {
                var newWidth = mBitmap!!.width.toFloat()
                var newHeight = mBitmap!!.height.toFloat()

                // Example for a 1080x1584 area: a 1600x1700 bitmap first becomes 1490x1584, giving
                // availableXSpace -205. newWidth is then 1490-410=1080, and ratio is about -7.27.
                // Height drops by 2*1584/7.27≈436 to 1148, which keeps the aspect ratio.
                if (availableXSpace < 0) {
                    val difference = -availableXSpace * 2
                    newWidth -= difference
                    val ratio = mBitmap!!.width.toFloat() / availableXSpace
                    newHeight -= -(newHeight / ratio) * 2

                } else if (availableYSpace < 0) {
                    val difference = -availableYSpace * 2
                    newHeight -= difference
                    val ratio = mBitmap!!.height.toFloat() / availableYSpace
                    newWidth -= -(newWidth / ratio) * 2
                }

                mBitmap = Bitmap.createScaledBitmap(mBitmap!!, newWidth.toInt(),
                        newHeight.toInt(), false)
            }
        } else {
            this.mBitmap = bitmap
        }
        // The view takes the bitmap's size and is centered by FrameLayout gravity; every branch
        // above sets mBitmap first.
        val params = FrameLayout.LayoutParams(mBitmap!!.width, mBitmap!!.height).apply { gravity = Gravity.CENTER }
        setLayoutParams(params)
    }

    /**
     * Applies a two-finger gesture to this view's own transform. The focus recorded at the gesture
     * start becomes the pivot, and the focus shift pans the view. The span change scales it within
     * 0.2 to 3.0, and rotation stays off.
     */
    inner class ScaleGestureListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {

        private val mPrevSpanVector = Vector2D()

        private var mPivotX: Float = 0F
        private var mPivotY: Float = 0F

        private var isTranslateEnabled = true
        private var isScaleEnabled = true
        private var isRotateEnabled = false
        private var minimumScale: Float = 0.2f
        private var maximumScale: Float = 3.0f

        override fun onScale(view: View, detector: ScaleGestureDetector): Boolean {
            val info: TransformInfo = TransformInfo()
            info.deltaScale = if (isScaleEnabled) detector.scaleFactor else 1.0f
            info.deltaAngle = if (isRotateEnabled) Vector2D.getAngle(mPrevSpanVector, detector.currentSpanVector) else 0.0f
            // Measured from the focus at the gesture start, not from the previous event.
            info.deltaX = if (isTranslateEnabled) detector.focusX - mPivotX else 0.0f
            info.deltaY = if (isTranslateEnabled) detector.focusY - mPivotY else 0.0f
            info.pivotX = mPivotX
            info.pivotY = mPivotY
            info.minimumScale = minimumScale
            info.maximumScale = maximumScale

            move(view, info)
            return false
        }

        /**
         * Records the starting focus and span; returning true accepts the gesture.
         */
        override fun onScaleBegin(view: View, detector: ScaleGestureDetector): Boolean {
            mPivotX = detector.focusX
            mPivotY = detector.focusY
            mPrevSpanVector.set(detector.currentSpanVector)
            return true
        }

        /**
         * The pivot is moved first, so the new scale grows around the gesture focus; the pan
         * follows, then the clamped scale. For example, scaleX 2.8 times a factor of 1.2 gives
         * 3.36, clamped to 3.0.
         */
        private fun move(view: View, info: TransformInfo) {
            computeRenderOffset(view, info.pivotX, info.pivotY)
            adjustTranslation(view, info.deltaX, info.deltaY)

            val scale = view.scaleX * info.deltaScale
            val newScale = Math.max(info.minimumScale, Math.min(info.maximumScale, scale))

            view.scaleX = newScale
            view.scaleY = newScale
            view.rotation = adjustAngle(view.rotation + info.deltaAngle)
        }

        /**
         * Per-event bundle passed from onScale to move.
         */
        inner class TransformInfo {
            internal var deltaX: Float = 0F
            internal var deltaY: Float = 0F
            internal var deltaScale: Float = 0F
            internal var deltaAngle: Float = 0F
            internal var pivotX: Float = 0F
            internal var pivotY: Float = 0F
            internal var minimumScale: Float = 0F
            internal var maximumScale: Float = 0F
        }

        private fun computeRenderOffset(view: View, pivotX: Float, pivotY: Float) {
            // Skipped when the pivot is already in place, since the shift would be zero.
            if (view.getPivotX() == pivotX && view.getPivotY() == pivotY) {
                return
            }

            // Maps the view's local origin to parent coordinates before and after the pivot
            // change; subtracting the difference from the translation holds the content still.
            val prevPoint = floatArrayOf(0.0f, 0.0f)
            view.matrix.mapPoints(prevPoint)

            view.pivotX = pivotX
            view.pivotY = pivotY

            val currPoint = floatArrayOf(0.0f, 0.0f)
            view.matrix.mapPoints(currPoint)

            val offsetX: Float = currPoint[0] - prevPoint[0]
            val offsetY: Float = currPoint[1] - prevPoint[1]

            view.translationX = view.translationX - offsetX
            view.translationY = view.translationY - offsetY
        }

        private fun adjustAngle(degrees: Float): Float {
            var adjustedAngle = degrees
            // Wraps once into -180..180; for example, 190 becomes -170 and -200 becomes 160.
            if (adjustedAngle > 180.0f) {
                adjustedAngle -= 360.0f
            } else if (adjustedAngle < -180.0f) {
                adjustedAngle += 360.0f
            }
            return adjustedAngle

        }

        private fun adjustTranslation(view: View, deltaX: Float, deltaY: Float) {
            val deltaVector = floatArrayOf(deltaX, deltaY)
            // mapVectors applies the matrix's scale and rotation but not its translation, so at
            // scale 2 a 10 px shift becomes 20 px.
            view.matrix.mapVectors(deltaVector)
            view.translationX = view.translationX + deltaVector[0]
            view.translationY = view.translationY + deltaVector[1]
        }
    }

    /**
     * One finished stroke with the color and mode it was drawn in; onDraw groups strokes by
     * isMultiColorMode.
     */
    data class DrawingDetails(val path: Path, val color: Int, val isMultiColorMode: Boolean)
}
