/*
 * Plays a video file in the preview dialog on a SurfaceView. createContentView registers this
 * dialog as the surface holder's callback. The MediaPlayer is built only in surfaceCreated, once
 * there is a surface to draw on, and it is released in surfaceDestroyed or dismiss. Preparation is
 * asynchronous; VideoPreparedListener then resizes the surface to the video's aspect ratio and
 * starts playback. Load errors and playback errors both lay the video_not_play notice over the
 * content.
 */
package app.media

import android.content.Context
import android.media.MediaPlayer
import android.view.Gravity
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import android.widget.FrameLayout
import app.log.LogUtils
import app.util.AppUtils
import com.telrovik.mmbc.droicatpad.R

class VideoPreviewDialog(context: Context?) : PreviewDialog(context), SurfaceHolder.Callback {


    private var mediaPlayer: MediaPlayer? = null
    /**
     * Set in createContentView during onCreate. The prepared listener resizes it later, after the
     * video's dimensions are known.
     */
    private lateinit var surfaceView: SurfaceView

    override fun createContentView(): View {
        surfaceView = SurfaceView(context)
        surfaceView.holder.addCallback(this)

        return surfaceView
    }


    override fun dismiss() {
        mediaPlayer?.release()
        mediaPlayer = null
        super.dismiss()
    }

    /**
     * Left empty; the surface is sized only once, when the video is prepared.
     */
    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {

    }

    /**
     * Runs on every surface creation; the player is bound to the holder before preparing. A file
     * that can't be opened shows the same notice as a playback error.
     */
    override fun surfaceCreated(holder: SurfaceHolder) {
        // A new player is built for each surface, because the previous one was released when its
        // surface was destroyed.
        val mediaPlayer = MediaPlayer()
        try {
            mediaPlayer.setDisplay(holder)
            mediaPlayer.setDataSource(filePath)
            mediaPlayer.setOnPreparedListener(VideoPreparedListener(mediaPlayer, this, holder))
            mediaPlayer.setOnErrorListener(object : MediaPlayer.OnErrorListener{
                override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                    showNotice(R.string.video_not_play)
                    return true
                }

            })
            mediaPlayer.prepareAsync()
        } catch (e: Exception) {
            showNotice(R.string.video_not_play)
        }
        // Stored so dismiss or surfaceDestroyed can release it.
        this.mediaPlayer = mediaPlayer
    }

    /**
     * The player goes with its surface; a surface created again gets a new one.
     */
    override fun surfaceDestroyed(holder: SurfaceHolder) {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * Built per player and keeps the dialog, so the surface view can be resized once preparation
     * reports the video size.
     */
    class VideoPreparedListener(private val mediaPlayer: MediaPlayer,
                                private val dialog: VideoPreviewDialog,
                                holder: SurfaceHolder?
    ) : MediaPlayer.OnPreparedListener
    {
        override fun onPrepared(mp: MediaPlayer?) {
            LogUtils.logWarning("Preview", "video width:${mediaPlayer.videoWidth}, " +
                    "height:${mediaPlayer.videoHeight}")
            dialog.apply {
                val videoWidth = mp!!.videoWidth
                val videoHeight = mp.videoHeight
                // Both bounds derive from screen width, at 70% and 50% of it.
                val maxW = AppUtils.getScreenWidth() * 0.7f
                val maxH = AppUtils.getScreenWidth() * 0.5f
                LogUtils.logWarning("Preview", "max width:$maxW,height:$maxH")
                val pVideoWidth: Int
                val pVideoHeight: Int
                // A landscape video is fixed to maxW and scales its height; portrait and square
                // videos are fixed to maxH. On a 1000-pixel screen, 1920x1080 gives 700 by 393,
                // and 720x1280 gives 281 by 500.
                if (videoWidth > videoHeight) {
                    pVideoWidth = maxW.toInt()
                    pVideoHeight = ((maxW / videoWidth) * videoHeight).toInt()
                } else {
                    pVideoHeight = maxH.toInt()
                    pVideoWidth = ((maxH / videoHeight) * videoWidth).toInt()
                }
                LogUtils.logWarning("Preview", "preview width:$pVideoWidth, height:$pVideoHeight")
                // The new params replace the MATCH_PARENT ones, centering the resized surface in
                // the content frame.
                surfaceView.layoutParams = FrameLayout.LayoutParams(pVideoWidth, pVideoHeight).apply {
                    gravity = Gravity.CENTER_HORIZONTAL or Gravity.CENTER_VERTICAL
                }
                // Playback starts only after the surface has been resized.
                mp.start()
            }
        }

    }
}
