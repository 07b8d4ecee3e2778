package app.main.shared.core.wave

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import com.telrovik.mmbc.grop.view.WaveView

/**
 * Moves the wave of the view round and round while the set runs.
 */
class WaveHelper(val waveView: WaveView) {
    var animatorSet: AnimatorSet? = AnimatorSet().apply {
        play(ObjectAnimator.ofFloat(waveView, "waveShiftRatio", 0f, 1f).apply {
            repeatCount = ValueAnimator.INFINITE
            duration = 1000
            interpolator = LinearInterpolator()
        })
    }
}
