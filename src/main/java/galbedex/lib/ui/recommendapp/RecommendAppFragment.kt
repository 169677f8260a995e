/*
 * Shows recommended-app images from RecommendAppViewModel in an image view whose height follows
 * its width, rotating through several apps on a main-thread timer and opening the app market on
 * tap when the view model allows it. The view model's LiveData drive everything: visibility,
 * aspect ratio, rotation interval, a single current app, and an app list that restarts the
 * rotation. fetchRecommendApps is called only after every observer is in place. Images are
 * downloaded on a plain background thread and posted back through the main handler.
 */
package galbedex.lib.ui.recommendapp

import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import galbedex.lib.entity.EventObserver
import galbedex.lib.entity.RecommendApp
import galbedex.lib.utils.MarketUtil
import java.net.URL

/**
 * 应用推荐位：按配置显示推荐应用的图片（单个或轮播），点击跳转应用市场或详情页
 */
class RecommendAppFragment : Fragment() {
    private lateinit var viewModel: RecommendAppViewModel
    private lateinit var imageView: ImageView
    private val handler = Handler(Looper.getMainLooper())
    private var apps: List<RecommendApp> = emptyList()
    /**
     * Milliseconds between images, replaced by the view model's loopDuration event.
     */
    private var loopDuration = 5000
    /**
     * Only a new list resets it; the modulo in loop keeps it in range, e.g. with 3 apps index 4
     * shows apps[1].
     */
    private var index = 0
    /**
     * Width divided by height: with 2, a 360px wide view is measured 180px tall until
     * dimensionRatio arrives.
     */
    private var ratio = 2f

    private val loop = object : Runnable {
        override fun run() {
            // An empty list shows nothing; a single app is shown once and the runnable does not
            // post itself again.
            if (apps.isEmpty()) return
            show(apps[index % apps.size])
            index++
            if (apps.size > 1) handler.postDelayed(this, loopDuration.toLong())
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        viewModel = ViewModelProvider(this).get(RecommendAppViewModel::class.java)
        val root = FrameLayout(inflater.context).apply { visibility = View.GONE }
        imageView = object : ImageView(inflater.context) {
            override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
                val width = MeasureSpec.getSize(widthMeasureSpec)
                // The height comes only from the width and ratio; heightMeasureSpec is not used.
                setMeasuredDimension(width, (width / ratio).toInt())
            }
        }.apply { scaleType = ImageView.ScaleType.CENTER_CROP }
        root.addView(imageView)
        root.addView(TextView(inflater.context).apply {
            text = "×"
            setPadding(24, 8, 24, 8)
            // Hiding the root also drops any pending rotation step.
            setOnClickListener { root.visibility = View.GONE; handler.removeCallbacks(loop) }
        }, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.END))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Child 1 is the close label, added after the image view in onCreateView.
        val close = (view as ViewGroup).getChildAt(1)
        viewModel.visible.observe(viewLifecycleOwner) {
            view.visibility = if (it == true) View.VISIBLE else View.GONE
            close.visibility = if (viewModel.closeable) View.VISIBLE else View.GONE
        }
        viewModel.noAppEvent.observe(viewLifecycleOwner, EventObserver { view.visibility = View.GONE })
        viewModel.dimensionRatio.observe(viewLifecycleOwner, EventObserver {
            // Expects "w:h", e.g. "16:9" gives a ratio of about 1.78; a zero or negative side
            // keeps the previous ratio.
            val (w, h) = it.split(":").map { n -> n.toFloat() }
            if (w > 0 && h > 0) ratio = w / h
            imageView.requestLayout()
        })
        viewModel.loopDuration.observe(viewLifecycleOwner, EventObserver { loopDuration = it })
        viewModel.currentApp.observe(viewLifecycleOwner) { show(it) }
        viewModel.apps.observe(viewLifecycleOwner, EventObserver {
            apps = it
            index = 0
            // Dropping the pending post first keeps a single rotation chain; run then shows
            // apps[0] at once.
            handler.removeCallbacks(loop)
            loop.run()
        })
        viewModel.fetchRecommendApps()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        handler.removeCallbacks(loop)
    }

    private fun show(app: RecommendApp) {
        imageView.setOnClickListener {
            if (viewModel.clickable) {
                // A null markets value is passed as an empty string.
                MarketUtil.navigateToAppMarket(it.context, app.packageName, app.markets ?: "", app.detailUrl)
            }
        }
        // Captured so the background thread posts to this view.
        val target = imageView
        Thread {
            val bitmap = try {
                URL(app.imageUrl).openStream().use { BitmapFactory.decodeStream(it) }
            } catch (e: Exception) {
                null
            }
            // A failed download or decode leaves the previous image; the bitmap is set on the main
            // thread.
            handler.post { if (bitmap != null) target.setImageBitmap(bitmap) }
        }.start()
    }
}
