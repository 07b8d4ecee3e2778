/*
 * Builds the home screen: it inflates fragment_home, then in onViewCreated wires each entry view
 * to a listener that opens another screen with a mode number. ActionClickListener maps indexes 0–5
 * to SoftActivity or SaveDataActivity, and ScanClickListener maps 0–1 to ScanNewActivity. One
 * AdManager is made per view creation and shared by every action listener and the clear-cache
 * entry. The soft manager entry's visibility is set once per view creation from the channel id.
 */
package com.telrovik.mmbc.grop.ui.main.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import app.ad.AdManager
import app.channel.ChannelReader
import app.log.LogUtils
import app.mine.cache.clearCache
import com.telrovik.mmbc.droicatpad.R
import com.telrovik.mmbc.grop.ui.savedata.SaveDataActivity
import com.telrovik.mmbc.grop.ui.scannew.ScanNewActivity
import com.telrovik.mmbc.grop.ui.soft.SoftActivity
import kotlinx.coroutines.launch

class HomeFragment : Fragment() {

    /**
     * One listener class serves six entries, picked by index. The fragment is passed in so that
     * requireActivity() is read at click time rather than when the listener is built.
     */
    class ActionClickListener(
        private val index: Int,
        private val fragment: HomeFragment,
        private val adManager: AdManager
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Indexes 0 and 1 open SoftActivity with that same number. Indexes 2 to 5 open
            // SaveDataActivity with index minus one, so index 4 (audio) passes 3. Any other index
            // throws NullPointerException, so a new entry needs its own branch here.
            when (index) {
                0 -> {
                    adManager.hasActiveKey
                    SoftActivity.start(fragment.requireActivity(), 0)
                }

                1 -> {
                    adManager.hasActiveKey
                    SoftActivity.start(fragment.requireActivity(), 1)
                }

                2 -> {
                    adManager.hasActiveKey
                    SaveDataActivity.start(fragment.requireActivity(), 1)
                }

                3 -> {
                    adManager.hasActiveKey
                    SaveDataActivity.start(fragment.requireActivity(), 2)
                }

                4 -> {
                    adManager.hasActiveKey
                    SaveDataActivity.start(fragment.requireActivity(), 3)
                }

                5 -> {
                    adManager.hasActiveKey
                    SaveDataActivity.start(fragment.requireActivity(), 4)
                }

                else -> throw NullPointerException()
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_home, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Built again on each onViewCreated, so a recreated view gets a fresh AdManager, and its
        // listeners hold only that instance.
        val adManager = AdManager(requireActivity())
        requireView().findViewById<AppCompatTextView>(R.id.text_apk_manager)
            .setOnClickListener(ActionClickListener(0, this, adManager))

        // The clear-cache entry uses an inline lambda instead of ActionClickListener because it
        // starts a coroutine rather than an activity.
        requireView().findViewById<AppCompatTextView>(R.id.text_clear_cache).setOnClickListener {
            adManager.hasActiveKey

            // 在页面生命周期协程中执行清理缓存
            lifecycleScope.launch { clearCache(this@HomeFragment) }

        }

        // 根据渠道决定软件管理入口是否可见
        val context = requireContext()
        // channelId is never null after this block: a null or empty result from ChannelReader and
        // any thrown exception all become "".
        val channelId = try {
            val channelId = ChannelReader.getChannel(context)
            if (channelId.isNullOrEmpty()) "" else channelId
        } catch (e: Exception) {
            // A failed read is logged and then handled like an empty channel, which leaves the
            // entry visible.
            LogUtils.logException(msg = "GetChannel", throwable = e)
            ""
        }

        // The entry is hidden only when channelId equals the one value tested here. For example,
        // "" is visible, any other non-empty id is visible, and the tested id takes the else
        // branch.
        if (channelId.isNullOrEmpty()
            || (channelId.isNotEmpty() && !channelId.equals("oppo"))
        ) {
            requireView().findViewById<AppCompatTextView>(R.id.text_soft_manager).visibility =
                View.VISIBLE
        } else {
            // INVISIBLE keeps the entry's space in the layout, so the views around it do not
            // shift.
            requireView().findViewById<AppCompatTextView>(R.id.text_soft_manager).visibility =
                View.INVISIBLE
        }

        // The listener is set in both cases, whatever the visibility chosen above.
        requireView().findViewById<AppCompatTextView>(R.id.text_soft_manager)
            .setOnClickListener(ActionClickListener(1, this, adManager))


        // The two recovery rows use ScanClickListener, which does not take the AdManager.
        requireView().findViewById<LinearLayout>(R.id.ll_qq_recovery).setOnClickListener(
            ScanClickListener(0, this)
        )

        requireView().findViewById<LinearLayout>(R.id.ll_wechat_recovery).setOnClickListener(
            ScanClickListener(1, this)
        )


        requireView().findViewById<AppCompatTextView>(R.id.text_photo_date)
            .setOnClickListener(ActionClickListener(2, this, adManager))

        requireView().findViewById<AppCompatTextView>(R.id.text_video_data)
            .setOnClickListener(ActionClickListener(3, this, adManager))

        requireView().findViewById<AppCompatTextView>(R.id.text_audio_data)
            .setOnClickListener(ActionClickListener(4, this, adManager))

        requireView().findViewById<AppCompatTextView>(R.id.text_file_data)
            .setOnClickListener(ActionClickListener(5, this, adManager))

    }


    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Maps a recovery row position to a ScanNewActivity mode, which is the position plus one.
     */
    class ScanClickListener(
        private val position: Int,
        private val fragment: HomeFragment
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            // Position 0 gives mode 1 and position 1 gives mode 2. Any other position throws
            // NullPointerException.
            when (position) {
                0 -> {
                    ScanNewActivity.start(fragment.requireActivity(), 1)
                }

                1 -> {
                    ScanNewActivity.start(fragment.requireActivity(), 2)

                }

                else -> throw NullPointerException()
            }


        }
    }
}
