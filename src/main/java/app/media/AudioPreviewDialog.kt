/*
 * Previews an audio file in the shared preview dialog. The content frame shows a dark-gray music
 * icon, and a MediaPlayer created in onCreate loads filePath asynchronously and starts playing
 * once prepared. Load errors and playback errors both lay the audio_not_play notice over the icon.
 * dismiss releases the player and clears the field before the dialog closes.
 */
package app.media

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.telrovik.mmbc.droicatpad.R

class AudioPreviewDialog(context: Context?) : PreviewDialog(context) {

    private var player: MediaPlayer? = null

    override fun createContentView(): View {
        val imageView = AppCompatImageView(context)
        imageView.setImageResource(R.drawable.icon_music)
        imageView.imageTintList = ColorStateList.valueOf(Color.DKGRAY)
        imageView.scaleType = ImageView.ScaleType.CENTER_INSIDE
        return imageView
    }

    override fun dismiss() {
        player?.release()
        player = null
        super.dismiss()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // filePath is read here, so it must be set before show() triggers onCreate; createPreview
        // does that.
        val player = MediaPlayer()
        try {
            player.setDataSource(filePath)
            player.setOnPreparedListener(AudioPreparedListener)
            // On a playback error, or a file that can't be opened, a red centered message is laid
            // over the icon in the content frame; returning true marks the error as handled.
            player.setOnErrorListener(object : MediaPlayer.OnErrorListener {
                override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
                    showNotice(R.string.audio_not_play)
                    return true
                }

            })
            // Preparation is asynchronous, so the dialog appears right away and playback starts
            // later in AudioPreparedListener.
            player.prepareAsync()
        } catch (ex: Exception) {
            // 无法加载音频
            showNotice(R.string.audio_not_play)
        }
        // Stored even when setup threw, so dismiss still releases this player.
        this.player = player
    }

    /**
     * Holds no state, so one shared object serves every dialog; it starts whichever player reports
     * ready.
     */
    object AudioPreparedListener : MediaPlayer.OnPreparedListener {
        override fun onPrepared(mp: MediaPlayer?) {
            mp?.start()
        }

    }
}
